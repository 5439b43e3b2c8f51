/*
 * A Runnable whose work is chosen by the integer type fixed at construction, acting on a target
 * held only through a WeakReference. Type 0 reads the "open_personal_assistant" system setting for
 * a PickerActivity, stores it in SystemSettingsManager under its lock, then calls
 * onSettingsLoaded. Types 1 and 2 load shortcut lists from ShortcutsRepository and post them to a
 * live ShortCutsSettingActivity's handler as messages 2 and 3. Every other type calls c() on a
 * SeekBar. A collected or absent target makes run return without doing anything.
 */
package com.mi.globalminusscreen.picker.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.util5.AppLogger;
import app.tasks.ShortcutsRepository;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import miuix.androidbasewidget.widget.SeekBar;

import settings.SystemSettingsConstants;
import settings.SystemSettingsManager;

public final class PickerTaskWorker implements Runnable {
    /**
     * Public and not final: the two-argument constructor sets it, and otherwise a caller must
     * assign it before run for types 0 and default to find a target.
     */
    public WeakReference targetRef;
    public final int type;

    /**
     * Leaves targetRef null, so run treats the target as missing unless a caller assigns targetRef
     * first.
     */
    public PickerTaskWorker(int i) {
        this.type = i;
    }

    public PickerTaskWorker(ShortCutsSettingActivity shortCutsSettingActivity, int i) {
        this.type = i;
        // Both branches build the same weak reference; the type only decides which case of run
        // reads it, and cases 1 and 2 read it without a null check.
        switch (i) {
            case 2:
                this.targetRef = new WeakReference(shortCutsSettingActivity);
                break;
            default:
                this.targetRef = new WeakReference(shortCutsSettingActivity);
                break;
        }
    }

    @Override
    public final void run() {
        SeekBar seekBar;
        switch (this.type) {
            case 0:
                Reference reference = this.targetRef;
                PickerActivity pickerActivity = (PickerActivity) (reference != null ? reference.get() : null);
                // Each MethodRecorder.i call is paired with an o call of the same number on each
                // normal return path, including the early returns.
                MethodRecorder.i(7671);
                if (pickerActivity == null) {
                    AppLogger.warn("PickerActivity", "SystemSettingsWorker.onRunWithTarget() failed: target == null");
                    MethodRecorder.o(7671);
                    return;
                }
                Context applicationContext = pickerActivity.getApplicationContext();
                if (applicationContext != null) {
                    // Initialization comes before the lock is taken and the static
                    // isAssistantOpened field is written.
                    SystemSettingsManager.ensureInitialized(applicationContext);
                    MethodRecorder.i(2170);
                    try {
                        // Reads the assistant switch from system settings under the manager's lock
                        synchronized (SystemSettingsManager.LOCK) {
                            String key = SystemSettingsConstants.SETTING_KEY;
                            MethodRecorder.i(2174);
                            MethodRecorder.i(2176);
                            // Falls back to true when the setting has no stored value.
                            boolean opened = MiuiSettingsCompat.System.getBoolean(applicationContext.getContentResolver(),
                                    "open_personal_assistant", true);
                            MethodRecorder.o(2176);
                            MethodRecorder.o(2174);
                            SystemSettingsManager.isAssistantOpened = opened;
                            AppLogger.debug("SystemSettingsManager", "isAssistantOpened = " + SystemSettingsManager.isAssistantOpened);
                        }
                    } finally {
                        // The finally block closes the 2170 pair even if the settings read throws.
                        MethodRecorder.o(2170);
                    }
                    // Runs only after the lock is released and isAssistantOpened already holds the
                    // new value.
                    SystemSettingsManager.onSettingsLoaded(applicationContext);
                }
                MethodRecorder.o(7671);
                return;
            case 1:
                MethodRecorder.i(9848);
                Reference reference2 = this.targetRef;
                ShortCutsSettingActivity shortCutsSettingActivity = (ShortCutsSettingActivity) reference2.get();
                // Nothing is posted if the activity is gone, finishing or destroyed, or if its
                // handler is null.
                if (shortCutsSettingActivity != null && !shortCutsSettingActivity.isFinishing() && !shortCutsSettingActivity.isDestroyed()) {
                    Handler handler = shortCutsSettingActivity.handler;
                    if (handler != null) {
                        // The repository load runs on whatever thread runs this worker, and the
                        // list reaches the activity as message what 2.
                        ArrayList c = ShortcutsRepository.getInstance().getShortcutList(PAApplication.getInstance(), null, false);
                        Message message = new Message();
                        message.what = 2;
                        message.obj = c;
                        handler.sendMessage(message);
                        // The reference is cleared only after a successful post, so the worker
                        // stops holding the activity; failed paths leave it set.
                        reference2.clear();
                        MethodRecorder.o(9848);
                        return;
                    }
                }
                MethodRecorder.o(9848);
                return;
            case 2:
                MethodRecorder.i(9682);
                Reference reference3 = this.targetRef;
                ShortCutsSettingActivity shortCutsSettingActivity2 = (ShortCutsSettingActivity) reference3.get();
                if (shortCutsSettingActivity2 != null && !shortCutsSettingActivity2.isFinishing() && !shortCutsSettingActivity2.isDestroyed()) {
                    Handler handler2 = shortCutsSettingActivity2.handler;
                    if (handler2 != null) {
                        // Same flow as case 1, but the full list from getAllShortcutList goes out
                        // as message what 3.
                        ArrayList f = ShortcutsRepository.getInstance().getAllShortcutList(PAApplication.getInstance(), true);
                        Message message2 = new Message();
                        message2.what = 3;
                        message2.obj = f;
                        handler2.sendMessage(message2);
                        reference3.clear();
                        MethodRecorder.o(9682);
                        return;
                    }
                }
                MethodRecorder.o(9682);
                return;
            default:
                // Covers every type other than 0, 1 and 2, including negative values.
                Reference reference4 = this.targetRef;
                if (reference4 != null) {
                    seekBar = (SeekBar) reference4.get();
                } else {
                    seekBar = null;
                }
                if (seekBar != null) {
                    int i = SeekBar.C;
                    seekBar.c();
                    return;
                }
                return;
        }
    }
}
