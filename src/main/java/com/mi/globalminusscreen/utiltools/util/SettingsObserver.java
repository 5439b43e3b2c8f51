package com.mi.globalminusscreen.utiltools.util;

import android.database.ContentObserver;
import android.os.Handler;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.observer.ZenModeStateListener;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

/**
 * ContentObserver whose reaction to a change is selected by {@code kind}.
 */
public final class SettingsObserver extends ContentObserver {

    /**
     * 0 refreshes a DeviceProvisionHelper, and any other value notifies a ZenModeStateListener.
     * The target must match the kind, or onChange throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public SettingsObserver(Object target, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.target = target;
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
            default:
                ((ZenModeStateListener) target).dispatchZenMode();
                return;
        }
    }
}
