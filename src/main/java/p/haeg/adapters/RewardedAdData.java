/*
 * Passes the possibly null JSON to MediationConfigHolder with the key "rewarded".
 */
package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class RewardedAdData extends MediationConfigHolder {
    public RewardedAdData(@Nullable JSONObject data) {
        super(data, "rewarded");
    }
}
