package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Fyber rewarded config, read from the "rewarded" section of the JSON it is given (the twin of
 * FyberInterstitialAd).
 */
public class FyberRewardedAd extends AdNetworkConfig5 {

    public FyberRewardedAd(@Nullable JSONObject json) {
        super(json, "rewarded");
    }
}
