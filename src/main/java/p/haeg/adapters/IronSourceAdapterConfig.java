package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * IronSource interstitial config, read from the "interstitial" section: the base's cid, wv and ep
 * entries, and the "data" entry whose key template (filled with the placement id) finds the
 * server data in the ad.
 */
public class IronSourceAdapterConfig extends AdConfigBase3 {
    public RefGenericConfigAdNetworksDetails dataConfig;

    public IronSourceAdapterConfig(@Nullable JSONObject jsonObject) {
        super(AdObjectType.IRONSOURCE_INTERSTITIAL_CID, jsonObject, "interstitial");
        if (jsonObject != null && jsonObject.optJSONObject("interstitial") != null) {
            configJson = jsonObject.optJSONObject("interstitial");
        }
        parseAll();
    }

    @Override
    public void parseAll() {
        super.parseAll();
        JSONObject dataJson = configJson.optJSONObject("data");
        dataConfig = dataJson == null ? new RefGenericConfigAdNetworksDetails()
                : gson.fromJson(dataJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    /** The "wv" details: how deep the interstitial activity is searched for its WebView. */
    public RefGenericConfigAdNetworksDetails getDepthConfig() {
        return wvConfig;
    }

    public RefGenericConfigAdNetworksDetails getExtractionConfig() {
        return dataConfig;
    }
}
