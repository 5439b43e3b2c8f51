/*
 * Finds the name of the current process, first through Application.getProcessName on Android P and
 * later, then by reflection on ActivityThread. getProcessName stores the answer in a static field
 * but recomputes it on every call.
 */
package com.xiaomi.utils;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

import app.util4.Logger2;

public class ProcessUtil {
    private static String cachedProcessName;

    /**
     * 通过反射读取 ActivityThread 的当前进程名
     */
    public static String getCurrentProcessName() {
        String processName = null;
        try {
            // Loads the class without initializing it and calls its static method with a null
            // receiver; a non-String result or any exception yields null after logging.
            Class activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = activityThread.getDeclaredMethod("currentProcessName", new Class[0]);
            method.setAccessible(true);
            Object result = method.invoke(null, new Object[0]);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Exception e) {
            Logger2.exception("ProcessUtil", "", e);
        }

        return processName;
    }

    @Nullable
    public static String getProcessName() {
        // Overwrites the cached field on each call instead of reusing an earlier value.
        cachedProcessName = getApplicationProcessName();
        if (TextUtils.isEmpty(cachedProcessName)) {
            cachedProcessName = getCurrentProcessName();
        }
        return cachedProcessName;
    }


    /**
     * 仅适用于P以上版本
     */
    public static String getApplicationProcessName() {
        // Below Android P this returns null, so getProcessName falls back to reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        return Application.getProcessName();
    }

}
