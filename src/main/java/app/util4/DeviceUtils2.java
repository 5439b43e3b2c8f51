/*
 * Static device facts for the app. System properties and Build.DEVICE codenames decide UI flavour,
 * region, tier and device type, memory from /proc/meminfo and the hardware decides performance
 * classes, and display metrics plus the configuration fill static screen and dark-mode fields.
 * Many answers are cached in public static fields where null, -1, 0 or "" marks "not read yet", so
 * the first call reads and later calls reuse it. Screen and dark-mode fields change only through
 * initConfig, notifyChanged or direct calls, and notifyChanged needs register (through init)
 * first. Managed-device checks reach DevicePolicyManager methods through reflection.
 */
package app.util4;

import app.common3.SystemUtil2;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;


import com.bumptech.glide.BaseRequestCallback;
import com.mi.globalminusscreen.compat.BuildCompat;
import com.mi.globalminusscreen.compat.HardwareInfoCompat;
import com.mi.globalminusscreen.utils.DeviceType;

import grade.DeviceGrade;
import logging.LogHelper;
import app.bridge.CommonUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import logging.WidgetLog;

public abstract class DeviceUtils2 {
    private static final String TAG = "Widget-Device";
    public static final Uri favoritesUri =
            Uri.parse("content://" + getHomePackage() + ".launcher.settings/favorites");
    // 系统配置的operator
    public static final String customRegion =
            SystemUtil2.getSystemProperty("ro.miui.customized.region", "");
    public static final boolean isIndia;
    public static final DeviceType deviceType;

