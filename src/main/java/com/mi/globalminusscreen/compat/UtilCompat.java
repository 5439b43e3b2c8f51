/*
 * Answers device capability and version questions. Most methods return a fixed answer on builds
 * that are not the custom UI, and otherwise consult hidden classes or settings by reflection.
 * Failures in those lookups map to a constant answer instead of an exception. Where a try has
 * several returns, the recorder's closing call sits in a finally block so that every path passes
 * through it.
 */
package com.mi.globalminusscreen.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.ReflectUtil;
import app.util4.DeviceUtils2;

public class UtilCompat {
    private final static String TAG = "UtilCompat";

    public static boolean isNotificationAndroidStyle(@NonNull Context context) {
        MethodRecorder.i(45);
        if (!DeviceUtils2.isMiuiCustomUi()) {
            MethodRecorder.o(45);
            return true;
        }

        try {
            // System.getInt without a default throws SettingNotFoundException for a missing
            // setting. The catch then answers true, as on a stock build. A value equal to
            // NOTIFICATION_STYLE_GOOGLE gives true, and any other value gives false.
            int notificationStyle = MiuiSettingsCompat.System.getInt(context.getContentResolver(),
                    "status_bar_notification_style");
            return notificationStyle == MiuiSettingsCompat.System.NOTIFICATION_STYLE_GOOGLE;
        } catch (Throwable e) {
            return true;
        } finally {
            MethodRecorder.o(45);
        }
    }

    public static boolean isSupportLinearMotorVibrate() {
        MethodRecorder.i(43);
        if (DeviceUtils2.isMiuiCustomUi()) {
            try {
                // A null result makes the boolean cast throw, which the catch turns into false.
                // The finally block runs o(43) on both returns inside this branch.
                return (boolean) ReflectUtil.invokeStaticNoArg(Class.forName("miui.util.HapticFeedbackUtil"),
                        "isSupportLinearMotorVibrate");
            } catch (Throwable ignore) {
                return false;
            } finally {
                MethodRecorder.o(43);
            }
        }
        MethodRecorder.o(43);
        return false;
    }

    public static Intent getPersonalizedAdsIntent() {
        MethodRecorder.i(44);
        final Intent intent = new Intent();
        // Custom UI builds open the settings activity directly. Stock builds open SubSettings and
        // name the fragment through the ":settings:show_fragment" extra.
        if (DeviceUtils2.isMiuiCustomUi()) {
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.ad.AdServiceSettings"));
        } else {
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.SubSettings"));
            intent.putExtra(":settings:show_fragment",
                    "com.android.settings.ad.AdServiceSettingsFragment");
        }
        MethodRecorder.o(44);
        return intent;
    }

    private static final String PHONE_STEP_FEATURE_FIELD = "support_steps_provider";
    public static boolean phoneStepSupported() {
        MethodRecorder.i(46);
        if (!DeviceUtils2.isMiuiCustomUi()) {
            MethodRecorder.o(46);
            return false;
        }

        try {
            // FeatureParser.getBoolean gets false as its own default, and any reflection failure
            // also yields false.
            return (boolean) ReflectUtil.invokeStaticDeclared(
                    Class.forName("miui.util.FeatureParser"), "getBoolean",
                    new Class[]{String.class, boolean.class}, PHONE_STEP_FEATURE_FIELD, false);
        } catch (Throwable e) {
            return false;
        } finally {
            MethodRecorder.o(46);
        }
    }

    public static String getSystemVersion(){
        MethodRecorder.i(47);
        if (!DeviceUtils2.isMiuiCustomUi()) {
            MethodRecorder.o(47);
            return "unknown";
        }

        try {
            String version = "unknown";
            Class<?> cls = Class.forName("miui.os.Build");
            // The flags are tested in the order alpha, dev, stable, and the first true one wins.
            // So a build with both IS_ALPHA_BUILD and IS_DEVELOPMENT_VERSION true reports "alpha".
            // If none is true, the result stays "unknown".
            if ((boolean) ReflectUtil.getStaticField(cls, "IS_ALPHA_BUILD")) {
                version = "alpha";
            } else if ((boolean) ReflectUtil.getStaticField(cls, "IS_DEVELOPMENT_VERSION")) {
                version = "dev";
            } else if ((boolean) ReflectUtil.getStaticField(cls, "IS_STABLE_VERSION")) {
                version = "stable";
            }
            return version;
        } catch (Throwable e) {
            return "unknown";
        } finally {
            MethodRecorder.o(47);
        }
    }
}
