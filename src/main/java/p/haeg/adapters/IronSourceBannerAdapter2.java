package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * IronSource banner config, read from the "banner" section like IronSourceAdapterConfig: the base's
 * entries, and the "data" entry whose key template (filled with the ad unit id) finds the banner's
 * bid object in the ad.
 */
public class IronSourceBannerAdapter2 extends AdConfigBase3 {
    public RefGenericConfigAdNetworksDetails dataConfig;

    public IronSourceBannerAdapter2(@Nullable JSONObject jsonObject) {
        super(AdObjectType.IRONSOURCE_BANNER_OBJECT, jsonObject, "banner");
        if (jsonObject != null && jsonObject.optJSONObject("banner") != null) {
            configJson = jsonObject.optJSONObject("banner");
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

    public RefGenericConfigAdNetworksDetails getAdKeys() {
        return dataConfig;
    }
}
