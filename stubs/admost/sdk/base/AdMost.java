// Stand-in for the AdMost mediation SDK's entry class: no SDK is present, so its version is empty.
package admost.sdk.base;

public class AdMost {
    private static final AdMost INSTANCE = new AdMost();

    public static AdMost getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "";
    }
}
