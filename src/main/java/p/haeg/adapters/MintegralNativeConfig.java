package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Mintegral native config, read from the "native" section of the JSON it is given.
 */
public class MintegralNativeConfig extends AdConfigBase2 {

    public MintegralNativeConfig(@Nullable JSONObject config) {
        super("native", config);
    }
}
