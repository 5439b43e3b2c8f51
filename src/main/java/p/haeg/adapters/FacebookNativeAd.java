/*
 * Presents a Facebook native ad through the BaseAdWrapper contract. The SDK and ad type are fixed,
 * and the ad unit id and size come from AdInfo2. Markup, the ad key and the holder come from a
 * FacebookAdState built for the native format and the JSON object type. That state keeps only a
 * weak reference to the loaded ad. Placement id, slot, container and prebid value are all null,
 * and the display and activity hooks do nothing.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class FacebookNativeAd extends BaseAdWrapper {

    public final AdInfo2 adapter;
    public final FacebookAdState nativeAdHelper;

    public FacebookNativeAd(AdInfo2 adapter) {
        this.adapter = adapter;
        this.nativeAdHelper = new FacebookAdState(adapter.getAdSdkType(), AdFormat.NATIVE, AdObjectType.FACEBOOK_NATIVE_JSON);
    }

    @Override
    public @NonNull AdSdk getAdSdk() {
        // This always returns FACEBOOK. getSdkType, by contrast, returns whatever SDK type the
        // AdInfo2 holds.
        return AdSdk.FACEBOOK;
    }

    @Override
    public AdType getAdType() {
        return AdType.NATIVE_AD;
    }

    @Override
    public @Nullable String getAdMarkup() {
        return nativeAdHelper.getAdMarkup();
    }

    public @Nullable ViewGroup getAdContainer() {
        return null;
    }

    @Override
    public @NonNull String getAdUnitId() {
        return adapter.getAdUnitId();
    }

    @Override
    public @Nullable String getPlacementId() {
        return null;
    }


    public @Nullable String getAdSlot() {
        return null;
    }

    public @NonNull AdSdk getSdkType() {
        return adapter.getAdSdkType();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // Wrapping the ad in a WeakReference stops the helper from keeping the ad object alive. A
        // null ad object is stored as a reference to null.
        this.nativeAdHelper.setAdRef(new WeakReference<>(adObject));
    }

    public void onAdDisplayed() {
        // no-op
    }

    public void onActivityStarted(Activity activity) {
        // no-op
    }

    @Override
    public void reset() {
        this.nativeAdHelper.reset();
    }

    public @NonNull AdDimensions getDimensions() {
        return this.adapter.getAdSize(AdFormat.NATIVE);
    }

    /**
     * loadParam is ignored, and the key comes only from the helper's state.
     */
    public @NonNull String getAdUnitKey(@Nullable Object loadParam) {
        return this.nativeAdHelper.getAdKey();
    }

    @Override
    public @Nullable AdHolder<?> getAdHolder() {
        return this.nativeAdHelper;
    }

    public void release() {
        // The helper state is cleared before the AdInfo2 is released.
        this.nativeAdHelper.clear();
        this.adapter.release();
    }

    @Nullable
    public String getPrebidValue() {
        return null;
    }
}
