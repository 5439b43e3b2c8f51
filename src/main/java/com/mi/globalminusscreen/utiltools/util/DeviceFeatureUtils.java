/*
 * Answers device capability questions: whether step counting can be used, and whether the current
 * home app is one specific launcher package. Step support needs both the sensor check in
 * isDeviceStepSupported and UtilCompat's phone-level flag. The sensor lookup is cached in
 * stepSupported after its first run, and any error along the way reads as unsupported.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.mi.globalminusscreen.compat.UtilCompat;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

import app.util4.DeviceUtils2;

public abstract class DeviceFeatureUtils {
    /**
     * Null until the first sensor lookup, then TRUE or FALSE for the rest of the process; setting
     * it back to null forces a new lookup.
     */
    public static Boolean stepSupported;

    static {
        GlobalUtils.Region region = GlobalUtils.Region.CHINA;
        GlobalUtils.HealthRegion healthRegion = GlobalUtils.HealthRegion.INDONESIA;
        GlobalUtils.SupportRst supportRst = GlobalUtils.SupportRst.NONE;
        ArrayList keyList = new ArrayList<>();
        ArrayList regionList = new ArrayList<>();
        stepSupported = null;
        keyList.add("key_cricket_match");
        regionList.add("IN");
    }

    public static boolean isPhoneStepSupported(Context context) {
        MethodRecorder.i(9747);
        if (context == null) {
            MethodRecorder.o(9747);
            return false;
        }
        try {
            // The device check runs first, so the UtilCompat flag is not consulted when the sensor
            // is missing or a privacy flow is needed.
            if (!isDeviceStepSupported(context) || !UtilCompat.phoneStepSupported()) {
                MethodRecorder.o(9747);
                return false;
            }
            MethodRecorder.o(9747);
            return true;
        } catch (Throwable e) {
            MethodRecorder.o(9747);
            return false;
        }
    }

    // Step counter sensor (TYPE_STEP_COUNTER) present and privacy mode not restricting it
    private static boolean isDeviceStepSupported(Context context) {
        boolean supported;
        MethodRecorder.i(9746);
        // This check comes before the cache, so a needed privacy flow returns false without
        // recording anything in stepSupported.
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(9746);
            return false;
        }
        if (stepSupported == null) {
            stepSupported = Boolean.valueOf(((SensorManager) context.getSystemService("sensor")).getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null);
        }
        Boolean bool = stepSupported;
        if (bool != null && bool.booleanValue()) {
            supported = true;
        } else {
            supported = false;
        }
        MethodRecorder.o(9746);
        return supported;
    }

    public static boolean isGlobalLauncher() {
        MethodRecorder.i(9754);
        // TextUtils.equals accepts a null home package and returns false in that case.
        boolean equals = TextUtils.equals(DeviceUtils2.getHomePackage(), "com.mi.android.globallauncher");
        MethodRecorder.o(9754);
        return equals;
    }
}
