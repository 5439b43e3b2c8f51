package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a click threshold report: the item as Gson writes it (its serialized names).
 */
public final class ClickReportSerializer {

    private ClickReportSerializer() {
    }

    @NonNull
    public static JSONObject serialize(@NonNull ClickThresholdData.ClickThresholdItem item) {
        try {
            return new JSONObject(new Gson().toJson(item));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
