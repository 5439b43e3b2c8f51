package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.List;

/**
 * The Mintegral interstitial's ad handler: the Mintegral full-screen wrapper's reads over the interstitial
 * config, sized and typed for the interstitial format.
 */
public class MintegralInterstitialAdController extends MintegralRewardedAdapter2 {

    public MintegralInterstitialAdController(Object ad, @Nullable List<String> activities, AdInfo2 adInfo, MintegralAdConfig config, @Nullable EventBus bus) {
        super(ad, activities, adInfo, config, bus);
    }

    @NonNull
    @Override
    public AdDimensions getAdSize() {
        return adContext.getAdSize(AdFormat.INTERSTITIAL);
    }

    @Nullable
    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL_AD_JSON;
    }
}
