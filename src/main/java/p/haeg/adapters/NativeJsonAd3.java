/*
 * Passes the JSON, which may be null, and the fixed string "native" to MediationConfigHolder.
 */
package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class NativeJsonAd3 extends MediationConfigHolder {
    public NativeJsonAd3(@Nullable JSONObject jsonMD) {
        super(jsonMD, "native");
    }

}
