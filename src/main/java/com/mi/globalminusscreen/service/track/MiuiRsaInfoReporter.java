/*
 * Gathers device, build, region and personal-assistant settings into one analytics bundle and logs
 * it. The rsa, rsa search, build region and customized region properties are read once when the
 * class loads. reportRsaInfo reads the rest on every call, including two system settings through
 * the application's content resolver. Two derived values carry the logic: ixbeno_both, from the
 * rsa search value, the rsa value and the device, and ixbeno_state, from the assistant settings
 * and the same sets. The MethodRecorder i/o calls are paired by id, and each branch closes what it
 * opened.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util.ImageUtil;
import devicelevel.DeviceTypeFlags;
import app.util4.DeviceUtils2;
import app.util4.MiuiVersionInfo;

import java.util.HashSet;
import java.util.Locale;

/**
 * Collects device, region and RSA properties and reports them as one "ixbeno_miui_rsa_info"
 * event. Empty values become "none", except the device name and the MIUI version, which are passed
 * on as given.
 */
public abstract class MiuiRsaInfoReporter {
    private static final String KEY_ANDROID_VERSION = "android_version";
    private static final String KEY_IXBENO_BOTH = "ixbeno_both";
    private static final String KEY_IXBENO_STATE = "ixbeno_state";
    private static final String KEY_BUILD_REGION = "build_region";
    private static final String KEY_DEVICE = "device";
    private static final String KEY_DEVICE_RAM = "device_ram";
    private static final String KEY_HOME_VERSION = "home_version";
    private static final String KEY_MIUI_LITE = "miui_lite";
    private static final String KEY_MIUI_REGION = "miui_region";
    private static final String KEY_MIUI_VERSION = "miui_version";
    private static final String KEY_RSA_SEARCH = "rsa_search";
    private static final String KEY_RSA_VALUE = "rsa_value";
    public static volatile boolean isInitialized;
    /**
     * Membership sets defined by their own subclasses. Their contents decide ixbeno_both and
     * ixbeno_state in reportRsaInfo.
     */
    public static final HashSet<String> ixbeNoPackages = new RsaInfoReportHelper$1();
    public static final HashSet<String> assistantRegionSet = new RsaInfoReportHelper$2();
    public static final HashSet<String> googleAssistantSet = new RsaInfoReportHelper$3();
    public static final HashSet<String> personalAssistantAllowList = new RsaInfoReportHelper$4();
    public static final HashSet<String> personalAssistantBlockList = new RsaInfoReportHelper$5();
    /**
     * Both rsa properties are read once at class load, so a property changed later is only seen in
     * a new process.
     */
    public static final String rsaProperty = com.bumptech.glide.BaseRequestCallback.getSystemPropertyOrEmpty("ro.com.miui.rsa");
    public static final String rsaSearchProperty = com.bumptech.glide.BaseRequestCallback.getSystemPropertyOrEmpty("ro.com.miui.rsa.search");
    /**
     * Assigned in the static block at the end of the class, which runs after the field
     * initializers above it.
     */
    public static final String buildRegion;
    /**
     * Empty when the property is unset. It is only used to test membership in assistantRegionSet.
     */
    public static final String customizedRegion = androidx.camera.core.impl.utils.CommonUtils.getSystemPropertyOrDefault("ro.miui.customized.region", "");
    /**
     * The name match ignores case. Only these two devices read the assistant switch setting when
     * deciding ixbeno_both.
     */
    public static final boolean isDitingDevice = Build.DEVICE.equalsIgnoreCase("diting") || Build.DEVICE.equalsIgnoreCase("plato");
    /**
     * Set once the RSA info has been reported in this process.
     */
    public static boolean reported;

