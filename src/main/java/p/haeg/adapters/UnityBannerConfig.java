package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * Unity banner config, read from the "banner" section: the base sections and the banner object lookup ("obj").
 */
public class UnityBannerConfig extends AdConfigBase {
    @NonNull
    public final RefGenericConfigAdNetworksDetails details;

    public UnityBannerConfig(@Nullable JSONObject json) {
        super(json, "banner");
        JSONObject obj = configJson == null ? null : configJson.optJSONObject("obj");
        details = obj == null ? new RefGenericConfigAdNetworksDetails() : gson.fromJson(obj.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getDetails() {
        return details;
    }
}
