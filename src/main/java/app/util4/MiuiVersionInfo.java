/*
 * Reports system UI and OS version values read from system properties, with DeviceUtils2 device
 * checks deciding which branch applies. Every property read goes through SystemUtil2 with an empty
 * default, and an empty result falls back to a fixed value or to the caller's argument.
 */
package app.util4;

import app.common3.SystemUtil2;
import android.os.Build;
import android.text.TextUtils;


import app.ads.Strings;

import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class MiuiVersionInfo {

    public static final boolean isPrimaryEnabled = true;

    /**
     * True on API level S or higher, and evaluated once when the class loads.
     */
    public static final boolean isAtLeastS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;

    public static final boolean isSecondaryEnabled = true;

    /** Set once this class has been initialised. */
    public static boolean sInitialized = true;

    /**
     * The checks run in this order and the first match wins, so a device that fits several
     * categories gets the earliest code. Only a device that passes all four checks reads the
     * property.
     */
    public static int getUiVersionCode() {
        MethodRecorder.i(341);
        if (DeviceUtils2.isBlueDevice()) {
            MethodRecorder.o(341);
            return 1;
        } else if (DeviceUtils2.isSpecialDevice()) {
            MethodRecorder.o(341);
            return 2;
        } else if (DeviceUtils2.isNativeAndroid()) {
            MethodRecorder.o(341);
            return 4;
        } else if (!DeviceUtils2.isMiuiUi()) {
            MethodRecorder.o(341);
            return 3;
        } else {
            MethodRecorder.i(342);
            String uiCode = SystemUtil2.getSystemProperty("ro.miui.ui.version.code", "");
            if (TextUtils.isEmpty(uiCode)) {
                uiCode = "5";
                MethodRecorder.o(342);
            } else {
                MethodRecorder.o(342);
            }
            // A non-numeric property value makes parseInt throw NumberFormatException to the
            // caller. An empty value has already been replaced by the default above.
            int code = Integer.parseInt(uiCode);
            MethodRecorder.o(341);
            return code;
        }
    }

    public static String getOsVersionCode() {
        MethodRecorder.i(343);
        String ver = SystemUtil2.getSystemProperty("ro.mi.os.version.code", "");
        if (TextUtils.isEmpty(ver)) {
            MethodRecorder.o(343);
            return "0";
        } else {
            MethodRecorder.o(343);
            return ver;
        }
    }

    /**
     * @param versionNameOfSDKInt returned when no version name can be read from the system properties
     * @return the system version name with a device type suffix
     */
    public static String getVersionName(String versionNameOfSDKInt) {
        MethodRecorder.i(346);
        if (!DeviceUtils2.isMiuiUi()) {
            MethodRecorder.o(346);
            return "Not_Xiaomi";
        }
        String curVersionName_method1 = "";
        String curVersionName_method2 = SystemUtil2.getSystemProperty("ro.mi.os.version.incremental", "");
        MethodRecorder.i(347);
        try {
            if (!TextUtils.isEmpty(curVersionName_method2)) {
                String[] strings = curVersionName_method2.split("\\.");
                if (strings.length >= 3) {
                    String last = strings[2];
                    if (TextUtils.isDigitsOnly(last)) {
                        long temp = Long.parseLong(last) / 100;
                        // A quotient of 10 or more, such as 1500 giving 15, or a third part that
                        // is not all digits, cuts the name to its first two parts followed by x.
                        if (temp < 10) {
                            curVersionName_method1 = strings[0] + "." + strings[1] + "." + temp;
                        } else {
                            curVersionName_method1 = strings[0] + "." + strings[1] + ".x";
                        }
                    } else {
                        curVersionName_method1 = strings[0] + "." + strings[1] + ".x";
                    }
                } else {
                    curVersionName_method1 = curVersionName_method2;
                }
            }
            MethodRecorder.o(347);
        } catch (Throwable e) {
            MethodRecorder.o(347);
        }
        String versionNameResult = versionNameOfSDKInt;
        // The fallback order is the name derived above, then the ro.miui.ui.version.name property,
        // then the caller's argument.
        if (TextUtils.isEmpty(curVersionName_method1)) {
            curVersionName_method1 = SystemUtil2.getSystemProperty("ro.miui.ui.version.name", "");
        }
        if (!TextUtils.isEmpty(curVersionName_method1)) {
            versionNameResult = curVersionName_method1;
        }
        // add device type suffix
        if (DeviceUtils2.isBlueDevice()) {
            versionNameResult = Strings.concat(versionNameResult, "_Native");
        } else if (DeviceUtils2.isSpecialDevice()) {
            versionNameResult = Strings.concat(versionNameResult, "_Go");
        }
        MethodRecorder.o(346);
        return versionNameResult;
    }
}
