/*
 * GAM banner configuration that narrows the given JSON to its banner section and parses it, adding
 * tag and obj settings to the shared ones.
 */
package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class GamBannerConfig extends AdConfigBase3 {
    public RefGenericConfigAdNetworksDetails objConfig;

    public GamBannerConfig(@Nullable JSONObject configJson) {
        // Passes a null JSON and key to the superclass. The section is set on configJson here, and
        // an absent or null argument leaves the empty default, so parsing yields default objects.
        super(AdObjectType.GAM_BANNER_CID, null,null);
        if(configJson != null && configJson.optJSONObject("banner") != null) {
            this.configJson = configJson.optJSONObject("banner");
        }
        parseAll();
    }

    @Override
    public void parseAll() {
        super.parseAll();
        parseTag();
        parseObj();
    }

    public final void parseObj() {
        JSONObject objData = this.configJson.optJSONObject("obj");
        if (objData == null) {
            objConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            objConfig = gson.fromJson(objData.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public RefGenericConfigAdNetworksDetails getObjConfig() {
        return objConfig;
    }

    public final void parseTag() {
        JSONObject tagData = this.configJson.optJSONObject("tag");
        if (tagData == null) {
            // An absent tag section gives an empty object rather than null, the same rule parseObj
            // applies to obj.
            tagConfig = new RefJsonConfigAdNetworksDetails();
        } else {
            tagConfig = gson.fromJson(tagData.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }


}
