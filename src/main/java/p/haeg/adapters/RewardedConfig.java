/*
 * Settings for the rewarded format. The given JSON, which may be null, is passed to FormatSettings
 * along with the name "rewarded".
 */
package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class RewardedConfig extends FormatSettings {
    public RewardedConfig(@Nullable JSONObject configJson) {
        super(configJson, "rewarded");
    }
}
