package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

import app.ads.Strings;

/**
 * An AppLovin format's config, read from the object under the format's key: the ad object lookup ("obj"),
 * the mediation adapter ("m_obj"), its zone listeners ("zone"), the JSON build ("json"), the general
 * value ("general") and the raw ad ("raw"). A missing entry gives an empty details instance.
 */
public class AppLovinSettings extends PlayerConfigHolder {
    public final Gson gson = Strings.createGson();
    @NonNull
    protected JSONObject configJson;
    private RefGenericConfigAdNetworksDetails mdConfig;
    private RefGenericConfigAdNetworksDetails networkDetails;
    private RefGenericConfigAdNetworksDetails zoneNetworkDetails;
    private RefGenericConfigAdNetworksDetails json;
    private RefGenericConfigAdNetworksDetails general;
    private RefGenericConfigAdNetworksDetails rawConfig;

    public AppLovinSettings(@Nullable JSONObject config, @NonNull String adFormat) {
        super(config, adFormat);
        JSONObject formatJson = config == null ? null : config.optJSONObject(adFormat);
        configJson = formatJson == null ? new JSONObject() : formatJson;
        onConfigLoaded();
    }

    /** Parses the entries; subclasses parse theirs after this. */
    public void onConfigLoaded() {
        mdConfig = parseDetails("obj");
        networkDetails = parseDetails("m_obj");
        zoneNetworkDetails = parseDetails("zone");
        json = parseDetails("json");
        general = parseDetails("general");
        rawConfig = parseDetails("raw");
    }

    @NonNull
    private RefGenericConfigAdNetworksDetails parseDetails(@NonNull String key) {
        JSONObject entry = configJson.optJSONObject(key);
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
    public RefGenericConfigAdNetworksDetails getNetworkDetails() {
        return networkDetails;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getZoneNetworkDetails() {
        return zoneNetworkDetails;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getJson() {
        return json;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getGeneral() {
        return general;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getRawConfig() {
        return rawConfig;
    }
}
