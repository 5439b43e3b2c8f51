/*
 * Resolves the current process name, first from Application.getProcessName() on API 28 and above,
 * then by reflectively calling ActivityThread.currentProcessName() when that gives null or an
 * empty string. getProcessName stores the latest result in a static field and overwrites it on
 * every call.
 */
package com.xiaomi.miglobaladsdk.internal.process;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import app.util4.Logger2;

import java.lang.reflect.Method;

public abstract class ProcessUtil {

    private static String cachedProcessName;

    // 反射获取进程名
    public static String getReflectProcessName() {
        // Any failure, such as a missing class or method, denied access or a throwing invocation,
        // is logged and falls through to the null return.
        try {
            // 通过反射拿到ActivityThread
            Class<?> clazz = Class.forName(
                    "android.app.ActivityThread", false,
                    Application.class.getClassLoader()
            );
            // 拿到静态方法 (currentProcessName)
            Method method = clazz.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            // 执行Method，静态方法可以传null
            Object result = method.invoke(null);
            // A null or non-String result also ends in the null return below.
            if (result instanceof String) {
                // 返回值强转成String类型，并返回
                return (String) result;
            }
        } catch (Exception e) {
            Logger2.warn("ProcessUtil", "", e);
        }
        return null;
    }

    // 获取进程名
    public static String getProcessName() {
        cachedProcessName = getProcessNameFromApp();
        if (TextUtils.isEmpty(cachedProcessName)) {
            cachedProcessName = getReflectProcessName();
        }
        return cachedProcessName;
    }

    // 尝试Application获取进程名
    public static String getProcessNameFromApp() {
        // Application.getProcessName only exists from API 28 (P), so older devices return null
        // here and getProcessName falls back to reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        return Application.getProcessName();
    }
}
