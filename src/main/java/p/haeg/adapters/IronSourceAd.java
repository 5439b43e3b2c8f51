/*
 * Adapts an ironSource ad for the SDK's reporting interfaces. It keeps a weak reference to the
 * ad's view, the ad-unit info, the adapter holding the ad data and a bidding flag from the caller.
 * Markup, format and placement come from the adapter and are null when the adapter is absent. Unit
 * id, placement, size and mediator come from the ad-unit info. On load, the current activity, if
 * there is one, is stored weakly in the adapter as its ad reference.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class IronSourceAd extends ForegroundAwareAd implements AdInfo3 {

    public final AdInfo2 adUnit;
    public final BaseAdAdapter3<Object> adHandler;
    public final boolean bidding;

    public IronSourceAd(Object view, @Nullable List<String> activityClassNames, AdInfo2 adUnit, BaseAdAdapter3<Object> adHandler, @Nullable EventBus eventBus, boolean bidding) {
        super(activityClassNames, eventBus);
        setViewRef(new WeakReference<>(view));
        this.adUnit = adUnit;
        this.adHandler = adHandler;
        this.bidding = bidding;
    }

    @NonNull
    @Override
    public String getMarkup(@Nullable Object ad) {
        // The ad argument is ignored, and the adapter's SDK name is returned.
        return adHandler.getSdkName();
    }

    @Override
    public void reset() {
        // The base reset runs before the adapter and the ad-unit info are touched.
        super.reset();
        // The handler reloads before the ad-unit info is released.
        adHandler.load();
        adUnit.release();
    }

    public @Nullable String getPrebidValue() {
        return null;
    }

    public boolean isBidding() {
        // Returns true when the mediator is ironSource or LevelPlay, or when the bidding flag was
        // true. For example, AdMob as mediator with bidding false gives false.
        return getMediatorSdk() == AdSdk.IRONSOURCE || getMediatorSdk() == AdSdk.LEVELPLAY || bidding;
    }

    @Override
    public @NonNull AdSdk getAdSdk() {
        return AdSdk.IRONSOURCE;
    }

    public void clearAd() {
        if (adHandler != null) {
            adHandler.clear();
        }
    }

    @Override
    public @NonNull String getAdUnitId() {
        return adUnit.getAdUnitId();
    }

    @Override
    public @Nullable String getCreativeId() {
        // As the rewarded twin IronSourceRewardedAdapter2: the ironSource wrapper has no creative id.
        return null;
    }

    @Override
    public @Nullable String getAdMarkup() {
        return adHandler != null ? adHandler.getAdMarkupString() : null;
    }

    @Override
    public @Nullable AdHolder<?> getAdHolder() {
        return adHandler;
    }

    @Override
    public @Nullable AdType getAdType() {
        return adHandler != null ? adHandler.getAdFormatInfo() : null;
    }

    @Override
    public @Nullable String getPlacementId() {
        return adHandler != null ? adHandler.getPlacementId() : null;
    }

    public @Nullable String getAdNetworkName() {
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // Nothing is stored when no activity is known at load time, and the loaded object itself
        // is never kept.
        if (getActivity() != null) {
            if (adHandler != null) {
                adHandler.setAdRef(new WeakReference<>(getActivity()));
            }
        }
    }

    @Override
    public @Nullable String getAdPlacement() {
        return adUnit.getPlacement();
    }

    @Override
    public @NonNull AdDimensions getAdSize() {
        // The size is requested for the interstitial format.
        return adUnit.getAdSize(AdFormat.INTERSTITIAL);
    }

    @Override
    public @NonNull AdSdk getMediatorSdk() {
        return adUnit.getMediatorSdk();
    }
}
