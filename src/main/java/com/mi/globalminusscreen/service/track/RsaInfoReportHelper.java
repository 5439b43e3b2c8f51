/*
 * Collects device, version and system-property data into one Bundle and logs it as a single
 * analytics event. The static block reads the rsa, rsa.search, build region and customized region
 * properties once at class load and builds five lookup sets. reportRsaInfo then combines these
 * with live settings, memory and version values to derive the ixbeno_both flag and the
 * ixbeno_state string. It sends everything through AnalyticsTracker, replacing several empty
 * values with "none".
 */
package com.mi.globalminusscreen.service.track;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import device.MiuiLiteHelper;
import jsonbuilder.ActivityStarter;
import app.util4.DeviceUtils2;
import app.util.ImageUtil;
import app.util.MiuiVersion;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashSet;
import java.util.Locale;

/**
 * 用于上报设备上 ro.com.miui.rsa 等属性值，
 * 所有上报都放在一个Event：ixbeno_miui_rsa_info
 */
public abstract class RsaInfoReportHelper
{
    /**
     * True when Build.DEVICE equals "diting" or "plato", ignoring case; switch_personal_assistant
     * is read in the rsa.search checks only when this is true.
     */
    public static final boolean isDitingDevice;

    public static final HashSet tier1AndTier2Set;

    public static final HashSet telcelAndCrSet;

    public static final HashSet tier3Set;

    public static final HashSet tier1AndTier2OnlySet;

    public static final HashSet tier1Set;

    public static volatile boolean initialized;

    public static final String buildRegion;

    public static final String customizedRegion;

    public static final String rsaSearchValue;

    public static final String rsaValue;

    /**
     * The property values are read once here, so a property that changes after class load is not
     * seen by reportRsaInfo while this class stays loaded.
     */
    static
    {
        tier1AndTier2Set = new RsaInfoReportHelper$1();
        telcelAndCrSet = new RsaInfoReportHelper$2();
        tier1Set = new RsaInfoReportHelper$3();
        tier1AndTier2OnlySet = new RsaInfoReportHelper$4();
        tier3Set = new RsaInfoReportHelper$5();
        rsaValue = ActivityStarter.getProperty("ro.com.miui.rsa");
        rsaSearchValue = ActivityStarter.getProperty("ro.com.miui.rsa.search");
        buildRegion = ActivityStarter.readProperty("ro.miui.build.region");
        customizedRegion = ImageUtil.getSystemPropertyOrDefault("ro.miui.customized.region", "");
        String device = Build.DEVICE;
        isDitingDevice = device.equalsIgnoreCase("diting") || device.equalsIgnoreCase("plato");
    }

