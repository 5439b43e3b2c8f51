/*
 * Calls hidden WindowManagerGlobal methods in two steps: it gets the instance through the static
 * getInstance, then invokes the method on that instance by reflection. A failure in either step is
 * swallowed, and finally blocks close the recorder pair on each path.
 */
package com.mi.globalminusscreen.compat;

import android.os.IBinder;
import android.view.View;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.ReflectUtil;
import app.util4.DeviceUtils2;

public class WindowManagerGlobalCompat {
    /**
     * Runs on every build: unlike trimMemory, there is no UI check before the reflective call.
     */
    public static void closeAllExceptView(IBinder token, View view, String exceptionPackage, String exceptionClass){
        MethodRecorder.i(48);
        try {
            Class<?> windowManagerGlobalCls = Class.forName("android.view.WindowManagerGlobal");
            Object instance = ReflectUtil.invokeStaticNoArg(windowManagerGlobalCls, "getInstance");

            ReflectUtil.invokeOnObject(instance, "closeAllExceptView",
                    new Class[]{IBinder.class, View.class, String.class, String.class},
                    token, view, exceptionPackage, exceptionClass);
        } catch (Throwable ignore) {
        } finally {
            MethodRecorder.o(48);
        }
    }

    public static void trimMemory(int level) {
        MethodRecorder.i(49);
        // Uses the native Android UI check, not the custom UI check used elsewhere, and skips the
        // reflective call entirely when that check is true.
        if (DeviceUtils2.isNativeAndroidUi()) {
            MethodRecorder.o(49);
            return;
        }

        try {
            Class<?> windowManagerGlobalCls = Class.forName("android.view.WindowManagerGlobal");
            Object instance = ReflectUtil.invokeStaticNoArg(windowManagerGlobalCls, "getInstance");

            ReflectUtil.invokeOnObject(instance, "trimMemory",
                    new Class[]{int.class},
                    level);
        } catch (Throwable ignore) {
        } finally {
            MethodRecorder.o(49);
        }
    }
}
