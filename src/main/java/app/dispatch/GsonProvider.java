/*
 * Builds one Gson instance, shared through INSTANCE, with a custom type adapter registered for Map
 * in place of Gson's default handling.
 */
package app.dispatch;

import com.ellelor.apimonitor.utils.JSONParser$MapTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

public final class GsonProvider {
    public static final GsonProvider INSTANCE = new GsonProvider();
    public final Gson gson;

    public GsonProvider() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Map.class, new JSONParser$MapTypeAdapter());
        gson = builder.create();
    }
}
