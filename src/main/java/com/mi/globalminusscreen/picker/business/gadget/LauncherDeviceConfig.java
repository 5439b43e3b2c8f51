/*
 * Holds launcher grid figures used to size widgets in the picker, and caches whether the device
 * supports Wi-Fi tethering. The static state is set at class initialization from resources of the
 * PAApplication instance, and getWidgetSpanX/Y turn a pixel size into a cell count capped at the 4
 * by 5 grid. updateTetheringSupported fills the tethering flag and is called by
 * checkTetheringSupportInBackground. isTetheringSupported() reads the cached value, which stays
 * false until that has run.
 */
package com.mi.globalminusscreen.picker.business.gadget;

import android.content.Context;
import android.net.ConnectivityManager;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.ReflectUtil;
import app.util4.TaskExecutor;
import app.util4.DeviceUtils2;
import app.util4.Logger2;

public class LauncherDeviceConfig {

    private static final String TAG = "LauncherDeviceConfig";
    /**
     * Widget尺寸计算因子
     */
    private static int sWidgetCellDefaultWidth;
    private static int sWidgetCellDefaultHeight;
    // 默认首页4 x 5排布
    private static int sCellCountX = -1;
    private static int sCellCountY = -1;
    /**
     * These static fields read resources through PAApplication.getInstance() during class initialization, so
     * the application must exist before this class is first used.
     */
    private static int sWidgetCellMeasureWidth = PAApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.picker_gadget_item_margin_new);
    private static int sWidgetCellMeasureHeight = PAApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.picker_gadget_item_margin_new_height);
    private static boolean sIsTetheringSupported;
    static {
        sWidgetCellDefaultWidth = dp2px(80 - dp2px(1));
        sWidgetCellDefaultHeight = dp2px(74 - dp2px(1));
        sCellCountX = 4;
        sCellCountY = 5;
    }

    //自定义spanX
    public static final int getWidgetSpanX(int width) {
        MethodRecorder.i(16413);
        // Example: with a measure width of 100 px and dp2px(1) of 3 px, width 250 gives 253 / 100
        // + 1 = 3, and width 500 gives 6, capped at 4. Integer division is used, and a zero
        // measure width throws ArithmeticException.
        int spanX = Math.min((width + dp2px(1)) / sWidgetCellMeasureWidth + 1, sCellCountX);
        MethodRecorder.o(16413);
        return spanX;
    }

    //自定义spanY
    public static final int getWidgetSpanY(int height) {
        MethodRecorder.i(16414);
        // Same calculation on height, capped at 5 rows.
        int spanY = Math.min((height + dp2px(1)) / sWidgetCellMeasureHeight + 1, sCellCountY);
        MethodRecorder.o(16414);
        return spanY;
    }

    // Widget默认宽度
    public static int getWidgetCellDefaultWidth() {
        MethodRecorder.i(16415);
        MethodRecorder.o(16415);
        return sWidgetCellDefaultWidth;
    }

    // Widget默认高度
    public static int getWidgetCellDefaultHeight() {
        MethodRecorder.i(16416);
        MethodRecorder.o(16416);
        return sWidgetCellDefaultHeight;
    }

    // dp-->px
    private static int dp2px(int dp) {
        MethodRecorder.i(16417);
        int px = DeviceUtils2.dpToPx(PAApplication.getInstance(), dp);
        MethodRecorder.o(16417);
        return px;
    }

    // 判断设备是否支持共享网络
    private static void updateTetheringSupported() {
        sIsTetheringSupported = isTetheringSupported(PAApplication.getInstance());
    }
    public static void checkTetheringSupportInBackground() {
        updateTetheringSupported();
    }

    public static void checkIsTetheringSupported() {
        MethodRecorder.i(16418);
        // Hands a LauncherConfigInitTask to TaskExecutor and returns at once; this call does not
        // update the flag itself.
        TaskExecutor.execute(new LauncherConfigInitTask());
        MethodRecorder.o(16418);
    }

    public static boolean isTetheringSupported() {
        MethodRecorder.i(16419);
        // Returns the cached flag, which is false (the Java default) until
        // updateTetheringSupported has run.
        boolean isTetheringSupported = sIsTetheringSupported;
        MethodRecorder.o(16419);
        return isTetheringSupported;
    }

    public static boolean isTetheringSupported(Context context) {
        MethodRecorder.i(16420);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        boolean isSupported = false;
        try {
            // getTetherableWifiRegexs is called through reflection on the ConnectivityManager; a
            // null or empty result means not supported.
            String[] availableList = (String[]) ReflectUtil.invokeNoArg(ConnectivityManager.class, connectivityManager, "getTetherableWifiRegexs");
            if (availableList != null && availableList.length != 0) {
                // "jp_sb" 地区不支持共享网络
                MethodRecorder.i(291);
                // customRegion is compared case-insensitively, so "JP_SB" also disables tethering.
                boolean isJpSb = "jp_sb".equalsIgnoreCase(DeviceUtils2.customRegion);
                MethodRecorder.o(291);
                if (!isJpSb) {
                    isSupported = true;
                }
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "isTetheringSupported: error.", e);
            MethodRecorder.o(16420);
            return false;
        }
        MethodRecorder.o(16420);
        return isSupported;
    }
}
