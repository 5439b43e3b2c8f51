package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * Fyber banner config, read from the "banner" section of the JSON it is given (the twin of
 * FyberInterstitialAd).
 */
public class FyberAd extends AdNetworkConfig5 {

    public FyberAd(@Nullable JSONObject json) {
        super(json, "banner");
    }

    /** The "wv" details: how deep FyberBanner searches the ad spot for its WebView. */
    public RefGenericConfigAdNetworksDetails getMdConfig() {
        return getWebViewConfig();
    }
}
