/*
 * Answers two device capability questions: whether the current home package equals one fixed
 * package name, and whether step counting can be offered. The step-sensor lookup is cached in a
 * static Boolean after its first run, and it is skipped entirely while a privacy flow is pending.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import app.util4.DeviceUtils2;

import com.mi.globalminusscreen.compat.UtilCompat;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

public abstract class DeviceCapabilityUtils {

    /**
     * Null means the sensor has not been checked yet. Once it is set to true or false, nothing in
     * this class resets it.
     */
    public static Boolean stepSensorSupported;

    static {
        // Touches the region enums so they are initialized together with this class
        GlobalUtils.Region region = GlobalUtils.Region.CHINA;
        GlobalUtils.HealthRegion healthRegion = GlobalUtils.HealthRegion.INDONESIA;
        GlobalUtils.SupportRst supportRst = GlobalUtils.SupportRst.NONE;
        ArrayList<String> regionKeys = new ArrayList<>();
        ArrayList<String> regionRsts = new ArrayList<>();
        stepSensorSupported = null;
        regionKeys.add("key_cricket_match");
        regionRsts.add("IN");
    }

    /**
     * TextUtils.equals treats a null argument as unequal to a non-null one, so a null home package
     * gives false.
     */
    public static boolean isGlobalLauncher() {
        MethodRecorder.i(8910);
        boolean value = TextUtils.equals(DeviceUtils2.getHomePackage(), "com.mi.android.globallauncher");
        MethodRecorder.o(8910);
        return value;
    }

    /**
     * Returns true only when the context is non-null, no privacy flow is pending, a default step
     * counter sensor exists and UtilCompat.phoneStepSupported agrees. Any Throwable along the way
     * yields false.
     */
    public static boolean isStepCounterSupported(Context context) {
        MethodRecorder.i(8903);
        boolean supported = false;
        if (context == null) {
            MethodRecorder.o(8903);
            return false;
        }
        try {
            boolean local;
            MethodRecorder.i(8902);
            if (PrivacyConsent.needsPrivacyFlow()) {
                local = false;
                MethodRecorder.o(8902);
            } else {
                if (stepSensorSupported == null) {
                    SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                    stepSensorSupported = (sensor != null);
                }
                local = stepSensorSupported;
                MethodRecorder.o(8902);
            }
            // The cached sensor result is tested first, so phoneStepSupported is not called when
            // the sensor is absent or the privacy flow is pending.
            if (local && UtilCompat.phoneStepSupported()) {
                supported = true;
            }
        } catch (Throwable ignored) {
            MethodRecorder.o(8903);
            return false;
        }
        MethodRecorder.o(8903);
        return supported;
    }
}
