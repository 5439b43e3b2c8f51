package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * GAM native config, read from the "native" section: the base sections, the native ad's JSON build
 * ("j_data") and the click action type to prefer ("click_type", 0 when absent).
 */
public class GamNativeConfig extends AdConfigBase3 {
    public RefJsonConfigAdNetworksDetails nativeDetails;
    public int clickType;

    public GamNativeConfig(@Nullable JSONObject configJson) {
        super(AdObjectType.GAM_NATIVE_CID, configJson, "native");
        if (configJson != null && configJson.optJSONObject("native") != null) {
            this.configJson = configJson.optJSONObject("native");
        }
        parseAll();
    }

    @Override
    public void parseAll() {
        super.parseAll();
        parseNativeDetails();
        clickType = this.configJson.optInt("click_type", 0);
    }

    /**
     * nativeDetails is never null afterwards; a missing "j_data" yields a default instance.
     */
    public final void parseNativeDetails() {
        JSONObject nativeData = this.configJson.optJSONObject("j_data");
        if (nativeData == null) {
            nativeDetails = new RefJsonConfigAdNetworksDetails();
        } else {
            nativeDetails = gson.fromJson(nativeData.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }

    public RefJsonConfigAdNetworksDetails getNativeDetails() {
        return nativeDetails;
    }

    public int getClickType() {
        return clickType;
    }
}
