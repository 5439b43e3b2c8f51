package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * AdMob rewarded config (AdapterManager's ADMOB/REWARDED entry). It reads the "rewarded" section like
 * its GAM twin RewardedConfig2: tag, the obj details and the ExoPlayer poller (epdpc), each an empty
 * instance when missing.
 */
public class AdMobRewardedAd extends AdConfigBase3 {
    public RefGenericConfigAdNetworksDetails objConfig;
    public RefDynamicPollerConfigAdNetworksDetails epdpcConfig;

    public AdMobRewardedAd(@Nullable JSONObject jsonObject) {
        super(AdObjectType.ADMOB_REWARDED_CID, jsonObject, "rewarded");
        if (jsonObject != null && jsonObject.optJSONObject("rewarded") != null) {
            configJson = jsonObject.optJSONObject("rewarded");
        }
        parseAll();
    }

    @Override
    public void parseAll() {
        super.parseAll();
        JSONObject tagJson = configJson.optJSONObject("tag");
        tagConfig = tagJson == null ? new RefJsonConfigAdNetworksDetails()
                : gson.fromJson(tagJson.toString(), RefJsonConfigAdNetworksDetails.class);
        JSONObject objJson = configJson.optJSONObject("obj");
        objConfig = objJson == null ? new RefGenericConfigAdNetworksDetails()
                : gson.fromJson(objJson.toString(), RefGenericConfigAdNetworksDetails.class);
        JSONObject epdpcJson = configJson.optJSONObject("epdpc");
        epdpcConfig = epdpcJson == null ? new RefDynamicPollerConfigAdNetworksDetails()
                : gson.fromJson(epdpcJson.toString(), RefDynamicPollerConfigAdNetworksDetails.class);
    }

    /** The ExoPlayer poller settings that AdMobRewardedAdapter's video tracking starts with. */
    public RefDynamicPollerConfigAdNetworksDetails getSessionToken() {
        return epdpcConfig;
    }

    /** The obj details handed to the video tracker beside the poller. */
    public RefGenericConfigAdNetworksDetails getMd() {
        return objConfig;
    }

    /** The "wv" details: the rewarded web view's lookup depth. */
    public RefGenericConfigAdNetworksDetails getWebViewDetails() {
        return wvConfig;
    }
}
