package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class InterstitialWrapper extends MediationConfigHolder {
    public InterstitialWrapper(@Nullable JSONObject config) {
        // Binds this holder to the "interstitial" key, like BannerAdData and RewardedAdData.
        super(config, "interstitial");
    }
}
