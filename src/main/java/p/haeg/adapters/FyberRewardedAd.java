package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * Fyber rewarded config, read from the "rewarded" section of the JSON it is given (the twin of
 * FyberInterstitialAd).
 */
public class FyberRewardedAd extends AdNetworkConfig5 {

    public FyberRewardedAd(@Nullable JSONObject json) {
        super(json, "rewarded");
    }

    /** The "wv" details: how deep FyberVastRewardedAd searches the ad for its WebView. */
    public RefGenericConfigAdNetworksDetails getMetadata() {
        return getWebViewConfig();
    }
}
