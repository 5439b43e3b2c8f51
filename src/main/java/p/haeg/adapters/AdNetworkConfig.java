/*
 * Parses one network's section of an SDK configuration JSON into two Gson-mapped detail objects:
 * the "wv" key becomes the generic config and the "data" key becomes the string config. Parsing
 * runs once, in the constructor. After that both getters return non-null objects, because a
 * missing key yields a default-constructed instance.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

import app.ads.Strings;

public class AdNetworkConfig {

    /**
     * Field initializers run before the constructor body, so this Gson instance is ready when
     * parseConfigs is called from the constructor.
     */
    public final Gson gson = Strings.createGson();
    public RefStringConfigAdNetworksDetails stringConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;
    public JSONObject configJson;

    public AdNetworkConfig(JSONObject sdkConfig, String fieldName) {
        // Starts as an empty object so that a null sdkConfig, or a field that is missing or not an
        // object, still leaves configJson usable by both parsers.
        configJson = new JSONObject();
        if (sdkConfig != null && sdkConfig.optJSONObject(fieldName) != null) {
            configJson = sdkConfig.optJSONObject(fieldName);
        }
        parseConfigs();
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getStringConfig() {
        return stringConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getGenericConfig() {
        return webViewConfig;
    }

    public void parseConfigs() {
        parseGenericConfig();
        parseStringConfig();
    }

    public final void parseStringConfig() {
        JSONObject jsonObject = configJson.optJSONObject("data");
        if (jsonObject == null) {
            stringConfig = new RefStringConfigAdNetworksDetails();
        } else {
            // The section is serialized back to a string because Gson parses text, not org.json
            // objects.
            stringConfig = gson.fromJson(jsonObject.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseGenericConfig() {
        JSONObject jsonObject = configJson.optJSONObject("wv");
        if (jsonObject == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            webViewConfig = gson.fromJson(jsonObject.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }


}