    public static void reportRsaInfo(PAApplication application)
    {
        MethodRecorder.i(12879);
        // 获取当前miui版本
        String miuiVersionName = MiuiVersion.getMiuiVersionName("none");
        String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
        MethodRecorder.i(12883);
        String miuiRegion = ActivityStarter.readProperty("ro.miui.region");
        // The region falls back first to the default locale's country and then to "none"; for
        // example, an empty ro.miui.region with locale en_IN gives "IN".
        if (TextUtils.isEmpty(miuiRegion)) miuiRegion = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(miuiRegion)) miuiRegion = "none";
        MethodRecorder.o(12883);
        String region = buildRegion;
        String buildRegionValue = TextUtils.isEmpty(region) ? "none" : region;
        String device = Build.DEVICE;
        // Lite is true for the 330 flag, the lite device type, or a lite level from 1 to 4; a
        // level of 0 or above 4 does not count on its own.
        boolean isMiuiLite = MiuiLiteHelper.IS_MIUI_330 || MiuiLiteHelper.getDeviceTypeInternal() == MiuiLiteHelper.TYPE_LITE || (MiuiLiteHelper.miuiLiteLevel <= 4 && MiuiLiteHelper.miuiLiteLevel > 0);
        String deviceRam = String.valueOf(DeviceUtils2.physicalMemoryGb());
        String rsaValueOrNone = TextUtils.isEmpty(rsaValue) ? "none" : rsaValue;
        String rsaSearchOrNone = TextUtils.isEmpty(rsaSearchValue) ? "none" : rsaSearchValue;
        MethodRecorder.i(12882);
        // ixbeno_both: when rsa.search is set, it is true for values in tier1AndTier2OnlySet.
        // Otherwise it is true only on the two listed devices with a non-empty
        // switch_personal_assistant. When rsa.search is empty, it is membership of rsa in
        // tier1AndTier2Set. With neither property set, it is false.
        boolean ixbeNoEnabled2 = isDitingDevice;
        // Each branch below closes the MethodRecorder section 12882 opened above, so any new
        // branch must also call MethodRecorder.o(12882).
        boolean ixbeNoEnable;
        // Example: rsa.search "tier3" on a "diting" device with switch_personal_assistant set
        // gives true, while the same value on any other device gives false.
        if (!TextUtils.isEmpty(rsaSearchValue)) {
            if (!tier1AndTier2OnlySet.contains(rsaSearchValue)) {
                MethodRecorder.i(12876);
                boolean personalAssistantSwitched = false;
                if (ixbeNoEnabled2) {
                    MethodRecorder.i(12881);
                    String switchValue = MiuiSettingsCompat.System.getString(application.getContentResolver(), "switch_personal_assistant");
                    MethodRecorder.o(12881);
                    personalAssistantSwitched = !TextUtils.isEmpty(switchValue);
                }
                MethodRecorder.o(12876);
                ixbeNoEnable = personalAssistantSwitched;
            } else {
                ixbeNoEnable = true;
            }
            MethodRecorder.o(12882);
        } else if (!TextUtils.isEmpty(rsaValue)) {
            ixbeNoEnable = tier1AndTier2Set.contains(rsaValue);
            MethodRecorder.o(12882);
        } else {
            MethodRecorder.o(12882);
            ixbeNoEnable = false;
        }
        MethodRecorder.i(12880);
        String ixbeNoState;
        // open_personal_assistant defaults to 1 when unset, so a device without the setting still
        // goes through the state logic; any other value gives "off".
        if (MiuiSettingsCompat.System.getInt(application.getContentResolver(), "open_personal_assistant", 1) == 1) {
            MethodRecorder.i(12881);
            String personalAssistant = MiuiSettingsCompat.System.getString(application.getContentResolver(), "switch_personal_assistant");
            MethodRecorder.o(12881);
            // A non-empty switch value decides directly: only the app vault value gives "mi", and
            // any other value gives "google".
            if (!TextUtils.isEmpty(personalAssistant)) {
                if (TextUtils.equals(personalAssistant, "personal_assistant_app_vault")) {
                    ixbeNoState = "mi";
                } else {
                    ixbeNoState = "google";
                }
            } else {
                MethodRecorder.i(12885);
                boolean ixbeNoEnabled = false;
                // tier3 仅在未切换负一屏时才算命中
                boolean tier3Matched = false;
                // This branch runs only when switch_personal_assistant read as empty, so the
                // re-read below stays empty unless the setting changes in between, and tier3 then
                // counts as a match.
                if (tier3Set.contains(rsaSearchValue)) {
                    MethodRecorder.i(12876);
                    boolean personalAssistantSwitched = false;
                    if (ixbeNoEnabled2) {
                        MethodRecorder.i(12881);
                        String switchValue = MiuiSettingsCompat.System.getString(application.getContentResolver(), "switch_personal_assistant");
                        MethodRecorder.o(12881);
                        personalAssistantSwitched = !TextUtils.isEmpty(switchValue);
                    }
                    MethodRecorder.o(12876);
                    tier3Matched = !personalAssistantSwitched;
                }
                // Any one of the three matches gives "google"; for example, rsa "tier1" with an
                // empty customized region and no rsa.search gives "google", while rsa "tier2"
                // alone gives "mi".
                if (tier3Matched || telcelAndCrSet.contains(customizedRegion) || tier1Set.contains(rsaValue)) {
                    ixbeNoEnabled = true;
                }
                MethodRecorder.o(12885);
                if (ixbeNoEnabled) {
                    ixbeNoState = "google";
                } else {
                    ixbeNoState = "mi";
                }
            }
            MethodRecorder.o(12880);
        } else {
            MethodRecorder.o(12880);
            ixbeNoState = "off";
        }
        MethodRecorder.i(12884);
        // The home package defaults to com.miui.home; an empty property value skips the version
        // lookup, and an empty result from either path is reported as "none".
        String homePackage = ImageUtil.getSystemPropertyOrDefault("ro.miui.product.home", "com.miui.home");
        String homeVersion;
        if (!TextUtils.isEmpty(homePackage)) {
            homeVersion = ImageUtil.getVersionName(application, homePackage);
        } else {
            homeVersion = null;
        }
        if (TextUtils.isEmpty(homeVersion)) {
            homeVersion = "none";
        }
        MethodRecorder.o(12884);
        // Booleans are stored as booleans and every other value as a string under the keys below.
        Bundle bundle = new Bundle();
        bundle.putString("miui_version", miuiVersionName);
        bundle.putString("android_version", androidVersion);
        bundle.putString("miui_region", miuiRegion);
        bundle.putString("build_region", buildRegionValue);
        bundle.putString("device", device);
        bundle.putBoolean("miui_lite", isMiuiLite);
        bundle.putString("device_ram", deviceRam);
        bundle.putString("rsa_value", rsaValueOrNone);
        bundle.putString("rsa_search", rsaSearchOrNone);
        bundle.putBoolean("ixbeno_both", ixbeNoEnable);
        bundle.putString("ixbeno_state", ixbeNoState);
        bundle.putString("home_version", homeVersion);

        MethodRecorder.i(12985);
        AnalyticsTracker.getInstance().logEvent(bundle, "ixbeno_miui_rsa_info");
        MethodRecorder.o(12985);
        MethodRecorder.o(12879);
    }
}
