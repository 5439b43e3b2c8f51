/*
 * Runs one background task chosen by kind against a weakly held target. Kind 0 reads system
 * settings for a PickerActivity into SystemSettingsManager's static state. Kinds 1 and 2 build a
 * shortcut list and post it to a ShortCutsSettingActivity's handler, and any other kind calls c()
 * on a SeekBar. Nothing in the object changes after construction except target, so one instance
 * can run repeatedly.
 */
package com.mi.globalminusscreen.picker.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util4.Logger2;

import miuix.androidbasewidget.widget.SeekBar;

import settings.SystemSettingsManager;

/**
 * Settings worker
 */

public final class SettingsWorker implements Runnable {

    /**
     * Held weakly so a queued task does not keep an activity or view alive. The int-only
     * constructor leaves it null, so kinds 0 and default do nothing unless a caller assigns it
     * first.
     */
    public WeakReference target;
    /**
     * Picks the branch in run: 0 expects a PickerActivity target, 1 and 2 a
     * ShortCutsSettingActivity, any other value a SeekBar.
     */
    public final int kind;

    public SettingsWorker(int kind) {
        this.kind = kind;
    }

    /**
     * The switch falls through to the same assignment for every kind, so the activity is stored
     * weakly whatever kind is passed.
     */
    public SettingsWorker(ShortCutsSettingActivity activity, int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
            default:
                target = new WeakReference(activity);
                return;
        }
    }

    @Override
    public final void run() {
        Handler handler;
        switch (kind) {
            case 0:
                WeakReference weakReference = target;
                // A null field and a collected referent both give null here, and both lead to the
                // warning and early return.
                Object obj = weakReference != null ? weakReference.get() : null;
                MethodRecorder.i(9580);
                if (obj == null) {
                    Logger2.warn("PickerActivity", "SystemSettingsWorker.onRunWithTarget() failed: target == null");
                    MethodRecorder.o(9580);
                    return;
                }
                // Uses the application context rather than the activity, so the calls below do not
                // hold on to the activity.
                Context appContext = ((PickerActivity) obj).getApplicationContext();
                if (appContext != null) {
                    SystemSettingsManager.loadScreenCellsLocked(appContext);
                    MethodRecorder.i(6855);
                    // Writing settingsLoaded under settingsLock keeps it ordered with other code
                    // that locks the same object; the catch only records the exit before
                    // rethrowing.
                    synchronized (SystemSettingsManager.settingsLock) {
                        try {
                            MethodRecorder.i(6846);
                            MethodRecorder.i(6848);
                            // Defaults to true when the setting is absent.
                            SystemSettingsManager.settingsLoaded = MiuiSettingsCompat.System.getBoolean(appContext.getContentResolver(), "open_personal_assistant", true);
                            MethodRecorder.o(6848);
                            MethodRecorder.o(6846);
                            Logger2.debug("SystemSettingsManager", "isAssistantOpened = " + SystemSettingsManager.settingsLoaded);
                        } catch (Throwable th) {
                            MethodRecorder.o(6855);
                            throw th;
                        }
                    }
                    MethodRecorder.o(6855);
                    // Runs after the lock is released.
                    SystemSettingsManager.loadThemeAppCtaAllowed(appContext);
                }
                MethodRecorder.o(9580);
                return;
            case 1:
                MethodRecorder.i(12260);
                WeakReference weakReference2 = target;
                ShortCutsSettingActivity mainActivity = (ShortCutsSettingActivity) weakReference2.get();
                // Skips all work when the activity is gone, finishing or destroyed, or has no
                // handler.
                if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed() && (handler = mainActivity.handler) != null) {
                    ArrayList shortCutsDataWhiteListData = ShortCutsHelper.getInstance().getShortcutList(PAApplication.getInstance2(), null, false);
                    Message msg = new Message();
                    // what 2 marks the full shortcut list; branch 2 uses what 3 for the settings
                    // list, so the handler can tell them apart.
                    msg.what = 2;
                    msg.obj = shortCutsDataWhiteListData;
                    handler.sendMessage(msg);
                    // Clearing after a successful post makes a later run of the same instance find
                    // no activity and return early.
                    weakReference2.clear();
                }
                MethodRecorder.o(12260);
                return;
            case 2:
                MethodRecorder.i(12257);
                WeakReference weakReference3 = target;
                ShortCutsSettingActivity mainActivity2 = (ShortCutsSettingActivity) weakReference3.get();
                if (mainActivity2 != null && !mainActivity2.isFinishing() && !mainActivity2.isDestroyed() && (handler = mainActivity2.handler) != null) {
                    ArrayList shortCutsDataWhiteListData2 = ShortCutsHelper.getInstance().getSettingShortcutList(PAApplication.getInstance2(), true);
                    Message msg2 = new Message();
                    msg2.what = 3;
                    msg2.obj = shortCutsDataWhiteListData2;
                    handler.sendMessage(msg2);
                    weakReference3.clear();
                }
                MethodRecorder.o(12257);
                return;
            default:
                WeakReference weakReference4 = target;
                // Any kind outside 0 to 2 lands here, and a null or cleared target is ignored.
                SeekBar seekBar = weakReference4 != null ? (SeekBar) weakReference4.get() : null;
                if (seekBar != null) {
                    seekBar.c();
                    return;
                }
                return;
        }
    }
}
