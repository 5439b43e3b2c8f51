/*
 * Presents a Mintegral banner through AdInfo3. Load details come from an AdInfo2, and per-ad data
 * comes from a MintegralAdData holder built from the banner config. onAdLoaded stores a weak
 * reference to the loaded ad in the holder. reset detaches the view's hierarchy listener, clears
 * the view reference and the ad data, and calls load on the holder.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class MintegralBannerAd extends NoOpAdEventListener implements AdInfo3 {
    /**
     * Weak, so this object does not keep the banner view alive.
     */
    public final WeakReference<Object> viewRef;
    public final AdInfo2 adData;
    public final MintegralAdData adHolder;

    public MintegralBannerAd(Object view, AdInfo2 adData, MintegralBannerConfig adRef) {
        this.viewRef = new WeakReference<>(view);
        this.adData = adData;
        this.adHolder = new MintegralAdData(adRef, adData.getSdk(), AdFormat.BANNER, AdObjectType.MINTEGRAL_BANNER_OBJECT);
    }

    @NonNull
    @Override
    public AdDimensions getAdSize() {
        return adData.getAdSize(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return null;
    }

    @Nullable
    @Override
    public AdType getAdType() {
        return AdType.NATIVE_AD;
    }

    @Nullable
    @Override
    public String getAdTitle() {
        return adData.getTitle();
    }

    @Nullable
    public String getAdvertiserUrl() {
        return null;
    }

    @Override
    public void reset() {
        // instanceof is false for a collected view, so only a live ViewGroup is touched; the
        // listener is removed before the reference is cleared.
        if (this.viewRef.get() != null && this.viewRef.get() instanceof ViewGroup) {
            ((ViewGroup) this.viewRef.get()).setOnHierarchyChangeListener(null);
        }
        viewRef.clear();
        adHolder.load();
        adData.clear();
    }

    @NonNull
    @Override
    public AdSdk getMediatorSdk() {
        return adData.getSdk();
    }


    @Override
    public void onAdLoaded(@Nullable Object adRefObj) {
        // Each load replaces the holder's reference with a new weak one.
        adHolder.setAdRef(new WeakReference<>(adRefObj));
    }

    @Nullable
    @Override
    public AdHolder getAdHolder() {
        return adHolder;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getAdUnitId();
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return adHolder.getPlacementId();
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        return adHolder.getPlacementId();
    }

    @Nullable
    @Override
    public String getAdPlacement() {
        // Returns the holder's ad unit id, while getAdUnitId reads it from adData.
        return adHolder.getAdUnitId();
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.MINTEGRAL;
    }

    @Nullable
    @Override
    public ViewGroup getViewGroup() {
        // Reads adData's ad object rather than viewRef.
        if (adData.getAdObject() instanceof ViewGroup) {
            return (ViewGroup) adData.getAdObject();
        } else {
            return null;
        }
    }

    /**
     * Clears only the holder; viewRef and adData stay set, unlike in reset.
     */
    public void stop() {
        adHolder.clear();
    }

    public void onAdPaused() {
    }

    @Override
    public void onActivityAvailable(Activity activity) {

    }

    @Nullable
    @Override
    public String getMarkup(@Nullable Object adInfoObj) {
        // The network name for this mediator and SDK is used when it is non-empty; a null or ""
        // result falls back to the holder's SDK name.
        if (!TextUtils.isEmpty(adData.getNetworkNameFor(getMediatorSdk(), getAdSdk()))) {
            return adData.getNetworkNameFor(getMediatorSdk(), getAdSdk());
        }
        return adHolder.getSdkName();
    }

}
