/*
 * Adapts a banner to the shared ad-listener interface. The ad object is held weakly, while
 * identity, placement and size are taken from the AdInfo2 passed in. Creative data comes from a
 * ChartboostBannerAdapter2 built from the banner config, which is also exposed as the ad holder.
 * The weak reference is handed to that adapter only in onAdLoaded, and reset clears the reference
 * and releases the ad info.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostBanner extends NoOpAdEventListener {

    /**
     * Weak, so this wrapper does not keep the ad object alive; after reset, get returns null.
     */
    public final WeakReference<Object> adReference;
    public final AdInfo2 adEventListener;
    public final ChartboostBannerAdapter2 adData;

    public ChartboostBanner(Object adObject, AdInfo2 eventListener, AdNetworkBannerConfig config) {
        adReference = new WeakReference<>(adObject);
        adEventListener = eventListener;
        adData = new ChartboostBannerAdapter2(config);
    }

    @Nullable
    @Override
    public ViewGroup getViewGroup() {
        // Returns the ad info's object only when it is a ViewGroup, and null for any other type.
        if (adEventListener.getAdObject() instanceof ViewGroup)
            return (ViewGroup) adEventListener.getAdObject();
        else
            return null;
    }


    @NonNull
    @Override
    public String getAdUnitId() {
        return adEventListener.getAdUnitId();
    }

    @NonNull
    @Override
    public AdDimensions getAdSize() {
        return adEventListener.getAdSize(AdFormat.BANNER);
    }

    @Override
    public void onAdLoaded(@Nullable Object result) {
        // The result argument is ignored; the reference captured at construction is what adData
        // receives.
        adData.setAdRef(adReference);
    }

    @Override
    public void onActivityAvailable(Activity activity) {

    }

    @Override
    public void reset() {
        // The weak reference is cleared before the ad info is released.
        adReference.clear();
        adEventListener.release();
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.CHARTBOOST;
    }

    @NonNull
    @Override
    public AdSdk getMediatorSdk() {
        return adEventListener.getMediatorSdk();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return null;
    }

    @Nullable
    public String getAdUrl() {
        return null;
    }

    @Nullable
    @Override
    public String getAdPlacement() {
        return adEventListener.getPlacement();
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return adEventListener.getPlacementId();
    }

    @NonNull
    @Override
    public String getMarkup(@Nullable Object result) {
        // The result argument is unused; the value comes from adData's creative id.
        if (adData == null) return "";
        return adData.getCreativeId();
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        if (adData == null) return null;
        return adData.getData();
    }

    @Nullable
    @Override
    public AdHolder<?> getAdHolder() {
        // Callers reach the creative data through this holder.
        return adData;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
