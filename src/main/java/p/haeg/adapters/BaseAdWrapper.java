package p.haeg.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;

/**
 * Base of the native ad wrappers that stand as an AdInfo3 (GamNativeAd, MaxNativeAdWrapper ...).
 * A wrapper overrides what its ad can tell; every other member reports nothing and does nothing.
 */
public abstract class BaseAdWrapper implements AdInfo3 {

    @Override
    public abstract void onAdLoaded(@Nullable Object ad);

    @Override
    public void reset() {
    }

    @Override
    public AdSdk getAdSdk() {
        return null;
    }

    @Override
    public AdSdk getMediatorSdk() {
        return null;
    }

    @Override
    public String getAdUnitId() {
        return null;
    }

    @Override
    public String getPlacementId() {
        return null;
    }

    @Override
    public String getAdPlacement() {
        return null;
    }

    @Override
    public String getCreativeId() {
        return null;
    }

    @Override
    public String getAdMarkup() {
        return null;
    }

    @Override
    public String getMarkup(Object ad) {
        return getAdMarkup();
    }

    @Override
    public AdCreativeType getAdFormat() {
        return AdCreativeType.UNKNOWN;
    }

    @Override
    public AdDimensions getAdSize() {
        return null;
    }

    @Override
    public ViewGroup getViewGroup() {
        return null;
    }

    @Override
    public AdFilterData getFilter() {
        return null;
    }

    @Override
    public AdHolder<?> getAdHolder() {
        return null;
    }

    @Override
    public void onActivityAvailable(Activity activity) {
    }

    @Override
    public void subscribeToForeground() {
    }

    @Override
    public void onStatusMessage(String message) {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isShowable() {
        return true;
    }

    @Override
    @Nullable
    public AdType getAdType() {
        return null;
    }
}
