package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * Mintegral interstitial config, read from the "interstitial" section: the video handler lookup ("obj"), the
 * LevelPlay ad object lookup ("lp_adap", null when absent), the webview's JSON depth ("wv") and the force-close
 * listener with its placement key ("fc"). A missing entry gives an empty details instance.
 */
public class MintegralAdConfig extends AdConfigBase2 {
    public RefGenericConfigAdNetworksDetails videoHandlerDetails;
    @Nullable
    public RefGenericConfigAdNetworksDetails levelPlayObjectDetails;
    public RefGenericConfigAdNetworksDetails jsonConfig;
    public RefStringConfigAdNetworksDetails forceCloseDetails;

    public MintegralAdConfig(@Nullable JSONObject config) {
        super("interstitial", config);
    }

    @Override
    public void init() {
        super.init();
        videoHandlerDetails = parse("obj");
        JSONObject levelPlayJson = rawJson.optJSONObject("lp_adap");
        levelPlayObjectDetails = levelPlayJson == null ? null : gson.fromJson(levelPlayJson.toString(), RefGenericConfigAdNetworksDetails.class);
        jsonConfig = parse("wv");
        JSONObject forceCloseJson = rawJson.optJSONObject("fc");
        forceCloseDetails = forceCloseJson == null ? new RefStringConfigAdNetworksDetails() : gson.fromJson(forceCloseJson.toString(), RefStringConfigAdNetworksDetails.class);
    }

    @NonNull
    private RefGenericConfigAdNetworksDetails parse(@NonNull String key) {
        JSONObject entry = rawJson.optJSONObject(key);
        return entry == null ? new RefGenericConfigAdNetworksDetails() : gson.fromJson(entry.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getVideoHandlerDetails() {
        return videoHandlerDetails;
    }

    @Nullable
    public RefGenericConfigAdNetworksDetails getLevelPlayObjectDetails() {
        return levelPlayObjectDetails;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getJsonConfig() {
        return jsonConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getForceCloseDetails() {
        return forceCloseDetails;
    }
}
