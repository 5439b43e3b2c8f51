package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * Mintegral banner config, read from the "banner" section: the banner webview's depth ("wv"; an empty details
 * instance when absent).
 */
public class MintegralBannerConfig extends AdConfigBase2 {
    public RefGenericConfigAdNetworksDetails mdConfig;

    public MintegralBannerConfig(@Nullable JSONObject config) {
        super("banner", config);
    }

    @Override
    public void init() {
        super.init();
        JSONObject wv = rawJson.optJSONObject("wv");
        mdConfig = wv == null ? new RefGenericConfigAdNetworksDetails() : gson.fromJson(wv.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getMdConfig() {
        return mdConfig;
    }
}
