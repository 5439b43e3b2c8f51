/*
 * Presents a loaded Chartboost ad to the rest of the SDK by pairing its ad info with a markup
 * adapter. Markup, creative type, ad placement and creative id come from the adapter. Ad unit,
 * placement id, mediator and size come from the ad info. onAdLoaded gives the adapter the loaded
 * Activity, or the base class's activity, so it can extract markup.
 */
package p.haeg.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChartboostAd extends ForegroundAwareAd implements AdInfo3 {
    public final AdInfo2 adInfo;
    public final AdType adType;
    public final BaseAdAdapter3<Object> adapter;

    public ChartboostAd(
            @NonNull Object ad,
            @Nullable List<String> blackListBundles,
            @NonNull AdInfo2 adInfo,
            @Nullable AdType adType,
            @NonNull BaseAdAdapter3<Object> adapter,
            @Nullable EventBus actionQueue
    ) {
        super(blackListBundles, actionQueue);
        // Only a weak reference to the ad object is kept.
        setViewRef(new WeakReference<>(ad));
        this.adInfo = adInfo;
        this.adType = adType;
        this.adapter = adapter;
    }
    @Nullable
    public String getAdditionalInfo() {
        return null;
    }

    @NonNull
    @Override
    public String getMarkup(@Nullable Object ad) {
        // The adapter's sdk name string is returned as the markup; the ad argument is not read.
        return adapter.getSdkName();
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.CHARTBOOST;
    }

    public void releaseAd() {
        adapter.clear();
    }

    @NonNull
    @Override
    public AdCreativeType getAdFormat() {
        if (adapter != null) {
            return adapter.getFormat();
        }
        return AdCreativeType.UNKNOWN;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        // The result depends on the adapter type: a creative id, an auction id, or null for any
        // other adapter.
        if (adapter instanceof ChartboostAd2) {
            return ((ChartboostAd2) adapter).getCreativeId();
        } else if (adapter instanceof BidMarkupData) {
            return ((BidMarkupData) adapter).getAuctionId();
        }

        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // Only an Activity is handed to the adapter; any other object falls back to the base
        // class's activity, and when neither exists nothing happens.
        if (ad instanceof Activity) {
            adapter.setAdRef(new WeakReference<>(ad));
        } else if (getActivity() != null) {
            adapter.setAdRef(new WeakReference<>(getActivity()));
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the ad info along with the base state.
        adInfo.clear();
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return adInfo.getPlacementId();
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        return adapter.getAdMarkupString();
    }

    @Nullable
    @Override
    public AdHolder<?> getAdHolder() {
        return adapter;
    }

    @Nullable
    @Override
    public AdType getAdType() {
        return adType;
    }

    @Nullable
    @Override
    public String getAdPlacement() {
        // Returns the adapter's placement value, which can differ from the ad-info value that
        // getPlacementId returns.
        return adapter.getPlacementId();
    }

    @Override
    public @NonNull AdSdk getMediatorSdk() {
        return adInfo.getMediatorSdk();
    }

    @Override
    public @NonNull AdDimensions getAdSize() {
        // The size is always looked up for the rewarded format, whatever adType holds.
        return adInfo.getAdSize(AdFormat.REWARDED);
    }
}
