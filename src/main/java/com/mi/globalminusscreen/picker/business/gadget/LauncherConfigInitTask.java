/*
 * Runnable that calls LauncherDeviceConfig.checkTetheringSupportInBackground when it is run.
 */
package com.mi.globalminusscreen.picker.business.gadget;

public final class LauncherConfigInitTask implements Runnable {
    @Override
    public final void run() {
        LauncherDeviceConfig.checkTetheringSupportInBackground();
    }
}
