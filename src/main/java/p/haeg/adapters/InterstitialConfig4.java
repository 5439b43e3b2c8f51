/*
 * Parses interstitial ad-network settings from a JSON config. The base class receives the full
 * config; then the "interstitial" sub-object, when present, becomes configJson. parseAll fills the
 * tag, obj and l_obj sections from configJson. Each section is deserialized with gson, and a
 * missing section yields a default-constructed details object in place of null.
 */
package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class InterstitialConfig4 extends AdConfigBase3 {

    public RefGenericConfigAdNetworksDetails lObjConfig;
    public RefGenericConfigAdNetworksDetails objConfig;

    public InterstitialConfig4(@Nullable JSONObject config) {
        super(AdObjectType.ADMOB_INTERSTITIAL_CID, config, "interstitial");
        // configJson is replaced only when the "interstitial" key holds an object. Otherwise it keeps what
        // the base constructor set.
        if (config != null && config.optJSONObject("interstitial") != null) {
            configJson = config.optJSONObject("interstitial");
        }

        // parseAll runs again here, after configJson may have been replaced, so the sections
        // reflect the sub-object.
        parseAll();
    }

    @Override
    public void parseAll() {
        super.parseAll();
        // The sections load in this order: tag, obj, l_obj. Each one reads configJson, so
        // configJson must be non-null when parseAll runs.
        loadTagConfig();
        loadObjConfig();
        loadLObjConfig();
    }

    public RefGenericConfigAdNetworksDetails getLObjConfig() {
        return this.lObjConfig;
    }

    public RefGenericConfigAdNetworksDetails getObjConfig() {
        return this.objConfig;
    }

    public final void loadLObjConfig() {
        JSONObject lObjJson = configJson.optJSONObject("l_obj");
        if (lObjJson == null) {
            lObjConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            // The section is passed as its string form because gson parses text, not org.json
            // objects.
            lObjConfig = gson.fromJson(lObjJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void loadObjConfig() {
        JSONObject objJson = configJson.optJSONObject("obj");
        if (objJson == null) {
            objConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            objConfig = gson.fromJson(objJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void loadTagConfig() {
        JSONObject tagJson = configJson.optJSONObject("tag");
        if (tagJson == null) {
            tagConfig = new RefJsonConfigAdNetworksDetails();
        } else {
            tagConfig = gson.fromJson(tagJson.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }

}
