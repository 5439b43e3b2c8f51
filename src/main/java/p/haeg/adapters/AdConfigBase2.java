/*
 * Holds one ad network's config section, picked from the payload by the network key, and parses
 * its "raw" object into network details through Gson. The constructor selects the section first
 * and then calls init, which runs parseDetails, so a subclass that overrides init must still call
 * parseDetails for the details to be set.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

import app.ads.Strings;

public abstract class AdConfigBase2 extends PlayerConfigHolder {

    public JSONObject rawJson = new JSONObject();
    public final Gson gson;

    public RefStringConfigAdNetworksDetails adNetworkDetails;

    @NonNull
    public RefStringConfigAdNetworksDetails getAdNetworkDetails() {
        return adNetworkDetails;
    }

    public AdConfigBase2(@NonNull final String adNetworkKey, @Nullable final JSONObject payload) {
        super(payload, adNetworkKey);
        gson = Strings.createGson();
        // A null payload, a missing key or a non-object value all leave rawJson as the empty
        // object it started as.
        if (payload != null && payload.has(adNetworkKey)) {
            JSONObject networkJson = payload.optJSONObject(adNetworkKey);
            if (networkJson != null) {
                this.rawJson = networkJson;
            }

        }
        init();
    }

    public void init() {
        parseDetails();
    }


    public final void parseDetails() {
        JSONObject detailsObj = rawJson.optJSONObject("raw");
        // Without a "raw" object the details become an empty instance, so getAdNetworkDetails
        // returns non-null once parseDetails has run.
        if (detailsObj != null) {
            adNetworkDetails = gson.fromJson(detailsObj.toString(), RefStringConfigAdNetworksDetails.class);
        } else {
            adNetworkDetails = new RefStringConfigAdNetworksDetails();
        }
    }

}
