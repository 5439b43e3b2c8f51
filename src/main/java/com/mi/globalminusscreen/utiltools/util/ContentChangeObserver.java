/*
 * One ContentObserver class serves two roles, chosen by constructor. Kind 0 forwards each change
 * to a DeviceProvisionHelper's refresh, and kind 1 requeries the i field of an r2_2 object. The
 * kind and target are fixed at construction; both overrides switch on kind and cast target back to
 * the type its constructor stored.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.database.ContentObserver;
import android.os.Handler;

import androidx.appcompat.widget.r2_2;

import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

public final class ContentChangeObserver extends ContentObserver {
    // 0: watches device provisioning; 1: requeries the adapter's cursor
    public final int kind;
    public final Object target;

    public ContentChangeObserver(DeviceProvisionHelper provisionHelper, Handler handler) {
        super(handler);
        kind = 0;
        target = provisionHelper;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this constructor must run on a thread
     * that has one, and change callbacks are delivered there.
     */
    public ContentChangeObserver(r2_2 adapter) {
        super(new Handler());
        this.kind = 1;
        this.target = adapter;
    }

    /**
     * Kind 1 also asks for notifications it triggered itself; kind 0 keeps the platform default.
     */
    @Override
    public boolean deliverSelfNotifications() {
        switch (kind) {
            case 0:
                return super.deliverSelfNotifications();
            default:
                return true;
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (kind) {
            case 0:
                MethodRecorder.i(8863);
                super.onChange(selfChange);
                AppLog.logInfo("Provision-Helper", "onChange: " + selfChange);
                ((DeviceProvisionHelper) target).refresh();
                MethodRecorder.o(8863);
                break;
            default:
                r2_2 adapter = (r2_2) target;
                // Requeries only when the h flag is set and i is non-null and not closed; the
                // requery result is stored in g.
                if (adapter.h && adapter.i != null && !adapter.i.isClosed()) {
                    adapter.g = adapter.i.requery();
                }
                break;
        }
    }
}
