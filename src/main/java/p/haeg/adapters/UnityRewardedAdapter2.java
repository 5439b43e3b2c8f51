package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Unity rewarded config, read from the "rewarded" section of the JSON it is given.
 */
public class UnityRewardedAdapter2 extends AdConfigBase {

    public UnityRewardedAdapter2(@Nullable JSONObject json) {
        super(json, "rewarded");
    }

}
