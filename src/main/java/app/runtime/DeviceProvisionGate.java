/*
 * Decides whether network access should be blocked, returning true to block. A build flag blocks
 * it outright. Otherwise the global device_provisioned setting is read and cached in the static
 * volatile fields, and an unprovisioned device blocks it too.
 */
package app.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.mi.globalminusscreen.gdpr.SettingsObserver;

import app.platform.DeviceBuildInfo;
import app.util4.Logger2;

import java.util.Arrays;
import java.util.HashSet;

public abstract class DeviceProvisionGate {
    public static final SettingsObserver eventHandler;
    /**
     * While true, the next call reads the setting afresh. It is cleared only after a successful
     * read, so later calls reuse the cached provisioned value.
     */
    public static volatile boolean provisionChecked;
    public static volatile boolean provisioned;

    static {
        new HashSet<>(Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GB", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO", "SE", "SI", "SK"));
        provisionChecked = true;
        eventHandler = new SettingsObserver(2, new Handler(Looper.getMainLooper()));
    }

    public static boolean shouldBlockNetwork(Context context) {
        boolean z;
        if (DeviceBuildInfo.isCtaEnabled) {
            Logger2.warn("NativeAdManagerInternal", "should not connect network, cta");
            return true;
        }
        if (!provisionChecked) {
            Logger2.info("MIUI", "isDeviceProvisionedChange: " + provisionChecked);
            z = provisioned;
        } else {
            try {
                provisioned = Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) != 0;
                // This is reached only when the read succeeds, so a call that throws leaves the
                // flag set and the next call reads the setting again.
                provisionChecked = false;
                if (!provisioned) {
                    Logger2.warn("MIUI", "Provisioned: " + provisioned);
                }
                z = provisioned;
            } catch (Exception e) {
                Logger2.error("MIUI", "isDeviceProvisioned exception", e);
                // A failed read counts as provisioned, so this check alone never blocks the
                // network when the setting can't be read.
                z = true;
            }
        }
        if (!z) {
            Logger2.warn("NativeAdManagerInternal", "should not connect network, not provisioned");
            return true;
        }
        return false;
    }
}
