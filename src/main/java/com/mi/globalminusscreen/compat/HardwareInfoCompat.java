/*
 * Reads free and total physical memory by reflectively calling static no-argument methods of
 * miui.util.HardwareInfo, but only when DeviceUtils2 reports the custom UI. Both methods share the
 * same shape. They return 0 when the custom UI is absent or when the class lookup, the call or the
 * Long unboxing throws, so callers cannot tell a failed read from a real zero.
 */
package com.mi.globalminusscreen.compat;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.ReflectUtil;
import app.util4.DeviceUtils2;

/**
 * Compat from API "miui.util.HardwareInfo"
 */
public class HardwareInfoCompat {
    public static long getFreeMemory() {
        MethodRecorder.i(12);
        if (DeviceUtils2.isMiuiCustomUi()) {
            try {
                Class<?> c = Class.forName("miui.util.HardwareInfo");
                long result = (Long) ReflectUtil.invokeStaticNoArg(c, "getFreeMemory");
                MethodRecorder.o(12);
                return result;
            } catch (Throwable e) {
                MethodRecorder.o(12);
                return 0L;
            }
        } else {
            MethodRecorder.o(12);
            return 0L;
        }
    }

    public static long getTotalPhysicalMemory() {
        MethodRecorder.i(13);
        if (DeviceUtils2.isMiuiCustomUi()) {
            try {
                Class<?> c = Class.forName("miui.util.HardwareInfo");
                long result = (Long) ReflectUtil.invokeStaticNoArg(c, "getTotalPhysicalMemory");
                MethodRecorder.o(13);
                return result;
            } catch (Throwable e) {
                MethodRecorder.o(13);
                return 0L;
            }
        } else {
            MethodRecorder.o(13);
            return 0L;
        }
    }
}
