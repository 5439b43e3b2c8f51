package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Meson rewarded config, read from the "rewarded" section of the JSON it is given.
 */
public class MesonRewardedAdapter extends AdNetworkConfig5 {

    public MesonRewardedAdapter(@Nullable JSONObject json) {
        super(json, "rewarded");
    }
}
