package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * AdMob native config, read from the "native" section: the base sections only (the twin of
 * GamNativeConfig, whose extra entries nothing reads for AdMob).
 */
public class TabShowEvent extends AdConfigBase3 {

    public TabShowEvent(@Nullable JSONObject jsonObject) {
        super(AdObjectType.ADMOB_NATIVE_JSON, jsonObject, "native");
        if (jsonObject != null && jsonObject.optJSONObject("native") != null) {
            configJson = jsonObject.optJSONObject("native");
        }
        parseAll();
    }
}
