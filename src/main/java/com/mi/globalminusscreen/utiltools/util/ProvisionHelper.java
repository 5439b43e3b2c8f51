/*
 * Caches in a shared singleton whether the device_provisioned global setting is non-zero, and
 * listens for that setting until it is. loadDeviceProvisioned writes the flag that
 * isDeviceProvisioned reads, so the flag reads false until the first load.
 * registerProvisionObserver attaches the observer only while the device is unprovisioned and then
 * runs refresh, which reloads the flag and re-runs tracking, push, privacy and region setup.
 */
package com.mi.globalminusscreen.utiltools.util;

import app.util4.DeviceUtils2;
import app.util4.Logger2;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

import app.util.AppUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.OneTrackManager;
import com.miui.ixnefen.block.core.MethodRecorder;

import notification.NotificationUtil;

import app.widget.RecorderUtils;

/**
* Observes the value of device_provisioned and re-initializes dependent components
* (tracking, push notifications, region) when it changes.
*/
public final class ProvisionHelper {

    /**
     * Set by loadDeviceProvisioned and read by isDeviceProvisioned; false until the first load.
     */
    public boolean provisioned;
    /**
     * The same instance is passed when registering and when unregistering with the content
     * resolver.
     */
    public ProvisionObserver observer;

    public static ProvisionHelper getInstance() {
        MethodRecorder.i(15604);
        ProvisionHelper provisionHelper = ProvisionHelperHolder.helper;
        MethodRecorder.o(15604);
        return provisionHelper;
    }

    public final void loadDeviceProvisioned(PAApplication application) {
        MethodRecorder.i(15605);
        try {
            // A setting of 0 gives false and any other value, such as 1, gives true; a read
            // failure is logged and also gives false.
            this.provisioned = MiuiSettingsCompat.Global.getInt(application, "device_provisioned", 0) != 0;
            Logger2.info("Provision-Helper", "initDeviceProvisioned = " + this.provisioned);
        } catch (Exception e) {
            Logger2.errorThrowable("Provision-Helper", "isDeviceProvisioned: ", e);
            this.provisioned = false;
        }

        MethodRecorder.o(15605);
    }

    /**
     * Check whether the device is provisioned
     */
    public final boolean isDeviceProvisioned() {
        MethodRecorder.i(15606);
        boolean mResult = provisioned;
        MethodRecorder.o(15606);
        return mResult;
    }

    public final void refresh() {
        MethodRecorder.i(15609);
        Logger2.info("Provision-Helper", "refresh");
        // The flag is reloaded before the tracking, push and privacy initialisers run, and the
        // region cache is refreshed last.
        AppUtils.checkFullyManaged(PAApplication.getInstance(), "observer");
        loadDeviceProvisioned(PAApplication.getInstance());
        com.mi.globalminusscreen.utiltools.util.AppUtils.prepare(PAApplication.getInstance(), false);
        OneTrackManager.getInstance().init(PAApplication.getInstance());
        NotificationUtil.initFirebaseFCM(PAApplication.getInstance());
        NotificationUtil.initLocalPush(PAApplication.getInstance());
        NotificationUtil.initPelvaNor();
        PrivacyConsent.initSystemPrivacyTime();
        MethodRecorder.i(501);
        // Overwrites the cached region with a fresh reading, so later readers of cachedRegion see
        // the current value.
        DeviceUtils2.cachedRegion = DeviceUtils2.getRegion();
        MethodRecorder.o(501);
        MethodRecorder.o(15609);
    }

    /**
     * Observe changes in deviceProvisioned, used to initialize the things that take effect dynamically (such as push notifications)
     */
    public final void registerProvisionObserver(PAApplication paApplication) {
        Logger2.info("Provision-Helper", RecorderUtils.newRecordedBuilder(15607, "registerDeviceProvisionedObserver...").append(provisioned).toString());
        // Once the device is provisioned there is nothing left to wait for, so no observer is
        // registered and refresh is not run.
        if (isDeviceProvisioned()) {
            MethodRecorder.o(15607);
        } else {
            try {
                ContentResolver resolver = paApplication.getContentResolver();
                Uri dProviSecUri = Settings.Global.getUriFor("device_provisioned");
                // Passing true also reports changes to descendant URIs; if registering throws,
                // refresh is skipped and the error is only logged.
                resolver.registerContentObserver(dProviSecUri, true, observer);
                // Runs one refresh straight away, without waiting for any change notification.
                refresh();
            } catch (Exception e) {
                Logger2.errorThrowable("Provision-Helper", "registerDeviceProvisionedObserver failed", e);
            }
            MethodRecorder.o(15607);
        }
    }

    public final void unregisterProvisionObserver(PAApplication paApplication) {
        MethodRecorder.i(15608);
        Logger2.info("Provision-Helper", "unRegisterDeviceProvisionedObserver...");
        try {
            ContentResolver resolver = paApplication.getContentResolver();
            // Any failure here is logged and swallowed, so callers need no guard of their own.
            resolver.unregisterContentObserver(observer);
        } catch (Exception e) {
            Logger2.errorThrowable("Provision-Helper", "unRegisterDeviceProvisionedObserver failed", e);
        }
        MethodRecorder.o(15608);
    }
}
