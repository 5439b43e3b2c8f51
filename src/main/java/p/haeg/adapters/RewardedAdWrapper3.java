/*
 * Wraps a rewarded ad on top of ForegroundAwareAd. It keeps a weak view reference, the AdInfo2 and
 * the ad data holder. Placement, markup and type come from adData, while ad unit, size and
 * mediator come from adInfo. getAdSdk always returns UNITY.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class RewardedAdWrapper3 extends ForegroundAwareAd implements AdInfo3 {

    public final AdInfo2 adInfo;
    public final BaseAdAdapter3<Object> adData;
    public final boolean forceValid;

    public RewardedAdWrapper3(
            Object ad,
            @Nullable List<String> adActivityNames,
            AdInfo2 adInfo,
            @Nullable EventBus adConfig,
            BaseAdAdapter3<Object> adData,
            boolean forceValid
    ) {
        super(adActivityNames, adConfig);
        setViewRef(new WeakReference<>(ad));
        this.adInfo = adInfo;
        this.adData = adData;
        this.forceValid = forceValid;
    }

    @Nullable
    public String getCreativeUrl() {
        return null;
    }

    /**
     * Showable when the mediator is IronSource or LevelPlay, or when forceValid was set at
     * construction.
     */
    @Override
    public boolean isShowable() {
        return getMediatorSdk() == AdSdk.IRONSOURCE || getMediatorSdk() == AdSdk.LEVELPLAY || forceValid;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.UNITY;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        // The holder names no creative id (its getSdkName already answers getMarkup).
        return null;
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        return adData != null ? adData.getAdMarkupString() : null;
    }

    @Nullable
    @Override
    public String getAdPlacement() {
        return adData != null ? adData.getPlacementId() : null;
    }

    @NonNull
    @Override
    public String getMarkup(@Nullable Object view) {
        // Rebinds adData to the given view before reading the SDK name, so the holder keeps
        // pointing at the last view passed in.
        adData.setAdRef(new WeakReference<>(view));
        return adData.getSdkName();
    }

    @Nullable
    @Override
    public AdHolder<?> getAdHolder() {
        return adData;
    }

    @Nullable
    @Override
    public AdType getAdType() {
        // Falls back to REWARDED_AD_JSON when there is no adData.
        if (adData != null) {
            return adData.getAdFormatInfo();
        }
        return AdType.REWARDED_AD_JSON;
    }

    @Nullable
    public String getSessionId() {
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // Binds adData to the view given at construction and ignores the ad argument. When
        // getViewRef returns null, the binding is left as it was.
        WeakReference<Object> viewRef = getViewRef();
        if (viewRef != null) {
            adData.setAdRef(viewRef);
        }
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return adInfo.getPlacementId();
    }

    @NonNull
    @Override
    public AdDimensions getAdSize() {
        return adInfo.getAdSize(AdFormat.REWARDED);
    }

    @NonNull
    @Override
    public AdSdk getMediatorSdk() {
        return adInfo.getMediatorSdk();
    }

    @Override
    public void reset() {
        // Resets the superclass first, then runs adData's load step, then releases adInfo.
        super.reset();
        adData.load();
        adInfo.release();
    }
}
