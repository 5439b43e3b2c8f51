/*
 * Wraps a Fyber banner shown through a mediation SDK. It holds the banner view weakly and passes
 * ad data to a FyberAdDataHolder, which is built with the banner's reflection lookup types. The
 * spot id is read from the mediation extras under a key chosen for each mediation SDK. onAdLoaded
 * hands the loaded object to the holder as a weak reference. The getters answer from the holder or
 * the AdInfo2, and reset detaches the view listener and releases both.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.lang.ref.WeakReference;

public class FyberBannerWrapper2 extends NoOpAdEventListener {


    @NonNull
    public final FyberAdDataHolder adWrapper;
    public final AdInfo2 adData;
    /**
     * Weak so the wrapper does not keep the banner view alive; every read checks again for null.
     */
    public final WeakReference<Object> viewRef;


    public FyberBannerWrapper2(Object view, AdInfo2 adData, FyberAd ad) {
        super();
        this.viewRef = new WeakReference<>(view);
        this.adData = adData;
        AdSdk adSdk = adData.getMediationSdk();
        // Uses getPlacementKey, so under MAX the value under placement_id becomes the spot id, and
        // any other SDK reads spotId.
        String spotId = adData.getStringOrDefault(getPlacementKey(adSdk));
        this.adWrapper = new FyberAdDataHolder(ad, adSdk, AdFormat.BANNER, spotId,
                new FyberReflectionIds(
                        AdObjectType.FYBER_BANNER_OBJECT_INNER_ACTIVE_AD_SPOT_MANAGER,
                        AdObjectType.FYBER_BANNER_CID,
                        AdObjectType.FYBER_BANNER_OBJECT_INNER_ACTIVE_FULL_SCREEN_UNIT_CONTROLLER,
                        AdObjectType.FYBER_BANNER_FULL_SCREEN_UNIT_CONTROLLER,
                        AdObjectType.FYBER_BANNER_INNER_ACTIVE_AD_SPOT,
                        AdObjectType.FYBER_BANNER_VAST_TAG,
                        AdObjectType.FYBER_BANNER_VAST_ESCAPED_TAG,
                        AdObjectType.UNCACHEABLE,
                        AdObjectType.FYBER_BANNER_TNS_RESPONSE));
    }

    public final String getPlacementKey(AdSdk adSdk) {
        switch (adSdk) {
            case MAX:
                return "placement_id";
            default:
                return "spotId";
        }
    }

    @Nullable
    @Override
    public String getMarkup(@Nullable Object ad) {
        // Ignores its argument and returns the identifier the holder extracted.
        return adWrapper.getAdIdentifier();
    }

    @Nullable
    @Override
    public AdHolder getAdHolder() {
        return adWrapper;
    }

    @Override
    public void reset() {
        // Removes the hierarchy listener only when the view still exists and is a ViewGroup; a
        // cleared reference or a view of another type is skipped.
        if(viewRef.get() != null && viewRef.get() instanceof ViewGroup) {
            ((ViewGroup)viewRef.get()).setOnHierarchyChangeListener(null);
        }
        // Clearing the reference makes getViewGroup return null from this point on.
        viewRef.clear();
        adWrapper.release();
        adData.release();
    }

    public void extractAdData() {
        adWrapper.extractAdData();
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        // Always null here; markup is served instead through getMarkup from the holder.
        return null;
    }

    @Override
    public void onActivityAvailable(Activity activity) {

    }

    @Override
    public void onAdLoaded(@Nullable Object adObj) {
        // Wrapped weakly, so the holder does not keep the loaded ad alive.
        adWrapper.setAdRef(new WeakReference<>(adObj));
    }

    @Nullable
    public String getCid() {
        return adWrapper.getCid();
    }

    @Nullable
    @Override
    public ViewGroup getViewGroup() {
        // Returns null when the view is gone or is not a ViewGroup.
        if(viewRef.get() instanceof ViewGroup)
            return (ViewGroup)viewRef.get();
        return null;
    }

    @Override
    public @Nullable String getCreativeId() {
        return adData.getCreativeId();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getAdUnitId();
    }

    @Override
    public @Nullable String getTagFromAd() {
        return adWrapper.getAdTag();
    }

    public void onAdClosed() {

    }

    @Override
    public @NonNull AdSdk getMediatorSdk() {
        return adData.getMediationSdk();
    }

    @Override
    public @Nullable String getPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public @Nullable String getAdPlacement() {
        return adData.getPlacement();
    }

    @Override
    public @NonNull AdDimensions getAdSize() {
        return adData.getAdSize(AdFormat.BANNER);
    }

    @Override
    public @NonNull AdSdk getAdSdk() {
        // Fixed as FYBER regardless of the mediator, which getMediatorSdk reports separately.
        return AdSdk.FYBER;
    }

    @Nullable
    public InneractiveAdSpot getAdSpot() {
        return adWrapper.getAdSpot();
    }

}
