package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

import app.ads.Strings;

/**
 * A Chartboost format's config, read from the object under the format's key: the depths of the ad's
 * data ("md") and the ad object lookup ("obj"). A missing entry gives an empty details instance.
 */
public class FormatSettings extends PlayerConfigHolder {
    public final Gson gson = Strings.createGson();
    @NonNull
    private final RefGenericConfigAdNetworksDetails mdConfig;
    @NonNull
    private final RefGenericConfigAdNetworksDetails details;

    public FormatSettings(@Nullable JSONObject config, @NonNull String adFormat) {
        super(config, adFormat);
        JSONObject formatJson = config == null ? null : config.optJSONObject(adFormat);
        mdConfig = parseDetails(formatJson, "md");
        details = parseDetails(formatJson, "obj");
    }

    @NonNull
    private RefGenericConfigAdNetworksDetails parseDetails(@Nullable JSONObject formatJson, @NonNull String key) {
        JSONObject entry = formatJson == null ? null : formatJson.optJSONObject(key);
        if (entry == null) {
            return new RefGenericConfigAdNetworksDetails();
        }
        return gson.fromJson(entry.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getMdConfig() {
        return mdConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getDetails() {
        return details;
    }
}
