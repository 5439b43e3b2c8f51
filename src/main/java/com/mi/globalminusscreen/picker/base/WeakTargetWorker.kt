/*
 * Runs deferred work while holding its target weakly, so a queued worker does not keep an
 * activity, adapter or seek bar from being collected. run() reads the reference once and switches
 * on kind; most branches return quietly when the referent is gone. Kinds 1 to 3 assert that the
 * reference itself exists, so workers built with only a flag suit just kinds 0, 4 and the default.
 * Kinds 1 and 2 send a result Message to the activity's handler and then clear the reference. Kind
 * 3 reposts itself every second while its adapter is alive.
 */
package com.mi.globalminusscreen.picker.base

import android.os.Message
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.compat.MiuiSettingsCompat
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper
import com.miui.ixnefen.block.core.MethodRecorder
import java.lang.ref.WeakReference
import app.util4.Logger2
import app.finder.match.SportsLiveMatchAdapter
import miuix.androidbasewidget.widget.SeekBar
import miuix.miuixbasewidget.widget.HyperProgressSeekBar
import app.settings.SystemSettingsManager

class WeakTargetWorker : Runnable {

    /**
     * Weak reference to the object this worker acts on
     */
    @JvmField
    var target: WeakReference<*>? = null
    /**
     * kind is fixed by each constructor; the adapter constructor always uses 3.
     */
    @JvmField
    val kind: Int

    constructor(context: ShortCutsSettingActivity, flag: Int) {
        kind = flag
        when (flag) {
            // Both branches store the same reference, so flag only selects the branch run takes
            // later.
            2 -> target = WeakReference(context)
            else -> target = WeakReference(context)
        }
    }

    /**
     * Kind 0: PickerActivity's settings refresh after the CTA is allowed.
     */
    constructor(activity: PickerActivity<*>, flag: Int) {
        kind = flag
        target = WeakReference(activity)
    }

    constructor(adapter: SportsLiveMatchAdapter) {
        kind = 3
        target = WeakReference(adapter)
    }

    /**
     * The target stays null here; kinds 1 to 3 would then throw at their non-null assertion.
     */
    constructor(flag: Int) {
        kind = flag
    }

    override fun run() {
        // The reference is read once into a local so every branch sees the same object.
        val temp = target
        when (kind) {
            0 -> {
                val context: PickerActivity<*>? =
                    if (temp == null) null else temp.get() as PickerActivity<*>?
                MethodRecorder.i(16278)
                // A cleared referent is logged as a warning, and the bracket is closed before
                // returning.
                if (context == null) {
                    Logger2.warn(
                        "PickerActivity",
                        "SystemSettingsWorker.onRunWithTarget() failed: target == null"
                    )
                    MethodRecorder.o(16278)
                    return
                }
                val appContext = context.applicationContext
                // Without an application context the whole refresh is skipped, but bracket 16278
                // is still closed.
                if (appContext != null) {
                    SystemSettingsManager.refreshScreenCellsLocked(appContext)
                    MethodRecorder.i(5240)
                    try {
                        // The setting read and the write to isAssistantOpened both happen while
                        // generalLock is held.
                        synchronized(SystemSettingsManager.generalLock) {
                            MethodRecorder.i(5244)
                            MethodRecorder.i(5246)
                            val result: Boolean =
                                MiuiSettingsCompat.System.getBoolean(
                                    appContext.contentResolver,
                                    "open_personal_assistant",
                                    true
                                )
                            MethodRecorder.o(5246)
                            MethodRecorder.o(5244)
                            SystemSettingsManager.isAssistantOpened = result
                            Logger2.debug(
                                "SystemSettingsManager",
                                "isAssistantOpened = " + SystemSettingsManager
                                    .isAssistantOpened
                            )
                        }
                    } catch (e: Throwable) {
                        MethodRecorder.o(5240)
                        throw e
                    }
                    MethodRecorder.o(5240)
                    // The theme CTA refresh runs after the lock is released.
                    SystemSettingsManager.refreshThemeAppCtaAllowed(appContext)
                }
                MethodRecorder.o(16278)
            }
            1 -> {
                MethodRecorder.i(14737)
                val activity: ShortCutsSettingActivity? =
                    temp!!.get() as ShortCutsSettingActivity?
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    MethodRecorder.o(14737)
                    return
                }
                val handler = activity.handler
                if (handler != null) {
                    val shortcutList =
                        ShortCutsHelper.getInstance()
                            .getShortcutGroups(PAApplication.instance, null, false)
                    val msg = Message()
                    // handler receives what 2 with the shortcut groups. Kind 2 below sends what
                    // 3 with the user function list.
                    msg.what = 2
                    msg.obj = shortcutList
                    handler.sendMessage(msg)
                    // After sending, the reference is cleared, so running this worker again
                    // returns at the null check. A null handler leaves the reference in place.
                    temp.clear()
                }
                MethodRecorder.o(14737)
            }
            2 -> {
                MethodRecorder.i(14382)
                val activity: ShortCutsSettingActivity? =
                    temp!!.get() as ShortCutsSettingActivity?
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    MethodRecorder.o(14382)
                    return
                }
                val handler = activity.handler
                if (handler != null) {
                    val apps =
                        ShortCutsHelper.getInstance().getUserFuncList(PAApplication.instance, true)
                    val msg = Message()
                    // The handler receives what 3 with the user function list.
                    msg.what = 3
                    msg.obj = apps
                    handler.sendMessage(msg)
                    temp.clear()
                }
                MethodRecorder.o(14382)
            }
            3 -> {
                val adapter = temp!!.get() as SportsLiveMatchAdapter?
                if (adapter != null) {
                    // All match rows get the "timer_tick" payload, which allows a partial rebind.
                    // The range size comes from matchesByGroup.size.
                    adapter.notifyItemRangeChanged(
                        0,
                        adapter.matchesByGroup.size,
                        "timer_tick"
                    )
                    // The worker reposts itself, giving a one-second tick that stops only once the
                    // adapter has been collected.
                    adapter.mainHandler.postDelayed(this, 1000)
                }
            }
            4 -> {
                // The safe call allows a null reference, so a flag-only worker does nothing here.
                val seekbar = temp?.get() as SeekBar?
                if (seekbar != null) {
                    seekbar.c()
                }
            }
            else -> {
                // Every kind other than 0 to 4 lands here and expects a HyperProgressSeekBar.
                val seekbar = temp?.get() as HyperProgressSeekBar?
                if (seekbar != null) {
                    seekbar.f()
                }
            }
        }
    }
}
