/*
 * Creates the single DeviceProvisionHelper when this class is first initialized. It wires the
 * helper's observer to a main-looper Handler, so change callbacks run on the main thread, and
 * reads the provisioned flag before publishing the instance; PAApplication must already exist.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.os.Handler;
import android.os.Looper;

import com.mi.globalminusscreen.PAApplication;

public abstract class ProvisionHelperHolder {

    public static final DeviceProvisionHelper instance;

    static {
        DeviceProvisionHelper deviceProvisionHelper = new DeviceProvisionHelper();
        deviceProvisionHelper.observer = new ProvisionObserver(deviceProvisionHelper, new Handler(Looper.getMainLooper()));
        deviceProvisionHelper.initDeviceProvisioned(PAApplication.getInstance());
        instance = deviceProvisionHelper;
    }
}
