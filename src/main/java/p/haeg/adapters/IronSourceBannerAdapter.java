/*
 * Describes an ironSource banner for the verification layer. It holds the view weakly and reads
 * ids, placement, size and mediator from AdInfo2, while the BaseAdAdapter3 state supplies the SDK
 * name and serves as the ad holder. onAdLoaded gives the state the stored view reference. reset
 * detaches a hierarchy listener from the view, clears the reference, calls load on the state and
 * releases the info. Activity and detach callbacks do nothing, and markup and metadata are null.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class IronSourceBannerAdapter extends NoOpAdEventListener {
    public final boolean bidding;

    public final WeakReference<Object> viewRef;

    public final AdInfo2 adInfo;
    public final BaseAdAdapter3<Object> adState;

    @Override
    public void onActivityAvailable(Activity activity) {

    }

    public IronSourceBannerAdapter(Object viewRef,
                                   AdInfo2 adInfo, BaseAdAdapter3<Object> adState,
                                   boolean bidding) {
        // Only a weak reference is kept, so the view can be collected while this adapter lives.
        this.viewRef = new WeakReference<>(viewRef);
        this.adInfo = adInfo;
        this.adState = adState;
        this.bidding = bidding;
    }

    @NonNull
    @Override
    public String getMarkup(@Nullable Object view) {
        return adState.getSdkName();
    }

    @Override
    public boolean isValid() {
        // Example: an AdMob mediator with bidding false gives false, and the same mediator with
        // bidding true gives true.
        return getMediatorSdk() == AdSdk.IRONSOURCE || getMediatorSdk() == AdSdk.LEVELPLAY || bidding;
    }

    @Nullable
    public String getAdMetadata() {
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // The stored view reference is passed on, not the ad argument.
        adState.setAdRef(viewRef);
    }

    /**
     * Retrieves the creative id associated with the ad.
     *
     * @return A string representing the creative id.
     */
    @Nullable
    @Override
    public String getCreativeId() {
        return adInfo.getCreativeId();
    }

    /**
     * Retrieves the ad unit id associated with the ad.
     *
     * @return A string representing the ad unit id.
     */
    @NonNull
    @Override
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Nullable
    @Override
    public ViewGroup getViewGroup() {
        // Returns null once the view has been collected or when it is not a ViewGroup.
        return viewRef.get() instanceof ViewGroup ? (ViewGroup) viewRef.get() : null;
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        return null;
    }

    @Override
    public void reset() {
        // Only a ViewGroup has a hierarchy change listener to remove.
        if (viewRef.get() != null && viewRef.get() instanceof ViewGroup) {
            ((ViewGroup) viewRef.get()).setOnHierarchyChangeListener(null);
        }
        // After clearing, getViewGroup returns null for the rest of this adapter's life.
        viewRef.clear();
        adState.load();
        adInfo.release();
    }

    public void onDetach() {

    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        // Reported as ironSource even when the mediator is LevelPlay.
        return AdSdk.IRONSOURCE;
    }

    @NonNull
    @Override
    public AdSdk getMediatorSdk() {
        return adInfo.getMediatorSdk();
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return adInfo.getPlacementId();
    }

    @Nullable
    @Override
    public String getAdPlacement() {
        return adInfo.getPlacement();
    }

    @NonNull
    @Override
    public AdDimensions getAdSize() {
        return adInfo.getAdSize(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public AdHolder<?> getAdHolder() {
        return adState;
    }
}
