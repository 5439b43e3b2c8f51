/*
 * Picks one mediation's section out of a JSON config and parses it with Gson into
 * RefConfigMediationDetails during construction.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.mediations.RefConfigMediationDetails;
import com.google.gson.Gson;

import app.ads.Strings;

import org.json.JSONObject;

public class MediationConfigHolder {
    public final Gson gson = Strings.createGson();
    public JSONObject json = new JSONObject();
    public RefConfigMediationDetails mediationDetails;

    public MediationConfigHolder(@Nullable JSONObject json, @NonNull String configKey) {
        // When the input JSON is null or lacks configKey, this.json stays an empty object, and
        // Gson parses that into a details object with default values.
        if (json != null) {
            // If the key is present but its value is not an object, optJSONObject returns null.
            // parseDetails then builds a plain RefConfigMediationDetails.
            if (json.has(configKey)) {
                this.json = json.optJSONObject(configKey);
            }
        }
        this.parseDetails();
    }

    @NonNull
    public Integer getMediationId() {
        return this.mediationDetails.getMd();
    }

    public void parseDetails() {
        if (this.json == null) {
            this.mediationDetails = new RefConfigMediationDetails();
        } else {
            this.mediationDetails = gson.fromJson(this.json.toString(), RefConfigMediationDetails.class);
        }
    }
}
