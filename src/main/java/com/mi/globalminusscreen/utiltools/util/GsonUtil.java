/*
 * Converts between objects and JSON with one shared Gson instance. Each method logs a failure and
 * returns null, or an empty or partial list, instead of throwing.
 */
package com.mi.globalminusscreen.utiltools.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import app.util4.Logger2;

public abstract class GsonUtil {
    public static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        MethodRecorder.i(9945);
        String str = null;
        Gson gson2 = gson;
        if (gson2 != null) {
            try {
                // Gson writes a null object as the text "null", so a null result here always means
                // serialization threw.
                str = gson2.toJson(obj);
            } catch (Exception e) {
                Logger2.errorWithThrowable("GsonUtil", "GsonString error", e);
            }
        }
        MethodRecorder.o(9945);
        return str;
    }

    public static Object jsonToBean(Class cls, String str) {
        MethodRecorder.i(9946);
        Object obj = null;
        Gson gson2 = gson;
        if (gson2 != null) {
            try {
                // Gson returns null for a null input string, so null here means either no input or
                // a parse error.
                obj = gson2.fromJson(str, cls);
            } catch (Exception e) {
                Logger2.errorWithThrowable("GsonUtil", "GsonToBean error", e);
            }
        }
        MethodRecorder.o(9946);
        return obj;
    }

    public static Object jsonToType(String str, Type type) {
        MethodRecorder.i(9947);
        Object obj = null;
        Gson gson2 = gson;
        if (gson2 != null) {
            try {
                // Takes a full Type, so generic targets such as the TypeToken subclasses keep
                // their type arguments.
                obj = gson2.fromJson(str, type);
            } catch (Exception e) {
                Logger2.errorWithThrowable("GsonUtil", "GsonToBean error", e);
            }
        }
        MethodRecorder.o(9947);
        return obj;
    }

    public static Gson getGson() {
        MethodRecorder.i(9944);
        Gson gson2 = gson;
        MethodRecorder.o(9944);
        return gson2;
    }

    public static <T> ArrayList<T> jsonToList(Class<T> cls, String str) {
        MethodRecorder.i(9948);
        // A fresh Gson is built on each call instead of using the shared one, and each element is
        // converted separately with cls as the target.
        Gson gson2 = new Gson();
        ArrayList<T> arrayList = new ArrayList<>();
        try {
            // Input that is not a JSON array, including an empty string, throws here and leaves
            // the list empty.
            Iterator<JsonElement> it = new JsonParser().parse(str).getAsJsonArray().iterator();
            while (it.hasNext()) {
                // If one element fails, the elements converted before it stay in the returned
                // list; for example, "[{\"a\":1},\"x\"]" with a bean class returns one item.
                arrayList.add(gson2.fromJson(it.next(), cls));
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable("GsonUtil", " jsonToList error", e);
        }
        MethodRecorder.o(9948);
        return arrayList;
    }
}
