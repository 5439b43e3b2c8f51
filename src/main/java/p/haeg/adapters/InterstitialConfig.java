/*
 * Interstitial settings on top of AppLovinSettings. After the parent finishes loading, the "adap"
 * object in configJson is parsed with Gson into adNetworkDetails. If there is no "adap" object, a
 * default-constructed details instance is used instead, so once onConfigLoaded has run the field
 * is set in both cases.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

public class InterstitialConfig extends AppLovinSettings {
    public RefStringConfigAdNetworksDetails adNetworkDetails;

    public InterstitialConfig(@Nullable JSONObject configJson) {
        super(configJson, "interstitial");
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getAdNetworkDetails() {
        return adNetworkDetails;
    }

    public final void parseAdNetworkDetails() {
        JSONObject adapterJson = configJson.optJSONObject("adap");
        if (adapterJson == null) {
            adNetworkDetails = new RefStringConfigAdNetworksDetails();
            return;
        }
        adNetworkDetails = gson.fromJson(adapterJson.toString(), RefStringConfigAdNetworksDetails.class);
    }

    @Override
    public void onConfigLoaded() {
        // The parent load runs first, before configJson is read here.
        super.onConfigLoaded();
        parseAdNetworkDetails();
    }
}
