/*
 * Reacts to content changes in one of three ways, picked by the type given at construction, and
 * separately reads an upload-log preference. Type 0 hands an ActionTask to TaskExecutor. Type 1
 * logs and sends an ObriZa update of the NOTE_2X1 type to the application. Any other type re-reads
 * the global device_provisioned setting and stores the result in DeviceProvisionGate.provisioned.
 * Every branch calls super.onChange first. isUploadLogEnabled is static and does not depend on any
 * observer state.
 */
package com.mi.globalminusscreen.gdpr;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.free.ObriZaType;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.dispatch2.ActionTask;
import app.utils.CommonUtils;
import info.AppInfo2;
import com.mi.globalminusscreen.utils.LogUtils;
import app.runtime.DeviceProvisionGate;
import app.runtime.GlobalHolder2;
import app.util4.Logger2;
import app.util4.TaskExecutor;

public final class SettingsObserver extends ContentObserver {
    public static final int KIND_DEFAULT = 0;
    /**
     * Fixed at construction; onChange handles 0 and 1 explicitly and treats every other value as
     * the provisioning check.
     */
    public final int type;

    public SettingsObserver(int i, Handler handler) {
        super(handler);
        this.type = i;
    }

    @Override
    public final void onChange(boolean z5) {
        switch (this.type) {
            case 0:
                MethodRecorder.i(9485);
                super.onChange(z5);
                MethodRecorder.i(9486);
                TaskExecutor.execute(new ActionTask(28));
                MethodRecorder.o(9486);
                MethodRecorder.o(9485);
                return;
            case 1:
                MethodRecorder.i(3487);
                super.onChange(z5);
                Logger2.debug("ObriZa-Helper", ">>> note data changed..");
                CommonUtils.sendObriZaUpdate(PAApplication.getInstance(), ObriZaType.NOTE_2X1.getType());
                MethodRecorder.o(3487);
                return;
            default:
                // Stays false when no context is available, so a missing context reports the
                // device as not provisioned.
                boolean z10 = false;
                super.onChange(z5);
                LogUtils.info("MIUI", "onChange: " + z5);
                Context context = GlobalHolder2.getContext();
                int i10 = AppInfo2.flags;
                if (context != null) {
                    try {
                        // Any non-zero value counts as provisioned; a missing setting reads as the
                        // default 0 and gives false.
                        if (Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) != 0) {
                            z10 = true;
                        }
                        if (!z10) {
                            LogUtils.warn("AndroidUtils", "Provisioned: " + z10);
                        }
                    } catch (Exception e10) {
                        LogUtils.error("AndroidUtils", "isDeviceProvisioned exception", e10);
                        // A failed read counts as provisioned, unlike a missing context.
                        z10 = true;
                    }
                }
                DeviceProvisionGate.provisioned = z10;
                return;
        }
    }

    public static boolean isUploadLogEnabled(PAApplication pAApplication) {
        boolean z5;
        MethodRecorder.i(9487);
        try {
            // Only the exact value 1 enables upload; 0, a missing key (default 0), any other
            // number or a read exception all give false.
            if (Settings.Secure.getInt(pAApplication.getContentResolver(), "upload_log_pref", 0) == 1) {
                z5 = true;
            } else {
                z5 = false;
            }
        } catch (Exception e10) {
            e10.printStackTrace();
            z5 = false;
        }
        MethodRecorder.o(9487);
        return z5;
    }
}
