/*
 * AdJsonProvider with no JSON of its own: getJson and getAdData return null, and getJsonWithParams
 * returns the holder's data only when it is a JSONObject.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultAdDataProvider implements AdJsonProvider {

    @Nullable
    @Override
    public JSONObject getJson(@NonNull Object adapter) throws JSONException {
        return null;
    }

    @Nullable
    @Override
    public JSONObject getJsonWithParams(@NonNull Object adapter, AdHolder bidding) {
        // A null holder or non-JSONObject data both give null.
        if (bidding != null && bidding.getData() instanceof JSONObject) {
            return (JSONObject) bidding.getData();
        }
        return null;
    }

    @Nullable
    @Override
    public AdEventListener2 getAdData() {
        return null;
    }
}
