package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * Meson banner config, read from the "banner" section of the JSON it is given.
 */
public class MesonAdapter extends AdNetworkConfig5 {

    public MesonAdapter(@Nullable JSONObject json) {
        super(json, "banner");
    }

    /** The "wv" details: how deep MesonBannerAdapter searches the banner for its WebView. */
    public RefGenericConfigAdNetworksDetails getConfig() {
        return getWebViewConfig();
    }
}
