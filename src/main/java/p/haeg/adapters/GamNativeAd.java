/*
 * Wraps a Google Ad Manager native ad so that the rest of the SDK can query it. Ad-unit,
 * placement, size and ad-SDK answers come from the AdInfo2 passed in. Holder, format and unit key
 * come from a GamNativeAdapter built from that info's SDK and the reflection ids. Several members
 * return null or do nothing for this format.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class GamNativeAd extends BaseAdWrapper {

    public final AdSdk sdk;
    public final AdInfo2 adData;
    public final GamNativeAdapter adHandler;

    public GamNativeAd(AdSdk adSdk, AdInfo2 adData, AdmobGamNativeAdReflectionIds mediationResolver) {
        sdk = adSdk;
        this.adData = adData;
        // The handler is built with the SDK taken from adData, not the adSdk argument, and with
        // the native format.
        this.adHandler = new GamNativeAdapter(adData.getAdSdk(), AdFormat.NATIVE, mediationResolver);
    }

    public void onActivityStarted(Activity activity) {

    }

    @NonNull
    public String getAdUnitKey(@Nullable Object ad) {
        // The argument is ignored, and the handler's SDK name is returned for any ad.
        return adHandler.getSdkName();
    }

    @Override
    public void reset() {
        // Reloads the handler, then releases adData, without any base-class reset.
        adHandler.load();
        adData.release();
    }

    public @Nullable String getPrebidValue() {
        return null;
    }

    public @NonNull AdSdk getSdkType() {
        // This always returns GAM, while getAdSdk reports whatever SDK adData holds.
        return AdSdk.GAM;
    }

    public void clearAd() {
        adHandler.clear();
    }

    @Override
    public @Nullable ViewGroup getViewGroup() {
        return null;
    }

    @Override
    public @NonNull String getAdUnitId() {
        return adData.getAdUnitId();
    }

    @Override
    public @Nullable String getAdMarkup() {
        return null;
    }

    @Override
    public void subscribeToForeground() {

    }

    @Override
    public @Nullable AdHolder<?> getAdHolder() {
        return adHandler;
    }

    @Override
    public AdType getAdType() {
        return adHandler.getAdFormatInfo();
    }

    @Override
    public @Nullable String getPlacementId() {
        return null;
    }

    public @Nullable String getAdNetworkName() {
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // The ad is held through a weak reference, so the holder does not keep the loaded ad
        // alive.
        adHandler.setAdRef(new WeakReference<>(adObject));
    }

    @Override
    public @Nullable String getAdPlacement() {
        return adData.getPlacement();
    }

    public @NonNull AdDimensions getAdDimensions() {
        return adData.getAdSize(AdFormat.NATIVE);
    }

    @Override
    public @NonNull AdSdk getAdSdk() {
        return adData.getAdSdk();
    }
}
