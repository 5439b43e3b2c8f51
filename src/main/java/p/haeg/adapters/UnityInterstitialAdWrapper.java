package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.List;

/**
 * Interstitial-ad wrapper for Unity (UnityInterstitialAdapter2's ad controller): the Unity
 * rewarded wrapper, with the interstitial size and type.
 */
public class UnityInterstitialAdWrapper extends RewardedAdWrapper3 {

    public UnityInterstitialAdWrapper(Object ad, @Nullable List<String> adActivityNames, AdInfo2 adInfo,
                                      BaseAdAdapter3<Object> adData, @Nullable EventBus adConfig, boolean forceValid) {
        super(ad, adActivityNames, adInfo, adConfig, adData, forceValid);
    }

    @Nullable
    @Override
    public AdType getAdType() {
        // Without adData the type falls back to interstitial JSON.
        return adData != null ? adData.getAdFormatInfo() : AdType.INTERSTITIAL_AD_JSON;
    }

    @NonNull
    @Override
    public AdDimensions getAdSize() {
        return adInfo.getAdSize(AdFormat.INTERSTITIAL);
    }
}
