/*
 * Groups small device and region checks. The region enums match a region code against fixed
 * values, and Region can also match a locale language. isStepCounterSupported combines a privacy
 * gate, a cached step-counter sensor probe and a phone-level flag into one answer.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.mi.globalminusscreen.compat.UtilCompat;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Locale;

public final class GlobalUtils {

    /**
     * Null until the first probe runs; afterwards the stored result is reused instead of querying
     * the sensor manager again.
     */
    public static Boolean sStepSensorSupported = null;

    public enum SupportRst {
        NONE,
        SUPPORT,
        NOT_SUPPORT;
    }

    public enum Region {
        CHINA("CN", "zh"),
        INDIA("IN", "en");

        private final String mRegionCode;
        private final String mLocaleLang;

        Region(String regionCode, String localeLang) {
            mRegionCode = regionCode;
            mLocaleLang = localeLang;
        }

        private String getCode() {
            MethodRecorder.i(8828);
            String str = mRegionCode;
            MethodRecorder.o(8828);
            return str;
        }

        private String getLang() {
            MethodRecorder.i(8829);
            String str = mLocaleLang;
            MethodRecorder.o(8829);
            return str;
        }

        /**
         * True only when both code and language match. For example, INDIA with "IN" and a locale
         * whose language is "en" gives true, while the same code with language "hi" gives false. A
         * null regionCode yields false.
         */
        public boolean isSame(String regionCode, Locale locale) {
            MethodRecorder.i(8830);
            boolean equals = mRegionCode.equals(regionCode)
                    && mLocaleLang.equals(locale.getLanguage());
            MethodRecorder.o(8830);
            return equals;
        }

        /**
         * Compares the code alone and ignores language; the comparison is case-sensitive, so "in"
         * does not match INDIA.
         */
        public boolean isSameRegionCode(String regionCode) {
            MethodRecorder.i(8831);
            boolean equals = mRegionCode.equals(regionCode);
            MethodRecorder.o(8831);
            return equals;
        }
    }

    public enum HealthRegion {
        INDONESIA("ID"),
        INDIA("IN"),
        SPAIN("ES");

        private final String mRegionCode;

        HealthRegion(String regionCode) {
            mRegionCode = regionCode;
        }

        /**
         * Same code-only, case-sensitive match as Region.isSameRegionCode.
         */
        public boolean isSameRegionCode(String regionCode) {
            MethodRecorder.i(8879);
            boolean equals = mRegionCode.equals(regionCode);
            MethodRecorder.o(8879);
            return equals;
        }
    }

    public static boolean isStepCounterSupported(Context context) {
        // A null context is reported as unsupported rather than failing.
        if (context == null) {
            return false;
        }

        boolean stepSensorSupported;
        try {
            // While the privacy flow is still needed, the answer is false without touching the
            // sensor, and the cache stays unset.
            if (com.mi.globalminusscreen.gdpr.PrivacyConsent.needsPrivacyFlow()) {
                return false;
            }
            if (sStepSensorSupported == null) {
                SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                // Probes for a TYPE_STEP_COUNTER sensor; a null default sensor means unsupported.
                sStepSensorSupported = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
            }
            stepSensorSupported = sStepSensorSupported;
            // Both the hardware sensor and the phone-level flag must agree; any throwable from
            // either is caught below and reported as unsupported.
            return stepSensorSupported && UtilCompat.phoneStepSupported();
        } catch (Throwable throwable) {
            return false;
        }
    }

    static {
        ArrayList<String> guideCardShowKeys = new ArrayList<>();
        ArrayList<String> guideCardShowRegions = new ArrayList<>();
        guideCardShowKeys.add("key_cricket_match");
        guideCardShowRegions.add("IN");
    }
}