    static {
        String buildRegion = SystemUtil2.getSystemProperty("ro.miui.build.region", "");
        buildRegion.equalsIgnoreCase("id");
        // Case-insensitive, so "IN" and "in" both count; an unset property reads "" and gives
        // false.
        isIndia = buildRegion.equalsIgnoreCase("in");
        DeviceType type;
        // A tablet is PAD whatever the display type; otherwise a multi-display type of 2 marks a
        // foldable, and anything else, including the default 0 used when SystemProperties cannot
        // be found, is a phone.
        if (BuildCompat.isTablet()) {
            type = DeviceType.PAD;
        } else {
            int multiDisplayType = 0;
            try {
                multiDisplayType = (Integer) ReflectUtil.invokeStaticSafe(
                        Class.forName("android.os.SystemProperties"),
                        "getInt",
                        "persist.sys.muiltdisplay_type",
                        0
                );
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            type = multiDisplayType == 2 ? DeviceType.FOLDABLE_DEVICE : DeviceType.PHONE;
        }
        deviceType = type;
    }

    /**
     * Each codename matches either Build.DEVICE or ro.miui.cust_device, ignoring case; the
     * "unknown" default for the property matches none of them.
     */
    public static boolean isSpecialDevice() {
        return "ice".equalsIgnoreCase(Build.DEVICE) || "ice".equalsIgnoreCase(SystemUtil2.getSystemProperty("ro.miui.cust_device", "unknown"))
                || "water".equalsIgnoreCase(Build.DEVICE) || "water".equalsIgnoreCase(SystemUtil2.getSystemProperty("ro.miui.cust_device", "unknown"))
                || "serenity".equalsIgnoreCase(Build.DEVICE) || "serenity".equalsIgnoreCase(SystemUtil2.getSystemProperty("ro.miui.cust_device", "unknown"));
    }
    
    public static boolean configUpdated;
    public static boolean widgetCreated;
    public static boolean screenChanged;
    public static boolean isDarkMode;
    public static int systemWidth;
    public static int systemHeight;
    public static int windowWidth;
    public static int realWidth;
    public static int realHeight;
    public static boolean sEnableLeaveTask;
    /**
     * null means the grade has not been asked yet; each cache is filled on the first call of its
     * getter and never cleared.
     */
    public static Boolean advancedGradeCache;
    public static Boolean standardGradeCache;
    public static Boolean liteGradeCache;
    public static boolean isLowLevel;
    public static boolean isMiddle;
    public static boolean isLite;
    public static boolean isNewSystemUi;
    /** Read by WallpaperManagerCompatVL: the status bar takes the whole wallpaper's color mode. */
    public static boolean sUseColorModeFlag;
    /**
     * Off the custom UI the answer comes from the earth/native-Android check on every call and is
     * not cached; only on the custom UI is the DeviceGrade comparison cached.
     */
    public static boolean isLiteGrade() {
        if (!isMiuiCustomUi()) {
            return isEarthDevice();
        }
        if (liteGradeCache == null) {
            liteGradeCache = DeviceGrade.current() == DeviceGrade.LITE;
        }
        return liteGradeCache;
    }
    
    /**
     * Unlike isLiteGrade, this and isAdvancedGrade ask DeviceGrade whatever the UI flavour.
     */
    public static boolean isStandardGrade() {
        if (standardGradeCache == null) {
            standardGradeCache = DeviceGrade.current() == DeviceGrade.STANDARD;
        }
        return standardGradeCache;
    }
    
    public static boolean isAdvancedGrade() {
        if (advancedGradeCache == null) {
            advancedGradeCache = DeviceGrade.current() == DeviceGrade.ADVANCED;
        }
        return advancedGradeCache;
    }
    
    public static int getRealScreenHeight(Context context) {
        // 0 means not read yet; if acquireScreenAttributes fails the field stays 0, so each later
        // call tries again and may still return 0.
        if (realHeight == 0) {
            acquireScreenAttributes(context);
        }
        return realHeight;
    }
    
    public static boolean isEarthDevice() {
        // Any native-Android device counts as earth here, so isLiteGrade is true for all of them
        // when the custom UI is off.
        return "earth".equalsIgnoreCase(Build.DEVICE) || "earth".equalsIgnoreCase(SystemUtil2.getSystemProperty("ro.miui.cust_device", "unknown"))
                || isNativeAndroidUi();
    }
    
    public static boolean isNativeAndroidUi() {
        return isNativeAndroid();
    }
    
    public static boolean isBlueDevice() {
        return "blue".equalsIgnoreCase(Build.DEVICE) || "blue".equalsIgnoreCase(SystemUtil2.getSystemProperty("ro.miui.cust_device", "unknown"))
                || "klein".equalsIgnoreCase(Build.DEVICE) || "klein".equalsIgnoreCase(SystemUtil2.getSystemProperty("ro.miui.cust_device", "unknown"));
    }
    
    public static boolean isNativeAndroid() {
        // parseBoolean ignores case, so "TRUE" also counts; any other text, or the "false"
        // default, gives false.
        return isBlueDevice() || isSpecialDevice() || Boolean.parseBoolean(SystemUtil2.getSystemProperty("ro.config.native_android", "false"));
    }
    
    public static boolean isMiuiUi() {
        // Any non-empty version code means MIUI UI, whatever its value.
        return !BaseRequestCallback.getSystemPropertyOrEmpty("ro.miui.ui.version.code").isEmpty();
    }
    
    public static boolean isDarkModeEnabled() {
        // Only as fresh as the last updateDarkMode call; false until one runs.
        return isDarkMode;
    }
    
    /**
     * Also stores the raw uiMode as a side effect. For example uiMode 0x21 masked with 0x30 gives
     * 0x20, which is night-yes, so the result is true. A null context or any exception from
     * reading the configuration gives false.
     */
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        
        try {
            Configuration configuration = context.getResources().getConfiguration();
            // returns whether the device is in dark mode.
            uiMode = configuration.uiMode;
            return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Last uiMode read by isDarkMode, or 0 before any read.
     */
    public static int uiMode;

    public static boolean isTier3Device() {
        // ruyi devices are always treated as tier3
        if (isRuyiDevice()) {
            return true;
        }

        // tier from ro.com.miui.rsa.search
        String tier = getRsaSearchCode();
        if (WidgetLog.isDebug()) {
            LogHelper.debugConcat("tier = ", tier, TAG);
        }
        return "tier3".contentEquals(tier);
    }

    public static boolean isRuyiDevice() {
        return "ruyi".equalsIgnoreCase(Build.DEVICE) || "ruyi".equalsIgnoreCase(SystemUtil2.getSystemProperty("ro.miui.cust_device", "unknown"));
    }

    public static void updateDarkMode(Context context) {
        isDarkMode = isDarkMode(context);
    }
    
    /**
     * Stays false unless set from outside this class, which makes isBlurAvailable false.
     * systemBlurLevel starts at -1.
     */
    public static boolean blurSupported;
    public static int systemBlurLevel = -1;
    // Read by the blur adapter, the loading view, the widget loader and the ad card; nothing in
    // the app sets them, so they answer off.
    public static boolean isCachedFlagG;
    public static boolean isBlurDisabled;
    public static boolean isSpecialLayout;

    public static boolean isDefaultWidgetDisabled() {
        return false;
    }

    public static boolean shouldBlockAds() {
        return false;
    }

    /**
     * Both the static support flag and the user's blur setting must be on.
     */
    public static boolean isBlurAvailable(Context context) {
        if (context == null) {
            return false;
        }
        return blurSupported && isBlurOpen(context);
    }
    
    public static boolean shouldDisableIcon(Context context) {
        // Checked in this order: operator region, then managed device, then tier3. The first match
        // is logged and wins, so later checks are not run.
        if ("jp_sb".equalsIgnoreCase(customRegion)) {
            WidgetLog.i(TAG, "shouldDisableIcon -> operator's requirement -> " + customRegion);
            return true;
        }

        if (isDeviceManaged(context)) {
            WidgetLog.i(TAG, "shouldDisableIcon -> aer mode.");
            return true;
        }

        if (isTier3Device()) {
            WidgetLog.i(TAG, "shouldDisableIcon -> PEP device");
            return true;
        }

        return false;
    }

    /**
     * Asks whether the device is managed, and only if that answer is false or unreadable falls
     * back to the organization-owned managed-profile check, whose answer then becomes the result.
     * Each reflective call that throws, returns null or returns a non-boolean is logged and read
     * as false, so a total failure gives false.
     */
    public static boolean isDeviceManaged(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        boolean aer = false;

        //region use DPM
            Object isDeviceManagedObj = null;
            try {
                // Java reflection
                isDeviceManagedObj = ReflectUtil.invokeDeclared(
                    DevicePolicyManager.class,
                    dpm,
                    "isDeviceManaged",
                    new Class[0]
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

            aer = false;
            if (isDeviceManagedObj != null) {
                WidgetLog.i("AER-Helper", "Is Device Managed " + isDeviceManagedObj);
                try {
                    // A result that is not a Boolean throws ClassCastException here; it is caught
                    // and aer stays false.
                    aer = (boolean) isDeviceManagedObj;
                } catch (Exception e) {
                    WidgetLog.e("AER-Helper", "Reflect isDeviceManaged failed, e = %s", e);
                }
            } else {
                WidgetLog.i("AER-Helper", "Is Device Managed null");
            }

            // double check in org owned
            if (!aer) {
                Object isInOrgOwnedDeviceObj = null;
                try {
                    // Java reflection
                    isInOrgOwnedDeviceObj = ReflectUtil.invokeDeclared(
                        DevicePolicyManager.class,
                        dpm,
                        "isOrganizationOwnedDeviceWithManagedProfile",
                        new Class[0]
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

                boolean orgOwned = false;
                if (isInOrgOwnedDeviceObj != null) {
                    WidgetLog.i("AER-Helper", "isOrganizationOwnedDeviceWithManagedProfile " + isInOrgOwnedDeviceObj);
                    try {
                        orgOwned = (boolean) isInOrgOwnedDeviceObj;
                    } catch (Exception e) {
                        WidgetLog.e("AER-Helper", "Reflect isOrganizationOwnedDeviceWithManagedProfile failed, e = %s", e);
                    }
                } else {
                    WidgetLog.i("AER-Helper", "isOrganizationOwnedDeviceWithManagedProfile null");
                }

                // Overwrites aer, which is false on this path anyway, so the organization check
                // alone decides.
                aer = orgOwned;
            }
        //endregion

        return aer;
    }

    /**
     * Check whether support Miui-ui.
     *
     * @return Whether support.
     */
    public static boolean isMiuiCustomUi() {
        // -1 means not computed; 1 is MIUI UI without native Android, 0 anything else. It is
        // computed once and never reset.
        if (cachedUiFlag == -1) {
            cachedUiFlag = isMiuiUi() && !isNativeAndroid() ? 1 : 0;
        }
        return cachedUiFlag == 1;
    }

    public static boolean isLevelAtLeastThree() {
        // A version code that is not a plain integer throws NumberFormatException to the caller.
        return Integer.parseInt(MiuiVersionInfo.getOsVersionCode()) >= 3;
    }
    
    public static void cacheSystemScreenSize() {
        // Uses Resources.getSystem(), so no Context is needed; the width and height getters
        // re-read these only while the cached value is 0.
        systemWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        systemHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getSystemScreenHeight() {
        if (systemHeight == 0) {
            cacheSystemScreenSize();
        }
        return systemHeight;
    }

    public static int getSystemScreenWidth() {
        if (systemWidth == 0) {
            cacheSystemScreenSize();
        }
        return systemWidth;
    }
    
    /**
     * getMetrics gives the app-visible window size, while getRealMetrics gives the full display,
     * including areas the window may not cover. If any step throws, the error is logged and fields
     * already written keep their new values while the rest keep their old ones. The orientation
     * field stays -1 until a call reaches it.
     */
    public static void acquireScreenAttributes(Context context) {
        try {
            WidgetLog.i(TAG, "acquireScreenAttr");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager mw = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mw.getDefaultDisplay().getMetrics(displayMetrics);
            windowWidth = displayMetrics.widthPixels;
            
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            mw.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
            realHeight = realDisplayMetrics.heightPixels;
            realWidth = realDisplayMetrics.widthPixels;
            orientation = context.getResources().getConfiguration().orientation;
            // return value is not used
            mw.getDefaultDisplay().getRefreshRate();
            
            WidgetLog.i(TAG, "acquireScreenAttr orientation = " + orientation + " height = " + realHeight);
        } catch (Exception ex) {
            WidgetLog.e(TAG, "acquireScreenAttr", ex);
        }
    }
    
    public static int dpToPx(Context context, float dip) {
        // The cast truncates, e.g. 10dp at density 2.75 gives 27.5 and returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
    
    /** The system's own low-RAM flag (ActivityManager.isLowRamDevice). */
    public static boolean isLowRamDevice(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isLowRamDevice();
    }

    public static int physicalMemoryGb() {
        final float gb = 1024f * 1024f * 1024f;
        // larger of /proc/meminfo and the hardware-reported memory, rounded up to whole GB
        long memoryByte = Math.max(getTotalMemory(), HardwareInfoCompat.getTotalPhysicalMemory());
        return (int) Math.ceil(memoryByte / gb);
    }

    /**
     * Get device level. 
     *
     * Level 1 : lower than the 6(6G) memory. 
     * Level 2 : at least the 6(6G) memory and lower than the 8(8G) memory. 
     * Level 3 : higher or equal to the 8(8G) memory.
     */
    static public int getDeviceLevel() {
        final int GB_6 = 6;
        final int GB_8 = 8;
        final int physicalMemoryGb = physicalMemoryGb();
        
        // Example: 4 GB stays at 1, 6 or 7 GB gives 2, and 12 GB gives 3. An unknown size of 0
        // also lands at 1.
        int level = 1;
        if (physicalMemoryGb >= GB_6 && physicalMemoryGb < GB_8) {
            level = 2;
        } else if (physicalMemoryGb >= GB_8) {
            level = 3;
        }
        
        WidgetLog.i(TAG, "getDeviceLevel # physical-memory: " + physicalMemoryGb + ", device-level: " + level);
        return level;
    }

    /**
     * Get device level.
     * 
     * @return ultra_low_end (up to 2 GB), entry (up to 4 GB), mid_range (up to 6 GB), premium (more than 6 GB)
     */
    static public String getDeviceLevelTrackValue() {
        final int GB_2 = 2;
        final int GB_4 = 4;
        final int GB_6 = 6;
        final int physicalMemoryGb = physicalMemoryGb();
        
        String level;
        
        // Bounds are inclusive, e.g. 4 GB is entry, 6 GB is mid_range and 8 GB is premium; an
        // unknown 0 GB counts as ultra_low_end.
        if (physicalMemoryGb <= GB_2) {
            level = "ultra_low_end";
        } else if (physicalMemoryGb <= GB_4) {
            level = "entry";
        } else if (physicalMemoryGb <= GB_6) {
            level = "mid_range";
        } else {
            level = "premium";
        }
        
        WidgetLog.i(TAG, "getDeviceLevelForTrackUserProperty # physical-memory: " + physicalMemoryGb + ", device-level: " + level);
        return level;
    }
    
    public static String getLocale() {
        // Locale.toString uses underscores, e.g. "en_US", unlike the hyphenated getLocaleTag.
        return Locale.getDefault().toString();
    }

    public static String getHomePackage() {
        return SystemUtil2.getSystemProperty("ro.miui.product.home", "com.miui.home");
    }

    public static String getLocaleTag() {
        // The persisted system locale is returned exactly as stored; the locale fallback below
        // applies only when that property is empty.
        String tag = BaseRequestCallback.getSystemProperty("persist.sys.locale");
        if (!TextUtils.isEmpty(tag)) {
            return tag;
        }
        // Get language-country for some specific language.
        Locale l = Locale.getDefault();
        String lang = l.getLanguage();
        StringBuilder result = new StringBuilder(lang);
        String country = l.getCountry();
        boolean withCountry;
        if (TextUtils.isEmpty(country)) {
            return result.toString();
        }
        // Only en-GB, zh-CN, zh-TW, pt-BR and pt-PT keep their country. For example en_US gives
        // "en" but en_GB gives "en-GB", and any language without a country gives the bare language
        // code.
        if ("en".equals(lang)) {
            withCountry = "GB".equals(country);
        } else if ("zh".equals(lang)) {
            withCountry = "CN".equals(country) || "TW".equals(country);
        } else if ("pt".equals(lang)) {
            withCountry = "BR".equals(country) || "PT".equals(country);
        } else {
            withCountry = false;
        }
        if (withCountry) {
            result.append('-').append(country);
        }
        return result.toString();
    }

    public static String getRegion() {
        String region = BaseRequestCallback.getSystemProperty("ro.miui.region");
        // If both the property and the locale country are empty, the result is "".
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region;
    }

    /**
     * volatile so a value cached on one thread is seen by others; two threads may still both query
     * on first use.
     */
    public static volatile String cachedRegion = "";

    public static String getCachedRegion() {
        // An empty region is never cached, so it is looked up again on each call.
        if (TextUtils.isEmpty(cachedRegion)) {
            cachedRegion = getRegion();
        }
        return cachedRegion;
    }

    public static long getTotalMemory() {
        long size = 0, cur;
        String[] arrayOfString;
        int i;
        int arrayOfStringLength;
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;

        try {
            localFileReader = new FileReader("/proc/meminfo");
            localBufferedReader = new BufferedReader(localFileReader, 8192);
            // Reads only the first line, e.g. "MemTotal: 5723456 kB", which splits into three
            // tokens; the second, 5723456 KiB, times 1024 gives 5,860,818,944 bytes.
            arrayOfString = localBufferedReader.readLine().split("\\s+");
            
            arrayOfStringLength = arrayOfString.length;
            for (i = 0; i < arrayOfStringLength; i++) {
                WidgetLog.i(TAG, arrayOfString[i] + "\t");
            }
            cur = Integer.parseInt(arrayOfString[1]);
            // cur is a long, so the multiply cannot overflow int.
            size = cur * 1024;
            localBufferedReader.close();
        } catch (IOException localIOException) {
            // An I/O error leaves size at 0, which physicalMemoryGb then outweighs with the
            // hardware value.
            WidgetLog.e(TAG, "getTotalMemory error", localIOException);
        } finally {
            // Both readers are closed here, so closing the BufferedReader twice in the normal path
            // is harmless.
            CommonUtils.INSTANCE.closeQuietly(localFileReader);
            CommonUtils.INSTANCE.closeQuietly(localBufferedReader);
        }
        return size;
    }

    public static String getRsaSearchCode() {
        // Only a non-empty value is cached, so an unset property is read again on each call.
        if (TextUtils.isEmpty(cachedRsaSearchCode)) {
            cachedRsaSearchCode = BaseRequestCallback.getSystemProperty("ro.com.miui.rsa.search");
        }
        return cachedRsaSearchCode;
    }

    public static int cachedUiFlag = -1;
    public static int orientation = -1;

    public static String cachedRsaSearchCode = "";

    public static boolean isBlurOpen(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // A missing setting reads 0, so blur counts as open only when the secure setting is
        // exactly 1.
        boolean boolValue = (Settings.Secure.getInt(contentResolver, MIUIX_SETTINGS_BACKGROUND_BLUR_ENABLE, 0) == 1);
        WidgetLog.d(TAG, "isBlurOpen = " + boolValue);
        return boolValue;
    }

    private static final String MIUIX_SETTINGS_BACKGROUND_BLUR_ENABLE = "background_blur_enable";

    /** When set, getWallpaperBitmap returns null without reading the wallpaper. Nothing sets it. */
    public static boolean skipWallpaperBitmap;
    /** When set, no device counts as phone layout. Nothing sets it. */
    public static boolean isPhoneCheckSkipped;
    /** Ads stay off in compat mode. Nothing sets it. */
    public static boolean compatMode;
    /** Native ads sync at most once an hour while this holds. */
    public static boolean throttleSync = true;
    /** The window whose configuration notifyChanged reads; set by register. */
    public static Context configContext;

    public static boolean isCompatMode() {
        return compatMode;
    }

    public static boolean shouldThrottleSync() {
        return throttleSync;
    }

    public static void register(Context context) {
        // Keeps the context in a static field for the life of the process, replacing any earlier
        // one.
        configContext = context;
    }

    /** Called once at application start: registers the context whose configuration initConfig and notifyChanged read. */
    public static void init(Context context) {
        register(context);
    }

    /** Reads the screen size and dark mode of the context once at start, as notifyChanged does after a change. */
    public static void initConfig(Context context) {
        acquireScreenAttributes(context);
        updateDarkMode(context);
    }

    /** A low device: known memory of at most 2 GB, getDeviceLevelTrackValue's ultra_low_end class. */
    public static boolean isLowDevice() {
        int memoryGb = physicalMemoryGb();
        return memoryGb > 0 && memoryGb <= 2;
    }

    /** A low CPU: fewer than 4 cores, the core count below which the answers page's high-performance check fails. */
    public static boolean isLowCpuDevice() {
        return Runtime.getRuntime().availableProcessors() < 4;
    }

    /** After a configuration change, reads the screen size and dark mode of the registered window again. */
    public static void notifyChanged() {
        // Does nothing until register or init has stored a context.
        if (configContext != null) {
            acquireScreenAttributes(configContext);
            updateDarkMode(configContext);
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The SIM operator's name, "" when there is none. */
    public static String getSimOperatorName(Context context) {
        android.telephony.TelephonyManager tm =
                (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        // A missing TelephonyManager also gives "".
        return name == null ? "" : name;
    }
}
