/*
 * Tracks whether the device has finished setup by reading the global device_provisioned setting
 * into the provisioned flag. The single instance comes from ProvisionHelperHolder, which reads the
 * flag once and attaches a ProvisionObserver. registerObserver listens to the setting only while
 * the device is unprovisioned, and each change calls refresh. refresh re-reads the flag, then runs
 * component setup such as tracking, push notifications, privacy time and the cached region.
 * unregisterObserver detaches that same observer.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.provider.Settings;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.OneTrackManager;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.DeviceUtils2;
import app.util4.Logger2;
import notification.NotificationUtil;
import app.widget.RecorderUtils;

import app.kotlin.reflect.MergedUtils;

public final class DeviceProvisionHelper {
    public static final String TAG = "Provision-Helper";

    public ProvisionObserver observer;
    /**
     * A plain field with no synchronization; initDeviceProvisioned writes it on the caller's
     * thread, and isDeviceProvisioned reads it.
     */
    public boolean provisioned;

    public static DeviceProvisionHelper getInstance() {
        MethodRecorder.i(9763);
        DeviceProvisionHelper deviceProvisionHelper = ProvisionHelperHolder.instance;
        MethodRecorder.o(9763);
        return deviceProvisionHelper;
    }

    public final void initDeviceProvisioned(PAApplication application) {
        boolean isProvisioned;
        MethodRecorder.i(9764);
        try {
            // Any nonzero value counts as provisioned; a missing setting falls back to 0, so an
            // unset device reads as not provisioned.
            if (MiuiSettingsCompat.Global.getInt(application, "device_provisioned", 0) != 0) {
                isProvisioned = true;
            } else {
                isProvisioned = false;
            }
            this.provisioned = isProvisioned;
            Logger2.info("Provision-Helper", "initDeviceProvisioned = " + this.provisioned);
        } catch (Exception e) {
            // A failed read leaves the device treated as unprovisioned, so registerObserver will
            // still register its listener.
            Logger2.errorWithThrowable("Provision-Helper", "isDeviceProvisioned: ", e);
            this.provisioned = false;
        }
        MethodRecorder.o(9764);
    }

    public final boolean isDeviceProvisioned() {
        MethodRecorder.i(9765);
        boolean isProvisioned = this.provisioned;
        MethodRecorder.o(9765);
        return isProvisioned;
    }

    public final void refresh() {
        MethodRecorder.i(9768);
        Logger2.info("Provision-Helper", "refresh");
        MergedUtils.checkFullyManaged(PAApplication.getInstance(), "observer");
        // The flag is refreshed first, so isDeviceProvisioned already reflects the new state while
        // the setup calls below run.
        initDeviceProvisioned(PAApplication.getInstance());
        AppUtils.prepare(PAApplication.getInstance(), false);
        OneTrackManager.getInstance().init(PAApplication.getInstance());
        int notificationState = NotificationUtil.fcmInitState.get();
        NotificationUtil.initLocalPush(PAApplication.getInstance());
        NotificationUtil.initFirebaseFcm(PAApplication.getInstance());
        NotificationUtil.initPelvaNor();
        PrivacyConsent.initSystemPrivacyTime();
        MethodRecorder.i(259);
        // The region is recomputed and stored in DeviceUtils2.cachedRegion, so later readers see
        // the value taken after this refresh.
        DeviceUtils2.cachedRegion = DeviceUtils2.getRegion();
        MethodRecorder.o(259);
        MethodRecorder.o(9768);
    }

    public final void registerObserver(PAApplication application) {
        StringBuilder newRecordedBuilder = RecorderUtils.newRecordedBuilder(9766, "registerDeviceProvisionedObserver...");
        newRecordedBuilder.append(this.provisioned);
        Logger2.info("Provision-Helper", newRecordedBuilder.toString());
        // A provisioned device needs no listener, so no observer is registered and refresh is not
        // called.
        if (isDeviceProvisioned()) {
            MethodRecorder.o(9766);
            return;
        }
        try {
            // Passing true also delivers changes for URIs below the setting's URI.
            application.getContentResolver().registerContentObserver(Settings.Global.getUriFor("device_provisioned"), true, this.observer);
            // refresh runs once right after registering, so the current setting is applied even if
            // it changed before the observer was in place.
            refresh();
        } catch (Exception e) {
            Logger2.errorWithThrowable("Provision-Helper", "registerDeviceProvisionedObserver failed", e);
        }
        MethodRecorder.o(9766);
    }

    public final void unregisterObserver(PAApplication application) {
        MethodRecorder.i(9767);
        Logger2.info("Provision-Helper", "unRegisterDeviceProvisionedObserver...");
        try {
            // Removes the same observer instance that registerObserver added; any error is logged
            // and swallowed.
            application.getContentResolver().unregisterContentObserver(this.observer);
        } catch (Exception e) {
            Logger2.errorWithThrowable("Provision-Helper", "unRegisterDeviceProvisionedObserver failed", e);
        }
        MethodRecorder.o(9767);
    }
}
