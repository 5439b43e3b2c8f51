package com.mi.globalminusscreen.utiltools.util;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import androidx.appcompat.widget.q2_2;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

public final class ProvisionObserver extends ContentObserver {

    // 0: device-provisioned observer, 1: cursor change observer
    public final int type;
    public final Object target;

    @Override
    public boolean deliverSelfNotifications() {
        switch (this.type) {
            case 1:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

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
                t1.a_2 adapter = (q2_2) this.target;
                if (adapter.h) {
                    Cursor cursor = adapter.i;
                    if (cursor != null && !cursor.isClosed()) {
                        adapter.g = adapter.i.requery();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public ProvisionObserver(DeviceProvisionHelper deviceProvisionHelper, Handler handler) {
        super(handler);
        this.type = 0;
        this.target = deviceProvisionHelper;
    }

    public ProvisionObserver(q2_2 adapter) {
        super(new Handler());
        this.type = 1;
        this.target = adapter;
    }
}
