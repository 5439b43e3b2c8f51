package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;

/**
 * The Fyber full-screen ad's handler (FyberRewardedMraidAd's and FyberInterstitialAdapter's): the full-screen wrapper
 * of the Unity rewarded controller, for the Fyber network, the ad type its controller gives and the
 * ad info's own format.
 */
public class FyberAdController extends RewardedAdWrapper3 {

    @Nullable
    public final AdType adType;

    public FyberAdController(Object ad, @Nullable AdType adType, AdInfo2 adInfo, BaseAdAdapter3<Object> adData, @Nullable EventBus eventBus) {
        super(ad, null, adInfo, eventBus, adData, false);
        this.adType = adType;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.FYBER;
    }

    @Nullable
    @Override
    public AdType getAdType() {
        return adType;
    }

    @NonNull
    @Override
    public AdDimensions getAdSize() {
        return adInfo.getAdSize(adInfo.getAdFormat());
    }
}
