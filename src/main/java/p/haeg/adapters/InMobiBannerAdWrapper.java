/*
 * Exposes a loaded InMobi banner's metadata through AdInfo3 by delegating to two objects. The ad
 * info wrapper supplies unit, placement, size and mediator, while the holder supplies
 * creative-level values. The banner itself is held only weakly, and reset detaches it, resets the
 * holder with load() and releases the wrapper. Most event callbacks are empty, and only onAdLoaded
 * hands the ad to the holder.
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

public class InMobiBannerAdWrapper extends NoOpAdEventListener implements AdInfo3 {

    public final WeakReference<Object> viewRef;
    public final AdInfo2 adWrapper;
    public final BaseAdAdapter3<Object> adHolder;

    public InMobiBannerAdWrapper(Object ad, AdInfo2 adParams, BaseAdAdapter3<Object> holder) {

        viewRef = new WeakReference<>(ad);
        adWrapper = adParams;
        adHolder = holder;
    }

    @Override
    public void reset() {

        // The hierarchy listener is removed before the reference is cleared, because afterwards
        // the view can no longer be reached.
        if (viewRef.get() != null && viewRef.get() instanceof ViewGroup) {
            ((ViewGroup) viewRef.get()).setOnHierarchyChangeListener(null);
        }
        viewRef.clear();
        // load() resets the holder's state; in MintegralAdData, for example, it nulls the cached
        // campaign fields.
        adHolder.load();
        adWrapper.release();
    }

    @Nullable
    public String getAdTag() {

        return null;
    }

    @Nullable
    public String getAdSubtitle() {

        return null;
    }


    public void onRelease() {

    }

    public void onResume() {

    }


    @Override
    public void onActivityAvailable(Activity displayedActivity) {

    }

    @Nullable
    @Override
    public String getMarkup(@Nullable Object node) {

        // Prefers the network name reported for this mediator and the INMOBI SDK; when that is
        // null or empty, it falls back to the holder's SDK name.
        return !TextUtils.isEmpty(adWrapper.getNetworkNameFor(getMediatorSdk(), getAdSdk())) ? adWrapper.getNetworkNameFor(getMediatorSdk(), getAdSdk()) : adHolder.getSdkName();
    }

    @NonNull
    @Override
    public String getAdUnitId() {

        return adWrapper.getAdUnitId();
    }

    @Nullable
    @Override
    public String getPlacementId() {

        return adWrapper.getPlacementId();
    }

    @Nullable
    @Override
    public ViewGroup getViewGroup() {

        // Returns null when the ad object is not a ViewGroup, rather than failing on the cast.
        return adWrapper.getAdObject() instanceof ViewGroup ? (ViewGroup) adWrapper.getAdObject() : null;
    }

    @Nullable
    @Override
    public String getAdPlacement() {

        return adWrapper.getPlacement();
    }

    @NonNull
    @Override
    public AdDimensions getAdSize() {

        return adWrapper.getAdSize(AdFormat.BANNER);
    }

    @NonNull
    @Override
    public AdSdk getMediatorSdk() {

        return adWrapper.getMediatorSdk();
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {

        return AdSdk.INMOBI;
    }

    @Nullable
    @Override
    public AdHolder<?> getAdHolder() {

        return adHolder;
    }


    @Override
    public void onAdLoaded(@Nullable Object ad) {

        adHolder.setAdRef(new WeakReference<>(ad));
    }

    @Nullable
    @Override
    public String getAdMarkup() {

        // Maps to the holder's placement id; for MintegralAdData that is the ad HTML.
        return adHolder.getPlacementId();
    }

    @Nullable
    @Override
    public String getCreativeId() {

        return adHolder.getAdUnitId();
    }

    @Nullable
    @Override
    public AdType getAdType() {

        if (this.getAdHolder() != null) {
            return adHolder.getAdFormatInfo();
        }
        return null;
    }
}
