/*
 * Hands the config JSON, which may be null, to AdConfigBase together with the fixed string
 * "interstitial".
 */
package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class InterstitialJsonAdapter extends AdConfigBase {

    public InterstitialJsonAdapter(@Nullable JSONObject json) {
        super(json, "interstitial");
    }

}
