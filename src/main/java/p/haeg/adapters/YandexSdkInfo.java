/*
 * Identifies the Yandex Mobile Ads SDK. It reports YANDEX, gives the library version from
 * MobileAds as its name, and counts as available when the MobileAds class can be found by name.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.yandex.mobile.ads.common.MobileAds;

public class YandexSdkInfo extends AdSdkAdapter {

    @Override
    public @NonNull AdSdk getAdSdk() {
        return AdSdk.YANDEX;
    }

    @NonNull
    @Override
    public String getSdkName() {
        return MobileAds.getLibraryVersion();
    }

    @Override
    public boolean isAdapterAvailable() {
        return ClassUtils.isAvailable("com.yandex.mobile.ads.common.MobileAds");
    }
}
