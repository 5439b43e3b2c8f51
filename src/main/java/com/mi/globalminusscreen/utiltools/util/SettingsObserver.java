package com.mi.globalminusscreen.utiltools.util;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import androidx.appcompat.widget.r2_2;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.observer.ZenModeStateListener;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;
import app.cursor.CursorListAdapter;

/**
 * ContentObserver whose reaction to a change is selected by {@code kind}.
 */
public final class SettingsObserver extends ContentObserver {

    /**
     * 0 refreshes a DeviceProvisionHelper, 1 requeries a cursor adapter, and any other value
     * notifies a ZenModeStateListener. The target must match the kind, or onChange throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public SettingsObserver(Object target, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.target = target;
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be built on a looper
     * thread.
     */
    public SettingsObserver(r2_2 holder) {
        super(new Handler());
        this.kind = 1;
        this.target = holder;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Only the cursor kind also reacts to changes it made itself.
        switch (kind) {
            case 1:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (kind) {
            case 0:
                MethodRecorder.i(13292);
                super.onChange(selfChange);
                final DeviceProvisionHelper provisionHelper = (DeviceProvisionHelper) target;
                AppLog.info(DeviceProvisionHelper.TAG, "onChange: " + selfChange);
                provisionHelper.refresh();
                MethodRecorder.o(13292);
                return;
            case 1:
                CursorListAdapter adapter = (r2_2) target;
                // Requery happens only when auto-requery is on and the cursor is still open.
                // dataValid records whether the requery succeeded.
                if (adapter.autoRequery) {
                    Cursor cursor = adapter.cursor;
                    if (cursor != null && !cursor.isClosed()) {
                        //noinspection deprecation
                        adapter.dataValid = adapter.cursor.requery();
                    }
                }
                return;
            default:
                ((ZenModeStateListener) target).dispatchZenMode();
                return;
        }
    }
}
