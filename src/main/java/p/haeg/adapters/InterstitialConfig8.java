/*
 * Format settings that FormatSettings builds from the given JSON under the "interstitial" key.
 */
package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class InterstitialConfig8 extends FormatSettings {

    public InterstitialConfig8(@Nullable JSONObject jsonObject) {
        super(jsonObject, "interstitial");
    }

}
