package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Fyber interstitial config, read from the "interstitial" section of the JSON it is given.
 */
public class FyberInterstitialAd extends AdNetworkConfig5 {

    public FyberInterstitialAd(@Nullable JSONObject json) {
        super(json, "interstitial");
    }
}
