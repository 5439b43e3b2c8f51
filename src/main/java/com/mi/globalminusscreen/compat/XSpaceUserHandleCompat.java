/*
 * Wraps the static methods of miui.securityspace.XSpaceUserHandle, reaching them by reflection so
 * this class loads on any build. Each method first checks DeviceUtils2.isMiuiCustomUi(). On other
 * systems, or when the lookup or call throws anything, it returns a fixed fallback: false, or the
 * drawable it was given. USER_XSPACE is resolved once, when the class is initialised. Each method
 * brackets its work with MethodRecorder.i and MethodRecorder.o under one id, and calls o on every
 * return path.
 */
package com.mi.globalminusscreen.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.ReflectUtil;
import app.util4.DeviceUtils2;

/**
 * 通过反射访问 miui.securityspace.XSpaceUserHandle
 */
public class XSpaceUserHandleCompat {

    private XSpaceUserHandleCompat() {

    }

    /**
     * Not final, because the static block below overwrites it. The value 999 remains whenever the
     * device check fails or the reflected field cannot be read.
     */
    public static int USER_XSPACE = 999;
    public static final String EXTRA_AUTH_CALL_XSPACE = "android.intent.extra.auth_to_call_xspace";

    /**
     * 静态初始化
     */
    static {
        // Catching Throwable covers a missing class or field and a failed cast of the field to
        // int, so class initialisation cannot fail here.
        if (DeviceUtils2.isMiuiCustomUi()) {
            try {
                Class<?> clazz = Class.forName("miui.securityspace.XSpaceUserHandle");
                USER_XSPACE = (int) ReflectUtil.getStaticField(clazz, "USER_XSPACE");
            } catch (Throwable e) {
                USER_XSPACE = 999;
            }
        } else {
            USER_XSPACE = 999;
        }
    }


    public static boolean isXSpaceUser(UserHandle userHandle) {
        MethodRecorder.i(39);

        if (!DeviceUtils2.isMiuiCustomUi()) {
            MethodRecorder.o(39);
            return false;
        }
        try {
            Class<?> clazz = Class.forName("miui.securityspace.XSpaceUserHandle");
            Class<?>[] argClz = {UserHandle.class};
            // If the reflected call yields null, unboxing the Boolean throws NullPointerException,
            // which the catch below turns into false.
            boolean result = (Boolean) ReflectUtil.invokeStaticDeclared(clazz, "isXSpaceUser", argClz, userHandle);
            MethodRecorder.o(39);
            return result;
        } catch (Throwable e) {
            MethodRecorder.o(39);
            return false;
        }
    }

    public static boolean isUidBelongtoXSpace(int uid) {
        MethodRecorder.i(40);

        if (!DeviceUtils2.isMiuiCustomUi()) {
            MethodRecorder.o(40);
            return false;
        }
        try {
            Class<?> clazz = Class.forName("miui.securityspace.XSpaceUserHandle");
            Class<?>[] argClz = {int.class};
            // The int uid is autoboxed for the varargs call, while argClz keeps the primitive
            // int.class so the declared method signature still matches.
            boolean result = (Boolean) ReflectUtil.invokeStaticDeclared(clazz, "isUidBelongtoXSpace", argClz, uid);
            MethodRecorder.o(40);
            return result;
        } catch (Throwable e) {
            MethodRecorder.o(40);
            return false;
        }
    }

    /**
     * Off MIUI, or when the reflected call fails, the caller's drawable comes back unchanged
     * instead of a badged one.
     */
    public static Drawable getXSpaceIcon(Context context, Drawable drawable) {
        MethodRecorder.i(41);

        if (!DeviceUtils2.isMiuiCustomUi()) {
            MethodRecorder.o(41);
            return drawable;
        }
        try {
            Class<?> clazz = Class.forName("miui.securityspace.XSpaceUserHandle");
            Class<?>[] argClz = {Context.class, Drawable.class};
            Drawable result = (Drawable) ReflectUtil.invokeStaticDeclared(clazz, "getXSpaceIcon", argClz, context, drawable);
            MethodRecorder.o(41);
            return result;
        } catch (Throwable e) {
            MethodRecorder.o(41);
            return drawable;
        }
    }

    public static boolean isAppInXSpace(Context context, String str) {
        MethodRecorder.i(42);

        if (!DeviceUtils2.isMiuiCustomUi()) {
            MethodRecorder.o(42);
            return false;
        }
        try {
            Class<?> clazz = Class.forName("miui.securityspace.XSpaceUserHandle");
            Class<?>[] argClz = {Context.class, String.class};
            boolean result = (Boolean) ReflectUtil.invokeStaticDeclared(clazz, "isAppInXSpace", argClz, context, str);
            MethodRecorder.o(42);
            return result;
        } catch (Throwable e) {
            MethodRecorder.o(42);
            return false;
        }
    }
}
