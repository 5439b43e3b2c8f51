package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Facebook rewarded config: the player settings of the "rewarded" section (the twin of
 * InterstitialConfig3, whose extra sections nothing reads for rewarded ads).
 */
public class FacebookRewardedConfig extends PlayerConfigHolder {

    public FacebookRewardedConfig(@Nullable JSONObject json) {
        super(json, "rewarded");
    }
}
