/*
 * Builds one shared Gson instance with custom type adapters for Integer, Long, Double, Float
 * (boxed and primitive) and String, and wraps parsing and serializing so that failures become null
 * instead of exceptions. fromJson catches every exception. toJson retries once when serialization
 * hits a ConcurrentModificationException and returns null if the retry also fails. Logging of
 * failures happens only when AppUtils reports logcat enabled.
 */
package app.json.util;

import android.text.TextUtils;
import android.util.Log;

import app.util7.AppUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mi.selletec.ui.globalsearch.utils.json.adapter.DoubleTypeAdapter;
import com.mi.selletec.ui.globalsearch.utils.json.adapter.FloatTypeAdapter;
import com.mi.selletec.ui.globalsearch.utils.json.adapter.IntegerTypeAdapter;
import com.mi.selletec.ui.globalsearch.utils.json.adapter.LongTypeAdapter;
import com.mi.selletec.ui.globalsearch.utils.json.adapter.StringTypeAdapter;

import java.util.ConcurrentModificationException;

public abstract class SimpleGsonUtil {

    public static final Gson gson;

    static {
        new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        IntegerTypeAdapter integerTypeAdapter = new IntegerTypeAdapter();
        DoubleTypeAdapter doubleTypeAdapter = new DoubleTypeAdapter();
        LongTypeAdapter longTypeAdapter = new LongTypeAdapter();
        FloatTypeAdapter floatTypeAdapter = new FloatTypeAdapter();
        StringTypeAdapter stringTypeAdapter = new StringTypeAdapter();
        // The same adapter instance is registered for each boxed type and its primitive, so
        // wrapper fields and primitive fields are read and written the same way.
        GsonBuilder builder = new GsonBuilder()
                .registerTypeAdapter(Integer.class, integerTypeAdapter)
                .registerTypeAdapter(int.class, integerTypeAdapter)
                .registerTypeAdapter(Long.class, longTypeAdapter)
                .registerTypeAdapter(long.class, longTypeAdapter)
                .registerTypeAdapter(Double.class, doubleTypeAdapter)
                .registerTypeAdapter(double.class, doubleTypeAdapter)
                .registerTypeAdapter(Float.class, floatTypeAdapter)
                .registerTypeAdapter(float.class, floatTypeAdapter)
                .registerTypeAdapter(String.class, stringTypeAdapter);
        // This is the only builder result kept; it keeps Gson's default HTML escaping.
        gson = builder.create();
        builder.disableHtmlEscaping().create();
    }

    /**
     * Returns the parsed instance of cls, or null on any exception, for example a type mismatch or
     * malformed input. A null str gives null, following Gson's own behaviour.
     */
    public static Object fromJson(Class cls, String str) {
        try {
            if (gson != null) {
                try {
                    return gson.fromJson(str, cls);
                } catch (Exception e2) {
                    if (AppUtils.isLogcatEnabled()) {
                        e2.printStackTrace();
                    }
                    // The rethrow is caught by the outer handler, which also returns null.
                    throw e2;
                }
            }
        } catch (Exception e3) {
            if (AppUtils.isLogcatEnabled()) {
                e3.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isEmptyJson(String json) {
        // Only exact matches count, so "{ }" with a space is treated as non-empty.
        return TextUtils.isEmpty(json) || json.equals("{}") || json.equals("[]");
    }

    /**
     * Returns null when gson is null. On the first attempt only ConcurrentModificationException is
     * caught, so any other serialization error reaches the caller.
     */
    public static String toJson(Object obj) {
        Gson gson2 = gson;
        if (gson2 != null) {
            try {
                return gson2.toJson(obj);
            } catch (ConcurrentModificationException e2) {
                if (AppUtils.isLogcatEnabled()) {
                    Log.d("SimpleGsonUtil", e2.toString());
                }
                // Retry once if the object was modified while being serialized
                try {
                    // The retry uses the same object. Any failure here, of any exception type,
                    // gives null.
                    return gson2.toJson(obj);
                } catch (Exception e3) {
                    if (!AppUtils.isLogcatEnabled()) {
                        return null;
                    }
                    Log.d("SimpleGsonUtil", e3.toString());
                    return null;
                }
            }
        } else {
            return null;
        }
    }

}
