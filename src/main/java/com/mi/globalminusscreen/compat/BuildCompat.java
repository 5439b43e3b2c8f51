/*
 * Reports whether the device is a tablet by reflectively reading IS_TABLET from miui.os.Build, but
 * only when DeviceUtils2 says the custom UI is present. Otherwise, or on any reflection failure,
 * it answers false.
 */
package com.mi.globalminusscreen.compat;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.ReflectUtil;
import app.util4.DeviceUtils2;

/**
 * Compat from API "miui.os.Build"
 */
public class BuildCompat {
    public static boolean isTablet() {
        MethodRecorder.i(14);
        if (DeviceUtils2.isMiuiCustomUi()) {
            try {
                Class<?> c = Class.forName("miui.os.Build");
                boolean result = (Boolean) ReflectUtil.invokeStaticNoArg(c, "IS_TABLET");
                MethodRecorder.o(14);
                return result;
            } catch (Throwable e) {
                MethodRecorder.o(14);
                return false;
            }
        } else {
            MethodRecorder.o(14);
            return false;
        }
    }
}
