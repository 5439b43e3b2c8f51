/*
 * A Runnable whose work is fixed by the mode given at construction. It holds its target only
 * through a WeakReference, and each branch first checks that the target is still there before
 * acting. Mode 0 refreshes screen cells, stores the assistant-opened flag in SystemSettingsManager
 * under ctaLock, then refreshes theme CTA state. Modes 1 and 2 build a list and post it to the
 * activity's handler as message 2 or 3, then clear the reference.
 */
package com.mi.globalminusscreen.picker.base;

import android.content.Context;
import android.os.Message;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;
import systemsettings.SettingsLauncher;
import systemsettings.SystemSettingsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import miuix.androidbasewidget.widget.SeekBar;
import miuix.animation.property.IntValueProperty;

/**
 * The mode selects the task: 0 refreshes system settings for a PickerActivity,
 * 1 and 2 load shortcut lists for a ShortCutsSettingActivity, others update a SeekBar.
 */
public final class PickerWorker implements Runnable {
    public final int mode;
    /**
     * Raw reference whose referent depends on mode: a PickerActivity for 0, a
     * ShortCutsSettingActivity for 1 and 2, and a SeekBar otherwise. Of the constructors, only the
     * two-argument one sets it.
     */
    public WeakReference targetRef;

    /**
     * Leaves targetRef null, which mode 0 and the default branch treat as having no target.
     */
    public PickerWorker(int i) {
        mode = i;
    }

    public PickerWorker(ShortCutsSettingActivity activity, int i) {
        mode = i;
        // Every mode stores the activity in the same kind of weak reference.
        switch (i) {
            case 2: {
                targetRef = new WeakReference<>(activity);
                break;
            }
            default:
                targetRef = new WeakReference<>(activity);
                break;
        }
    }

    @Override
    public final void run() {
        Object target = null;
        switch (mode) {
            case 0: {
                // With no reference the null local target is used, so the warning below is logged
                // and nothing else runs.
                PickerActivity picker = (PickerActivity) (targetRef != null ? targetRef.get() : target);
                MethodRecorder.i(13946);
                if (picker == null) {
                    AppLog.logWarn("PickerActivity", "SystemSettingsWorker.onRunWithTarget() failed: target == null");
                } else {
                    Context context = picker.getApplicationContext();
                    if (context != null) {
                        SystemSettingsManager.refreshScreenCellsLocked(context);

                        MethodRecorder.i(8418);
                        // Reading the setting and writing ctaAllowed both happen under ctaLock, so
                        // other code holding that lock sees the new value.
                        synchronized (SystemSettingsManager.ctaLock) {
                            try {
                                String unused = SettingsLauncher.TAG;
                                MethodRecorder.i(8421);
                                MethodRecorder.i(8423);
                                // The assistant counts as opened unless the setting turns it off
                                boolean opened = MiuiSettingsCompat.System.getBoolean(context.getContentResolver(),
                                        "open_personal_assistant", true);
                                MethodRecorder.o(8423);
                                MethodRecorder.o(8421);
                                SystemSettingsManager.ctaAllowed = opened;
                                AppLog.logDebug("SystemSettingsManager", "isAssistantOpened = " + SystemSettingsManager.ctaAllowed);
                            } catch (Throwable th) {
                                MethodRecorder.o(8418);
                                throw th;
                            }
                        }
                        MethodRecorder.o(8418);

                        // Runs only after the assistant flag has been stored, and outside the
                        // lock.
                        SystemSettingsManager.refreshThemeCtaAllowed(context);
                    }
                }
                MethodRecorder.o(13946);
                break;
            }
            case 1: {
                MethodRecorder.i(10402);
                WeakReference<ShortCutsSettingActivity> shortCutsSettingActivityReference =
                        ((WeakReference<ShortCutsSettingActivity>) targetRef);
                ShortCutsSettingActivity shortCutsSettingActivity = shortCutsSettingActivityReference.get();
                // Returns at once if the activity was collected, is finishing or destroyed, or has
                // no handler, so no message is sent to a dead screen.
                if (shortCutsSettingActivity == null || shortCutsSettingActivity.isFinishing() || shortCutsSettingActivity.isDestroyed() || shortCutsSettingActivity.handler == null) {
                    MethodRecorder.o(10402);
                    return;
                }

                // The application context is used, so the list does not depend on the activity's
                // own context.
                Context context = PAApplication.getInstance2();

                ArrayList systemShortcutGroupList = ShortCutsHelper.getInstance().getShortcutGroups(context, null, false);

                Message message = new Message();
                // what 2 marks the system shortcut groups, while mode 2 sends 3 for the user list;
                // the handler can tell the two lists apart by this value.
                message.what = 2;
                message.obj = systemShortcutGroupList;
                shortCutsSettingActivity.handler.sendMessage(message);
                // Cleared after posting, so this worker no longer points at the activity and any
                // later run returns early.
                shortCutsSettingActivityReference.clear();
                MethodRecorder.o(10402);
                break;
            }
            case 2: {
                MethodRecorder.i(10187);
                WeakReference<ShortCutsSettingActivity> shortCutsSettingActivityReference =
                        ((WeakReference<ShortCutsSettingActivity>) targetRef);
                ShortCutsSettingActivity shortCutsSettingActivity = (ShortCutsSettingActivity) shortCutsSettingActivityReference.get();
                if (shortCutsSettingActivity == null || shortCutsSettingActivity.isFinishing() || shortCutsSettingActivity.isDestroyed() || shortCutsSettingActivity.handler == null) {
                    MethodRecorder.o(10187);
                    return;
                }

                Context context = PAApplication.getInstance2();
                ArrayList userFuncList = ShortCutsHelper.getInstance().getUserFuncList(context, true);

                Message message = new Message();
                message.what = 3;
                message.obj = userFuncList;
                shortCutsSettingActivity.handler.sendMessage(message);
                shortCutsSettingActivityReference.clear();
                MethodRecorder.o(10187);
                break;
            }
            default: {
                if (targetRef != null) {
                    // The cast throws ClassCastException if the referent is not a SeekBar.
                    target = (SeekBar) targetRef.get();
                }
                if (target != null) {
                    SeekBar seekBar = (SeekBar) target;
                    IntValueProperty intValueProperty = SeekBar.f0;
                    // Called only while the SeekBar is still reachable through the weak reference.
                    seekBar.c();
                }
                break;
            }
        }
    }
}
