/*
 * Decides whether clock widgets should show a dual clock, from two system settings read through
 * MiuiSettingsCompat: the "auto_dual_clock" switch and the "resident_timezone" id.
 * shouldUseDualClock combines them with the device's current time zone, using the application
 * instance as context.
 */
package com.mi.globalminusscreen.picker.business.gadget;

import android.content.Context;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Calendar;
import java.util.TimeZone;

import app.util3.AppUtils;

import app.util4.Logger2;

public class DualClockUtils {
    private static final String TAG = "DualClockUtils";

    /**
     * Checks whether the dual clock is enabled for widgets.
     */
    public static boolean isDualClockEnable(Context context) {
        MethodRecorder.i(16447);
        // isSupportDualClock always returns true, so the result is just the setting, which is
        // false when it is absent.
        boolean ret = isSupportDualClock() &&
                MiuiSettingsCompat.System.getBoolean(context.getContentResolver(), "auto_dual_clock", false);
        MethodRecorder.o(16447);
        return ret;
    }

    public static boolean isSupportDualClock() {
        MethodRecorder.i(16446);
        MethodRecorder.o(16446);
        return true;
    }

    public static String getDualClockResidentTimeZone(Context context) {
        MethodRecorder.i(16449);
        // May be null or empty when unset; shouldUseDualClock treats that as no dual clock.
        String ret = MiuiSettingsCompat.System.getString(context.getContentResolver(), "resident_timezone");
        MethodRecorder.o(16449);
        return ret;
    }

    public static boolean shouldUseDualClock() {
        MethodRecorder.i(16448);
        boolean isDualClockEnable = isDualClockEnable(PAApplication.getInstance());
        AppUtils.logBoolean("isDualClockEnable:", TAG, isDualClockEnable);
        if (isDualClockEnable) {
            TimeZone currentTimeZone = Calendar.getInstance().getTimeZone();
            String residentTimeZone = getDualClockResidentTimeZone(PAApplication.getInstance());
            Logger2.debug(TAG, "current:" + currentTimeZone.getID() + ",resident:" + residentTimeZone);
            // Example: current "Asia/Tokyo" and resident "Europe/Paris" gives true; identical ids,
            // or either id empty, give false.
            boolean ret = !TextUtils.isEmpty(residentTimeZone) && !TextUtils.isEmpty(currentTimeZone.getID()) && !TextUtils.equals(currentTimeZone.getID(), residentTimeZone);
            MethodRecorder.o(16448);
            return ret;
        } else {
            MethodRecorder.o(16448);
            return false;
        }
    }

    /**
     * These constants repeat the literal keys used above, so changing a constant does not change
     * what the methods read.
     */
    public static final String DUAL_CLOCK_ENABLE = "auto_dual_clock";
    public static final String DUAL_CLOCK_RESIDENT_TIMEZONE = "resident_timezone";
}
