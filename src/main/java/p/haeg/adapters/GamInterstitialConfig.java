package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * GAM interstitial config, read from the "interstitial" section: the base sections and the ad object
 * lookup ("obj").
 */
public class GamInterstitialConfig extends AdConfigBase3 {
    public RefGenericConfigAdNetworksDetails interstitialConfig;

    public GamInterstitialConfig(@Nullable JSONObject configJson) {
        super(AdObjectType.GAM_INTERSTITIAL_CID, configJson, "interstitial");
        if (configJson != null && configJson.optJSONObject("interstitial") != null) {
            this.configJson = configJson.optJSONObject("interstitial");
        }
        parseAll();
    }

    @Override
    public void parseAll() {
        super.parseAll();
        parseObj();
    }

    /**
     * interstitialConfig is never null afterwards; a missing "obj" yields a default instance.
     */
    public final void parseObj() {
        JSONObject objData = this.configJson.optJSONObject("obj");
        if (objData == null) {
            interstitialConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            interstitialConfig = gson.fromJson(objData.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public RefGenericConfigAdNetworksDetails getInterstitialConfig() {
        return interstitialConfig;
    }
}
