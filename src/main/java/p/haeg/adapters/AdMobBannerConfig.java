/*
 * Builds the AdMob banner configuration from the "banner" section of a JSON config. The
 * constructor stores that section in configJson and calls parseAll, which runs the base parsing
 * and then the tag, obj and data parsers; each parser turns its sub-section into a model with
 * Gson. A missing sub-section becomes an empty model rather than null, so once parsing has run,
 * the getters return a usable object.
 */
package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class AdMobBannerConfig extends AdConfigBase3 {
    public RefGenericConfigAdNetworksDetails objConfig;
    public RefJsonConfigAdNetworksDetails dataConfig;

    public AdMobBannerConfig(@Nullable JSONObject jsonObject) {
        super(AdObjectType.ADMOB_BANNER_CID, null, null);
        // When the input is null or has no "banner" object, configJson keeps whatever value the
        // base constructor left in it.
        if (jsonObject != null && jsonObject.optJSONObject("banner") != null) {
            configJson = jsonObject.optJSONObject("banner");
        }
        parseAll();
    }

    @Override
    public void parseAll() {
        super.parseAll();
        parseTag();
        parseObj();
        parseData();
    }

    public RefJsonConfigAdNetworksDetails getDataConfig() {
        return dataConfig;
    }

    public @Nullable RefGenericConfigAdNetworksDetails getObjConfig() {
        return objConfig;
    }

    public final void parseData() {
        JSONObject dataJson = configJson.optJSONObject("data");
        if (dataJson == null) {
            dataConfig = new RefJsonConfigAdNetworksDetails();
            return;
        }
        // Gson maps the object through its string form, so a "data" of {} gives a model whose
        // fields all keep their default values.
        dataConfig = gson.fromJson(dataJson.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    public final void parseObj() {
        JSONObject objJson = configJson.optJSONObject("obj");
        if (objJson == null) {
            objConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        objConfig = gson.fromJson(objJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseTag() {
        JSONObject tagJson = configJson.optJSONObject("tag");
        if (tagJson == null) {
            tagConfig = new RefJsonConfigAdNetworksDetails();
            return;
        }
        tagConfig = gson.fromJson(tagJson.toString(), RefJsonConfigAdNetworksDetails.class);
    }
}
