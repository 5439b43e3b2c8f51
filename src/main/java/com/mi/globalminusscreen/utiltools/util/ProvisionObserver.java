/*
 * A content observer that forwards setting changes to its target. With type 0, the only value the
 * constructor sets, each change calls DeviceProvisionHelper.refresh on the handler's thread.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.database.ContentObserver;
import android.os.Handler;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

public final class ProvisionObserver extends ContentObserver {

    // 0: device-provisioned observer
    public final int type;
    /**
     * Held as Object and cast in onChange, so the target must be a DeviceProvisionHelper whenever
     * type is 0.
     */
    public final Object target;

    @Override
    public final void onChange(boolean selfChange) {
        switch (this.type) {
            case 0:
                MethodRecorder.i(9731);
                super.onChange(selfChange);
                Logger2.info("Provision-Helper", "onChange: " + selfChange);
                ((DeviceProvisionHelper) this.target).refresh();
                MethodRecorder.o(9731);
                return;
            default:
                // Any other type value ignores the change.
                return;
        }
    }

    public ProvisionObserver(DeviceProvisionHelper deviceProvisionHelper, Handler handler) {
        super(handler);
        this.type = 0;
        this.target = deviceProvisionHelper;
    }
}
