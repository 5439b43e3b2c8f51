/*
 * Runnable that performs one of four jobs chosen by taskType, each against an object held only
 * through a WeakReference. Type 0 refreshes the cached assistant-opened flag from system settings
 * using a PickerActivity's application context, then applies settings. Types 1 and 2 load shortcut
 * lists and post them to a ShortCutsSettingActivity's UI handler as messages 2 and 3. Any other
 * type calls c() on a SeekBar. The single-argument constructor leaves targetRef null, so it must
 * be assigned before run for any job to act.
 */
package com.mi.globalminusscreen.picker.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortcutManager;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import miuix.androidbasewidget.widget.SeekBar;

import settings.AssistantConstants;
import settings.AssistantSettings;

/**
 * Runs one of several tasks against a weakly held target, chosen by the task type.
 */
public final class PickerBackgroundWorker implements Runnable {

    /**
     * Selects the branch in run (0, 1, 2, or anything else for the SeekBar job) and is fixed at
     * construction.
     */
    public final int taskType;
    /**
     * The referent must match taskType because run casts it: PickerActivity for 0,
     * ShortCutsSettingActivity for 1 and 2, and SeekBar otherwise.
     */
    public WeakReference targetRef;

    /**
     * Leaves targetRef null, so types 0 and default do nothing, while types 1 and 2 need targetRef
     * assigned before run.
     */
    public PickerBackgroundWorker(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Both switch arms store the same weak reference to the activity, whatever the value of i.
     */
    public PickerBackgroundWorker(ShortCutsSettingActivity shortCutsSettingActivity, int i) {
        this.taskType = i;
        switch (i) {
            case 2:
                this.targetRef = new WeakReference(shortCutsSettingActivity);
                return;
            default:
                this.targetRef = new WeakReference(shortCutsSettingActivity);
                return;
        }
    }

    @Override
    public final void run() {
        try {
            Object obj = null;
            switch (taskType) {
                case 0:
                    WeakReference weakReference = targetRef;
                    // A null field or a collected referent yields null, which logs a warning and
                    // skips the work.
                    Context context = weakReference != null ? (PickerActivity) weakReference.get() : (PickerActivity) obj;
                    MethodRecorder.i(14362);
                    if (context == null) {
                        AppLog.warn("PickerActivity", "SystemSettingsWorker.onRunWithTarget() failed: target == null");
                        MethodRecorder.o(14362);
                    } else {
                        Context applicationContext = context.getApplicationContext();
                        // If getApplicationContext returns null, both the settings read and
                        // applySettings are skipped.
                        if (applicationContext != null) {
                            AssistantSettings.init(applicationContext);
                            MethodRecorder.i(7218);
                            try {
                                // Reading the system value and storing it into assistantOpened
                                // happen together under AssistantSettings.lock.
                                synchronized (AssistantSettings.lock) {
                                    String constant = AssistantConstants.VALUE;
                                    MethodRecorder.i(7221);
                                    MethodRecorder.i(7223);
                                    boolean opened = MiuiSettingsCompat.System.getBoolean(applicationContext.getContentResolver(),
                                            "open_personal_assistant", true);
                                    MethodRecorder.o(7223);
                                    MethodRecorder.o(7221);
                                    AssistantSettings.assistantOpened = opened;
                                    AppLog.debug("SystemSettingsManager", "isAssistantOpened = " + AssistantSettings.assistantOpened);
                                }
                            } catch (Throwable t) {
                                MethodRecorder.o(7218);
                                throw t;
                            }
                            MethodRecorder.o(7218);
                            // Runs after the lock has been released.
                            AssistantSettings.applySettings(applicationContext);
                        }
                        MethodRecorder.o(14362);
                    }
                    return;
                case 1:
                    MethodRecorder.i(9054);
                    WeakReference weakReference2 = targetRef;
                    ShortCutsSettingActivity shortCutsSettingActivity = (ShortCutsSettingActivity) weakReference2.get();
                    // Work proceeds only while the activity is still reachable, not finishing and
                    // not destroyed; otherwise nothing is posted.
                    if (shortCutsSettingActivity != null && !shortCutsSettingActivity.isFinishing() && !shortCutsSettingActivity.isDestroyed()) {
                        Handler handler = shortCutsSettingActivity.uiHandler;
                        // Without a UI handler the list is not loaded at all.
                        if (handler != null) {
                            // Loads the full shortcut list, passing a null second argument and
                            // false, and delivers it as a message with what=2 and the list in obj.
                            ArrayList c = ShortcutManager.getInstance().getShortcutList(PAApplication.getInstance(), null, false);
                            Message obtain = new Message();
                            obtain.what = 2;
                            obtain.obj = c;
                            handler.sendMessage(obtain);
                            // Clearing the reference after posting means a second run of this
                            // worker finds no target and does nothing.
                            weakReference2.clear();
                            MethodRecorder.o(9054);
                            return;
                        }
                    }
                    MethodRecorder.o(9054);
                    return;
                // Follows the same flow as type 1, but loads shortcut candidates and posts them
                // with what=3.
                case 2:
                    MethodRecorder.i(8704);
                    WeakReference weakReference3 = targetRef;
                    ShortCutsSettingActivity shortCutsSettingActivity2 = (ShortCutsSettingActivity) weakReference3.get();
                    if (shortCutsSettingActivity2 != null && !shortCutsSettingActivity2.isFinishing() && !shortCutsSettingActivity2.isDestroyed()) {
                        Handler handler2 = shortCutsSettingActivity2.uiHandler;
                        if (handler2 != null) {
                            ArrayList h = ShortcutManager.getInstance().getShortcutCandidates(PAApplication.getInstance(), true);
                            Message obtain2 = new Message();
                            obtain2.what = 3;
                            obtain2.obj = h;
                            handler2.sendMessage(obtain2);
                            weakReference3.clear();
                            MethodRecorder.o(8704);
                            return;
                        }
                    }
                    MethodRecorder.o(8704);
                    return;
                // Any type other than 0, 1 or 2 lands here and treats the referent as a SeekBar; a
                // null field or a collected SeekBar makes it a no-op.
                default:
                    WeakReference weakReference4 = targetRef;
                    if (weakReference4 != null) {
                        obj = (SeekBar) weakReference4.get();
                    }
                    if (obj != null) {
                        int i = SeekBar.C;
                        ((SeekBar) obj).c();
                        return;
                    }
                    return;
            }
        } catch (Throwable th) {
            // Every Throwable, including checked ones, leaves run as it is, because rethrow throws
            // it under an inferred unchecked type and run needs no throws clause.
            throw rethrow(th);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable is thrown unchanged. The
     * RuntimeException return type only lets callers write throw; nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
