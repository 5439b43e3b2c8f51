package com.fasterxml.jackson.annotation;

import android.content.Context;
import android.content.pm.PackageManager;

import app.util.ImageUtil;

import java.util.Locale;

/** The push client's debug switch, region and version code, as its callers reach them through c_2. */
public final class c_2 {

    /** The push debug mode: null until MaintenanceTask kind 0 reads it, once. */
    public static Boolean b_4;

    private c_2() {
    }

    /** Whether the push client logs its debug lines; false while the mode is not read yet. */
    public static boolean C() {
        return Boolean.TRUE.equals(b_4);
    }

    /**
     * The device's region, sent with the token and used in the region's topic name: the system's
     * region, else the default locale's country.
     */
    public static String y() {
        return ImageUtil.getSystemPropertyOrDefault("ro.miui.region", Locale.getDefault().getCountry());
    }

    /** The app's own version code, -1 when the package can't be read. */
    public static int z(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
