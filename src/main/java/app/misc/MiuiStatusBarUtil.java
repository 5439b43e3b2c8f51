/*
 * Reads a set of MIUI-specific static fields by reflection once, when the class is initialised. It
 * also offers two helpers that set or clear the light-status-bar flag on a window's decor view.
 * Each group of reads has its own try block, so a missing class or field only logs a debug line
 * and the later groups still run. The two setters use the same 0x2000 mask and also catch any
 * exception, logging it under the same tag.
 */
package app.misc;

import app.util4.Logger2;
import android.view.View;
import android.view.Window;

import app.util6.FloatingWindowUtils;

public abstract class MiuiStatusBarUtil {

    static {
        // getInt(null) reads a static field. It throws if the field is absent or not an int, and
        // the catch turns that into a log line.
        try {
            FloatingWindowUtils.getField("miui.util.ErrorReport", "FLAG_UNMETERED_NETWORK_ONLY").getInt(null);
        } catch (Exception e) {
            Logger2.d("MiuiSdkUtil", "get field miui.util.ErrorReport.FLAG_UNMETERED_NETWORK_ONLY ex = " + e.getMessage());
        }
        // The three string constants share one try block, so a failure on the first read skips the
        // other two.
        try {
            String extraBundle = (String) FloatingWindowUtils.getField("miui.accounts.ExtraAccountManager", "EXTRA_BUNDLE").get(null);
            String extraUpdateType = (String) FloatingWindowUtils.getField("miui.accounts.ExtraAccountManager", "EXTRA_UPDATE_TYPE").get(null);
            String extraWipeData = (String) FloatingWindowUtils.getField("miui.accounts.ExtraAccountManager", "EXTRA_WIPE_DATA").get(null);
        } catch (Exception e) {
            Logger2.d("MiuiSdkUtil", "get field miui.accounts.ExtraAccountManager.EXTRA_BUNDLE " + "EXTRA_UPDATE_TYPE EXTRA_WIPE_DATA ex = " + e.getMessage());
        }
        try {
            FloatingWindowUtils.getField("miui.accounts.ExtraAccountManager", "TYPE_REMOVE").getInt(null);
            FloatingWindowUtils.getField("miui.accounts.ExtraAccountManager", "TYPE_ADD").getInt(null);
        } catch (Exception e) {
            Logger2.d("MiuiSdkUtil", "get field miui.accounts.ExtraAccountManager.TYPE_REMOVE TYPE_ADD ex = " + e.getMessage());
        }
        try {
            String uploadLog = (String) FloatingWindowUtils.getField("miui.provider.ExtraSettings$Secure", "UPLOAD_LOG").get(null);
        } catch (Exception e) {
            Logger2.d("MiuiSdkUtil", "get field miui.provider.ExtraSettings.Secure.UPLOAD_LOG ex = " + e.getMessage());
        }
        try {
            FloatingWindowUtils.getField("android.view.MiuiWindowManager$LayoutParams", "EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
        } catch (Exception e) {
            Logger2.d("MiuiSdkUtil", "get field android.view.MiuiWindowManager.LayoutParams.EXTRA_FLAG_STATUS_BAR_DARK_MODE ex = " + e.getMessage());
        }
        try {
            String accountType = (String) FloatingWindowUtils.getField("miui.content.ExtraIntent", "XIAOMI_ACCOUNT_TYPE").get(null);
        } catch (Exception e) {
            Logger2.d("MiuiSdkUtil", "get field miui.content.ExtraIntent.Secure.XIAOMI_ACCOUNT_TYPE ex = " + e.getMessage());
        }
        // The five scale constants share one try block, so reading stops at the first one that is
        // absent.
        try {
            FloatingWindowUtils.getField("android.content.res.MiuiConfiguration", "UI_MODE_TYPE_SCALE_SMALL").getInt(null);
            FloatingWindowUtils.getField("android.content.res.MiuiConfiguration", "UI_MODE_TYPE_SCALE_MEDIUM").getInt(null);
            FloatingWindowUtils.getField("android.content.res.MiuiConfiguration", "UI_MODE_TYPE_SCALE_LARGE").getInt(null);
            FloatingWindowUtils.getField("android.content.res.MiuiConfiguration", "UI_MODE_TYPE_SCALE_HUGE").getInt(null);
            FloatingWindowUtils.getField("android.content.res.MiuiConfiguration", "UI_MODE_TYPE_SCALE_GODZILLA").getInt(null);
        } catch (Exception e) {
            Logger2.d("MiuiSdkUtil", "get field android.content.res.MiuiConfiguration.UI_MODE_TYPE_SCALE_* mode ex = " + e.getMessage());
        }
    }

    public static void setStatusBarDarkMode(Window window) {
        // A null window or a failing decor-view call throws inside the try and is only logged,
        // leaving the flags unchanged.
        try {
            View decorView = window.getDecorView();
            // ORing in the bit keeps every other visibility flag, for example 0x0100 becomes
            // 0x2100. Setting it again leaves the value unchanged.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x2000); // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } catch (Exception e) {
            Logger2.d("MiuiSdkUtil", "setStatusBarDarkMode ex = " + e.getMessage());
        }
    }

    public static void setStatusBarLightMode(Window window) {
        try {
            View decorView = window.getDecorView();
            // ANDing with the complement clears only that bit, so 0x2100 becomes 0x0100, and a
            // value without the bit stays as it is.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~0x2000)); // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } catch (Exception e) {
            Logger2.d("MiuiSdkUtil", "setStatusBarLightMode ex = " + e.getMessage());
        }
    }

}
