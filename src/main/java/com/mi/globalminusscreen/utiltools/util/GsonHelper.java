/*
 * Converts between JSON and objects through one shared Gson instance. Parse and serialization
 * exceptions are caught and logged, and the caller gets null or a possibly partial list instead of
 * an exception.
 */
package com.mi.globalminusscreen.utiltools.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class GsonHelper {
    /**
     * Created once at class load and shared by the methods below; a Gson instance can be used from
     * several threads at once.
     */
    public static final Gson gson = new Gson();

    /**
     * Deserializes into the given class; returns null when parsing throws, and Gson itself returns
     * null for a null or empty json string.
     */
    public static Object fromJsonBean(Class clazz, String json) {
        MethodRecorder.i(8936);
        if (gson != null) {
            try {
                Object obj = gson.fromJson(json, clazz);
                MethodRecorder.o(8936);
                return obj;
            } catch (Exception e) {
                AppLog.logErrorWithThrowable("GsonUtil", "GsonToBean error", e);
            }
        }
        MethodRecorder.o(8936);
        return null;
    }

    /**
     * Takes a reflective Type, so generic targets such as a list of beans keep their element type,
     * which a plain Class cannot express.
     */
    public static Object fromJsonType(String json, Type type) {
        MethodRecorder.i(8937);
        if (gson != null) {
            try {
                Object obj = gson.fromJson(json, type);
                MethodRecorder.o(8937);
                return obj;
            } catch (Exception e) {
                AppLog.logErrorWithThrowable("GsonUtil", "GsonToBean error", e);
            }
        }
        MethodRecorder.o(8937);
        return null;
    }

    public static Gson getGson() {
        MethodRecorder.i(8934);
        MethodRecorder.o(8934);
        return gson;
    }

    /**
     * Parses the text as a JSON array and converts each element, in order, to the given class. On
     * failure the list built so far is returned: with Integer.class, "[1,\"x\"]" yields [1], and
     * non-array input yields an empty list.
     */
    public static ArrayList jsonToList(Class clazz, String json) {
        MethodRecorder.i(8938);
        // Uses a fresh default Gson rather than the shared field; both have the same default
        // configuration.
        Gson gson = new Gson();
        ArrayList arrayList = new ArrayList();
        try {
            Iterator it = new JsonParser().parse(json).getAsJsonArray().iterator();
            while (it.hasNext()) {
                arrayList.add(gson.fromJson((JsonElement) it.next(), clazz));
            }
        } catch (Exception e) {
            AppLog.logErrorWithThrowable("GsonUtil", " jsonToList error", e);
        }
        MethodRecorder.o(8938);
        return arrayList;
    }

    /**
     * Returns null only when serialization throws; a null object serializes to the text "null".
     */
    public static String toJsonString(Object object) {
        MethodRecorder.i(8935);
        String str = null;
        Gson gson = GsonHelper.gson;
        if (gson != null) {
            try {
                str = gson.toJson(object);
            } catch (Exception e) {
                AppLog.logErrorWithThrowable("GsonUtil", "GsonString error", e);
            }
        }
        MethodRecorder.o(8935);
        return str;
    }
}
