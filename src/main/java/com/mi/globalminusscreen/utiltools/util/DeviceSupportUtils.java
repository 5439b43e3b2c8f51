/*
 * Answers two device-capability questions: whether the home package is one specific launcher, and
 * whether step counting is usable. The step check combines privacy consent, a cached sensor lookup
 * and a compat check.
 */
package com.mi.globalminusscreen.utiltools.util;

import app.util4.DeviceUtils2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.mi.globalminusscreen.compat.UtilCompat;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceSupportUtils {
    /**
     * Null until the first lookup made outside the privacy flow; after that it holds the sensor
     * result for the process, unless other code assigns this public field.
     */
    public static Boolean stepSensorSupported = null;

    static {
        List<String> cricketKeys = new ArrayList<>();
        List<String> cricketRegions = new ArrayList<>();
        cricketKeys.add("key_cricket_match");
        cricketRegions.add("IN");
    }

    public static boolean isLauncherProcess() {
        MethodRecorder.i(15802);
        // TextUtils.equals accepts null, so a missing home package simply yields false.
        boolean result = TextUtils.equals(DeviceUtils2.getHomePackage(), "com.mi.android.globallauncher");
        MethodRecorder.o(15802);
        return result;
    }
    /**
     * Returns false for a null context, while the privacy flow is pending, when no step-counter
     * sensor exists, or when the compat check says no; any Throwable, such as a null sensor
     * service, also ends in false.
     */
    public static boolean isStepCounterSupported(Context context) {
        MethodRecorder.i(15795);
        if (context == null) {
            MethodRecorder.o(15795);
            return false;
        }
        boolean supported = false;
        try {
            MethodRecorder.i(15794);
            boolean hasStepSensor;
            // Checked before the sensor, so nothing is queried or cached during the privacy flow.
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(15794);
                hasStepSensor = false;
            } else {
                // The sensor lookup is cached after the first query
                if (stepSensorSupported == null) {
                    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    stepSensorSupported = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
                }
                hasStepSensor = stepSensorSupported;
                MethodRecorder.o(15794);
            }
            if (hasStepSensor && UtilCompat.phoneStepSupported()) {
                supported = true;
            }
        } catch (Throwable ignore) {
            MethodRecorder.o(15795);
            return false;
        }
        MethodRecorder.o(15795);
        return supported;
    }
}
