/*
 * Keeps one shared registry of host objects keyed by name and calls their methods by reflection
 * when a Bundle names an object, a method and an argument array. getJsObject(Object, String)
 * registers an object and returns its JsObject descriptor, and createParameters packs descriptors,
 * the calling package and an optional session into a Bundle. invoke(Bundle) unpacks a call, runs
 * invoke(String, String, Object[]) and wraps a Serializable result. Only methods annotated with
 * @JavascriptInterface are run, and an object must be registered before it can be called.
 */
package com.dalrero.customtabs;

import android.os.Bundle;
import android.util.ArrayMap;
import android.webkit.JavascriptInterface;

import com.dalrero.utils.MiCTLog;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

public final class CustomTabsJsAbility {
    private static final CustomTabsJsAbility INSTANCE = new CustomTabsJsAbility();

    private static final String TAG = "JsAbility";

    /**
     * Maps a registration name to its object; putting a second object under the same name replaces
     * the first.
     */
    private final Map<String, Object> mObjectCaches = new ArrayMap<>();

    /**
     * Builds a descriptor from the class alone and puts nothing into the cache.
     */
    public JsObject getJsObject(Class<?> cls) {
        return new JsObject(cls);
    }

    /**
     * A null bundle gives null; otherwise a Bundle is returned, empty when the call yields null,
     * fails or returns a non-Serializable value.
     */
    public Bundle invoke(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String string = bundle.getString(CustomTabsConstant.JS_NAME);
        String string2 = bundle.getString(CustomTabsConstant.JS_METHOD_NAME);
        // The arguments must have been stored as an Object[]; any other stored type makes this
        // cast throw.
        Object[] objArr = (Object[]) bundle.getSerializable(CustomTabsConstant.JS_METHOD_ARGS);
        MiCTLog miCTLog = MiCTLog.INSTANCE;
        Arrays.toString(objArr);
        miCTLog.getClass();
        Object invoke = invoke(string, string2, objArr);
        Bundle bundle2 = new Bundle();
        if (invoke instanceof Serializable) {
            bundle2.putSerializable(CustomTabsConstant.RESULT, (Serializable) invoke);
        } else if (invoke != null) {
            MiCTLog.INSTANCE.e(TAG, "result is not serializable", null);
        }
        return bundle2;
    }


    /**
     * Returns null when nothing is registered under str, when no matching annotated method exists,
     * or when the lookup or the call throws.
     */
    public Object invoke(String str, String str2, Object[] objArr) {
        MiCTLog miCTLog = MiCTLog.INSTANCE;
        Arrays.toString(objArr);
        miCTLog.getClass();
        Object object = this.mObjectCaches.get(str);
        if (object == null) {
            return null;
        }
        try {
            // Null arguments select a no-argument method. Types come from the runtime arguments,
            // so the signature must match exactly: args {5, "a"} look up m(int, String), and a
            // method declared m(long, String) or m(Integer, String) is not found.
            Class<?>[] convert = objArr == null ? new Class<?>[0] : convert(objArr);
            // getMethod sees only public methods, inherited ones included.
            Method method = object.getClass().getMethod(str2, convert);
            // Only the methods exposed to JavaScript may be called, as JsObject lists them
            return method.isAnnotationPresent(JavascriptInterface.class) ? method.invoke(object, objArr) : null;
        } catch (Exception e) {
            MiCTLog.INSTANCE.e(TAG, "getMethod error", e);
            return null;
        }
    }

    /**
     * Maps each boxed primitive to its primitive class and anything else to its runtime class; a
     * null element throws NullPointerException, which the caller's catch turns into a null result.
     */
    private Class<?>[] convert(Object... objArr) {
        Class<?>[] clsArr = new Class[objArr.length];
        for (int i = 0; i < objArr.length; i++) {
            if (objArr[i] instanceof Boolean) {
                clsArr[i] = Boolean.TYPE;
            } else if (objArr[i] instanceof Integer) {
                clsArr[i] = Integer.TYPE;
            } else if (objArr[i] instanceof Float) {
                clsArr[i] = Float.TYPE;
            } else if (objArr[i] instanceof Long) {
                clsArr[i] = Long.TYPE;
            } else if (objArr[i] instanceof Short) {
                clsArr[i] = Short.TYPE;
            } else if (objArr[i] instanceof Double) {
                clsArr[i] = Double.TYPE;
            } else if (objArr[i] instanceof Byte) {
                clsArr[i] = Byte.TYPE;
            } else if (objArr[i] instanceof Character) {
                clsArr[i] = Character.TYPE;
            } else {
                clsArr[i] = objArr[i].getClass();
            }
        }
        return clsArr;
    }

    /**
     * The session binder and id are added only when a session is given.
     */
    public static Bundle createParameters(String str, JsObject[] jsObjectArr, CustomTabsSession customTabsSession) {
        Bundle bundle = new Bundle();
        bundle.putString(CustomTabsConstant.CALLING_PACKAGE, str);
        bundle.putSerializable(CustomTabsConstant.JS_OBJECTS, jsObjectArr);
        if (customTabsSession != null) {
            bundle.putBinder(CustomTabsIntent.EXTRA_SESSION, customTabsSession.getBinder());
            bundle.putParcelable(CustomTabsIntent.EXTRA_SESSION_ID, customTabsSession.getId());
        }
        return bundle;
    }

    public static CustomTabsJsAbility get() {
        return INSTANCE;
    }

    /**
     * obj must be non-null because its class is read.
     */
    public JsObject getJsObject(Object obj, String str) {
        this.mObjectCaches.put(str, obj);
        return new JsObject(obj.getClass(), str);
    }

    public void clearCache(String str) {
        try {
            this.mObjectCaches.remove(str);
        } catch (Exception e) {
            MiCTLog.INSTANCE.e(TAG, "remove error", e);
        }
    }

    public void clearCaches() {
        this.mObjectCaches.clear();
    }

    public Object getOriginalObject(String str) {
        return this.mObjectCaches.get(str);
    }
}