    /**
     * Each call reads the settings afresh and logs a new event, in a fixed order of steps.
     */
    public static void reportRsaInfo(PAApplication application) {
        MethodRecorder.i(14219);
        String miuiVersionName = MiuiVersionInfo.getVersionName("none");
        String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
        MethodRecorder.i(14223);
        // Region falls back from the ro.miui.region property to the default locale's country, then
        // to "none". For example, an empty property with locale en_IN gives "IN".
        String miuiRegion = com.bumptech.glide.BaseRequestCallback.getSystemProperty("ro.miui.region");
        if (TextUtils.isEmpty(miuiRegion)) {
            miuiRegion = Locale.getDefault().getCountry();
        }
        if (TextUtils.isEmpty(miuiRegion)) {
            miuiRegion = "none";
        }
        MethodRecorder.o(14223);
        String region = buildRegion;
        if (TextUtils.isEmpty(region)) {
            region = "none";
        }
        String device = Build.DEVICE;
        boolean isMiuiLite;
        // A device counts as lite when the lite build flag or the low-device check is set.
        // Otherwise only a RAM size from 1 to 4 GB does: 4 gives true, 6 gives false and 0 gives
        // false.
        if (!DeviceTypeFlags.IS_MIUI_LITE_VERSION && !DeviceUtils2.isLowDevice()) {
            int liteLevel = DeviceUtils2.physicalMemoryGb();
            isMiuiLite = liteLevel <= 4 && liteLevel > 0;
        } else {
            isMiuiLite = true;
        }
        // Reported as the plain number, so 6 GB becomes "6".
        String deviceRam = String.valueOf(DeviceUtils2.physicalMemoryGb());
        String rsa = rsaProperty;
        // The set lookups below use the raw rsa and rsaSearch values, not these "none"
        // substitutes.
        String rsaValue = TextUtils.isEmpty(rsa) ? "none" : rsa;
        String rsaSearch = rsaSearchProperty;
        String rsaSearchValue = TextUtils.isEmpty(rsaSearch) ? "none" : rsaSearch;
        MethodRecorder.i(14222);
        // A non-empty rsa search value decides alone: allow-listed gives true, otherwise only a
        // Diting device with the assistant switch set gives true. With no search value, the rsa
        // value must be in ixbeNoPackages. With both empty the result is false.
        boolean isEmpty = TextUtils.isEmpty(rsaSearch);
        boolean isDiting = isDitingDevice;
        boolean ixbeNoBoth;
        if (!isEmpty) {
            if (!personalAssistantAllowList.contains(rsaSearch)) {
                MethodRecorder.i(14216);
                boolean assistantSwitchSet;
                if (isDiting) {
                    MethodRecorder.i(14221);
                    // The switch counts as set whenever the stored string is non-empty, whatever
                    // it names.
                    String assistant = MiuiSettingsCompat.System.getString(application.getContentResolver(), "switch_personal_assistant");
                    MethodRecorder.o(14221);
                    assistantSwitchSet = !TextUtils.isEmpty(assistant);
                } else {
                    assistantSwitchSet = false;
                }
                MethodRecorder.o(14216);
                ixbeNoBoth = assistantSwitchSet;
            } else {
                ixbeNoBoth = true;
            }
            MethodRecorder.o(14222);
        } else if (!TextUtils.isEmpty(rsa)) {
            ixbeNoBoth = ixbeNoPackages.contains(rsa);
            MethodRecorder.o(14222);
        } else {
            MethodRecorder.o(14222);
            ixbeNoBoth = false;
        }
        MethodRecorder.i(14220);
        String ixbeNoState;
        // open_personal_assistant defaults to 1 when unset. Any other stored value reports "off"
        // and skips the assistant lookups.
        if (MiuiSettingsCompat.System.getInt(application.getContentResolver(), "open_personal_assistant", 1) == 1) {
            MethodRecorder.i(14221);
            String assistant = MiuiSettingsCompat.System.getString(application.getContentResolver(), "switch_personal_assistant");
            MethodRecorder.o(14221);
            // "mi" is the default, and the branches below can only change it to "google".
            ixbeNoState = "mi";
            if (TextUtils.isEmpty(assistant)) {
                MethodRecorder.i(14225);
                boolean useGoogle = true;
                // a blocked rsa search value without a chosen assistant keeps the google default
                regionCheck:
                {
                    if (personalAssistantBlockList.contains(rsaSearch)) {
                        MethodRecorder.i(14216);
                        boolean assistantSwitchSet;
                        if (isDiting) {
                            MethodRecorder.i(14221);
                            String assistantSwitch = MiuiSettingsCompat.System.getString(application.getContentResolver(), "switch_personal_assistant");
                            MethodRecorder.o(14221);
                            assistantSwitchSet = !TextUtils.isEmpty(assistantSwitch);
                        } else {
                            assistantSwitchSet = false;
                        }
                        MethodRecorder.o(14216);
                        // A blocked search value goes on to the region check only when the switch
                        // is set on a Diting device.
                        if (!assistantSwitchSet) {
                            break regionCheck;
                        }
                    }
                    // On this path google stays chosen only if the customized region or the rsa
                    // value is listed. For example, an unlisted region with an unlisted rsa gives
                    // "mi".
                    if (!assistantRegionSet.contains(customizedRegion) && !googleAssistantSet.contains(rsa)) {
                        useGoogle = false;
                    }
                }
                MethodRecorder.o(14225);
                if (useGoogle) {
                    ixbeNoState = "google";
                }
                MethodRecorder.o(14220);
            } else {
                // A chosen assistant gives "google" unless it is exactly
                // "personal_assistant_app_vault", which keeps "mi".
                if (!TextUtils.equals(assistant, "personal_assistant_app_vault")) {
                    ixbeNoState = "google";
                }
                MethodRecorder.o(14220);
            }
        } else {
            MethodRecorder.o(14220);
            ixbeNoState = "off";
        }
        MethodRecorder.i(14224);
        // The home package defaults to com.miui.home, and its installed version name replaces the
        // package name. An empty property or an empty lookup ends as "none".
        String homeVersion = androidx.camera.core.impl.utils.CommonUtils.getSystemPropertyOrDefault("ro.miui.product.home", "com.miui.home");
        if (!TextUtils.isEmpty(homeVersion)) {
            homeVersion = ImageUtil.getVersionName(application, homeVersion);
        }
        if (TextUtils.isEmpty(homeVersion)) {
            homeVersion = "none";
        }
        MethodRecorder.o(14224);
        // Keys come from the constants above. ixbeno_both and miui_lite are booleans, and every
        // other value is a string.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MIUI_VERSION, miuiVersionName);
        bundle.putString(KEY_ANDROID_VERSION, androidVersion);
        bundle.putString(KEY_MIUI_REGION, miuiRegion);
        bundle.putString(KEY_BUILD_REGION, region);
        bundle.putString(KEY_DEVICE, device);
        bundle.putBoolean(KEY_MIUI_LITE, isMiuiLite);
        bundle.putString(KEY_DEVICE_RAM, deviceRam);
        bundle.putString(KEY_RSA_VALUE, rsaValue);
        bundle.putString(KEY_RSA_SEARCH, rsaSearchValue);
        bundle.putBoolean(KEY_IXBENO_BOTH, ixbeNoBoth);
        bundle.putString(KEY_IXBENO_STATE, ixbeNoState);
        bundle.putString(KEY_HOME_VERSION, homeVersion);
        int launchCount = TrackReporter.launchCount;
        MethodRecorder.i(14068);
        // Logged straight away on the calling thread, with no privacy consent check here.
        AnalyticsTracker.getInstance().logEvent(bundle, "ixbeno_miui_rsa_info");
        MethodRecorder.o(14068);
        MethodRecorder.o(14219);
    }

    static {
        // An unset or empty property is reported as "none" by the check in reportRsaInfo.
        String systemProperty = com.bumptech.glide.BaseRequestCallback.getSystemProperty("ro.miui.build.region");
        buildRegion = systemProperty;
    }
}
