// Stand-in for Bigo Ads' BigoAdSdk: no SDK is present, so its version name is empty.
package sg.bigo.ads;

public class BigoAdSdk {
    public static String getSDKVersionName() {
        return "";
    }
}
