/*
 * Reads the data settings of a native ad section into a RefJsonConfigAdNetworksDetails, using an
 * empty object when the native section or its data entry is missing.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

import app.ads.Strings;

public class NativeConfig {

    public final Gson gson = Strings.createGson();

    public RefJsonConfigAdNetworksDetails dataConfig;
    public JSONObject nativeJson = new JSONObject();

    public NativeConfig(JSONObject json) {
        if(json != null && json.optJSONObject("native") != null) {
            nativeJson = json.optJSONObject("native");
        }
        // Called once from the constructor, so getConfig returns a non-null config afterwards.
        parseData();
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getConfig() {
        return dataConfig;
    }

    public final void parseData() {
        JSONObject dataJson = nativeJson.optJSONObject("data");
        if (dataJson == null) {
            dataConfig = new RefJsonConfigAdNetworksDetails();
        } else {
            dataConfig = gson.fromJson(dataJson.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }
}
