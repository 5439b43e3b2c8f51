package com.mi.globalminusscreen.utiltools.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.mi.globalminusscreen.compat.UtilCompat;

import java.util.ArrayList;
import java.util.Locale;

public final class GlobalUtils {

    /**
     * Per-process cache of the sensor probe. Null means not probed yet.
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
            return mRegionCode;
        }

        private String getLang() {
            return mLocaleLang;
        }

        /**
         * Both must match. CHINA matches ("CN", a zh locale) but not ("CN", an en locale).
         */
        public boolean isSame(String regionCode, Locale locale) {
            return mRegionCode.equals(regionCode)
                    && mLocaleLang.equals(locale.getLanguage());
        }

        public boolean isSameRegionCode(String regionCode) {
            return mRegionCode.equals(regionCode);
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

        public boolean isSameRegionCode(String regionCode) {
            return mRegionCode.equals(regionCode);
        }
    }

    /**
     * Returns false for a null context, when GDPR-restricted, or on any throwable. The restriction
     * and UtilCompat checks run on every call; only the sensor probe is cached.
     */
    public static boolean isStepCounterSupported(Context context) {
        if (context == null) {
            return false;
        }

        boolean stepSensorSupported;
        try {
            if (com.mi.globalminusscreen.gdpr.PrivacyConsent.needsPrivacyFlow()) {
                return false;
            }
            if (sStepSensorSupported == null) {
                SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                // Probes for a TYPE_STEP_DETECTOR sensor; a null default sensor means unsupported.
                sStepSensorSupported = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) != null;
            }
            stepSensorSupported = sStepSensorSupported;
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
