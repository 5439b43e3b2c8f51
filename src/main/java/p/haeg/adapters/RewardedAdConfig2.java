/*
 * Holds the rewarded-format config. After the base init(), it parses the "max_adview" and "wv"
 * sections of the raw JSON into network detail objects through Gson, and uses empty objects when a
 * section is missing.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public class RewardedAdConfig2 extends AdConfigBase2 {

    public RefGenericConfigAdNetworksDetails maxConfig;
    public RefGenericConfigAdNetworksDetails wvConfig;

    public RewardedAdConfig2(@Nullable JSONObject config) {
        super("rewarded", config);
    }

    @Override
    public void init() {
        super.init();
        parseMaxConfig();
        parseWvConfig();
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getMaxConfig() {
        return maxConfig;
    }

    public RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }

    public final void parseMaxConfig() {
        JSONObject maxConfig2 = rawJson.optJSONObject("max_adview");
        // A missing "max_adview" gives an empty default object, so getMaxConfig() is non-null
        // after init().
        if (null == maxConfig2) {
            maxConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        // A present section is converted through its string form into Gson.
        maxConfig = gson.fromJson(maxConfig2.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseWvConfig() {
        JSONObject wvConfig2 = rawJson.optJSONObject("wv");
        // Uses the same empty fallback as the max config, so getWvConfig() is non-null after
        // init().
        if (null == wvConfig2) {
            wvConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        wvConfig = gson.fromJson(wvConfig2.toString(), RefGenericConfigAdNetworksDetails.class);
    }

}
