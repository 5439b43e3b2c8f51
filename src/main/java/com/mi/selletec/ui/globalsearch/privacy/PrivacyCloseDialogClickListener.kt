/*
 * Drives a two-step confirmation for closing search, plus a sticker-done click, chosen by action.
 * Action 0 dismisses the first dialog and builds and shows a confirmation dialog. Its continue
 * button re-enters this class with action 1, which writes the launcher pull-down setting and
 * leaves, with a launcher-settings fallback. Both dialogs live in the static
 * AbstractTrackingDecoder.sDialog and sPendingDialog slots. PrivacyGuideClickListener and
 * PrivacyGuideActivity.onDestroy also dismiss and clear those slots.
 */
package com.mi.selletec.ui.globalsearch.privacy

import app.util4.Logger2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import app.delegate.FinderAppDelegate
import com.mi.selletec.ui.R
import com.mi.globalminusscreen.service.sticker.view.StickerFragment
import com.mi.globalminusscreen.service.sticker.viewmodel.StickerViewModel
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.TouchFeedback
import app.tracking.util.AbstractTrackingDecoder
import miuix.appcompat.app.k_2
import app.intent.DoneSettingIntent
import app.event.EventTrackHelper
import app.search.config.AppShortcutKeys
import app.search.config.CalendarEventTracer
import app.search.config.ExposureStatTracer
import app.search.config.WebEventTracer
import app.search.config.ZeroPageKeys

/**
 * target must be a Context for action 0, an Activity for action 1 and a StickerFragment otherwise.
 * fromPrivacy picks which event names are recorded, and in the fragment case it also decides
 * whether a widget is added.
 */
class PrivacyCloseDialogClickListener(
    val action: Int, val target: Any,
    val fromPrivacy: Boolean
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.action) {
            0 -> {
                // The first dialog is closed before the confirmation appears.
                AbstractTrackingDecoder.sDialog?.dismiss()
                AbstractTrackingDecoder.sDialog = null
                val context = target as Context
                if (AbstractTrackingDecoder.sPendingDialog != null) {
                    AbstractTrackingDecoder.sPendingDialog = null
                }
                // This is always true after the clear above, so each click inflates a new layout
                // and builds a fresh dialog and fresh listeners.
                if (AbstractTrackingDecoder.sPendingDialog == null) {
                    val inflate = LayoutInflater.from(context)
                        .inflate(R.layout.selletec_ui_close_search_dialog, null)
                    val builder = k_2(context)
                    builder.w(context.getString(R.string.close_reconfirm_dialog_title))
                    builder.y(inflate)
                    AbstractTrackingDecoder.sPendingDialog = builder.a()
                    val btn_cancel = inflate.findViewById<Button>(R.id.btn_cancel)
                    TouchFeedback.applyTouchFeedback(btn_cancel)
                    // Cancel dismisses and clears sPendingDialog through PrivacyGuideClickListener
                    // action 1. Continue comes back here as action 1 with the same fromPrivacy.
                    btn_cancel.setOnClickListener(PrivacyGuideClickListener(1))
                    val btn_continue = inflate.findViewById<Button>(R.id.btn_continue)
                    TouchFeedback.applyTouchFeedback(btn_continue)
                    btn_continue.setOnClickListener(
                        PrivacyCloseDialogClickListener(
                            1, context, this.fromPrivacy
                        )
                    )
                }
                AbstractTrackingDecoder.sPendingDialog?.show()
                if (this.fromPrivacy) {
                    app.tracking.TrackingEvent.w(
                        WebEventTracer("s_privacy_1close_click"),
                        3
                    )
                } else {
                    app.tracking.TrackingEvent.w(
                        AppShortcutKeys("s_set_1close_click"),
                        3
                    )
                }
            }

            1 -> {
                val context2 = target as Context
                AbstractTrackingDecoder.sPendingDialog?.dismiss()
                AbstractTrackingDecoder.sPendingDialog = null
                try {
                    // Hand the launcher's pull-down gesture back to the notification bar, then leave.
                    val instance = FinderAppDelegate.application
                    if (instance != null) {
                        val str2 = "PullDownSetting"
                        val sb2 = StringBuilder()
                        sb2.append("putSystemString Result: ")
                        // Writes "notification_bar" under the key
                        // com.miui.home.preferences.launcher_pulldown_gesture; the boolean result
                        // is only logged.
                        val putString = Settings.System.putString(
                            instance.contentResolver,
                            String.format(
                                "com.miui.home.preferences.%s",
                                "launcher_pulldown_gesture"
                            ),
                            "notification_bar"
                        )
                        sb2.append(putString)
                        val sb3 = sb2.toString()
                        Logger2.d(str2, sb3)
                    }
                    // Reached only if nothing above threw. The task moves to the back, and this
                    // activity and the ones below it with the same affinity finish.
                    val activity = context2 as Activity
                    activity.moveTaskToBack(true)
                    activity.finishAffinity()
                } catch (e: Exception) {
                    // Fall back to opening the launcher settings.
                    val activity2 = context2 as Activity
                    // Any exception in the try block lands here, from the settings write or the
                    // cast. The launcher settings action starts in a new cleared task, and
                    // s_close_fail is recorded.
                    val intent = Intent("com.miui.home.Setting")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity2.startActivity(intent)
                    activity2.finishAffinity()
                    app.tracking.TrackingEvent.w(
                        CalendarEventTracer("s_close_fail"),
                        3
                    )
                }
                // Recorded on both the success and fallback paths.
                if (this.fromPrivacy) {
                    app.tracking.TrackingEvent.w(
                        ExposureStatTracer("s_privacy_2close_click"),
                        3
                    )
                } else {
                    app.tracking.TrackingEvent.w(
                        ZeroPageKeys("s_set_2close_click"),
                        3
                    )
                }
            }

            else -> {
                MethodRecorder.i(3848)
                // The fragment and its editMaMl must be non-null, or the !! operators throw.
                val fragment = target as StickerFragment?
                (fragment!!.viewModel as StickerViewModel).dispatch(
                    DoneSettingIntent(
                        true,
                        fragment.editMaMl!!.originWidgetId
                    )
                )
                // In this branch, fromPrivacy false adds the widget, and only while the fragment
                // is attached to an activity.
                if (!this.fromPrivacy) {
                    val activity: FragmentActivity? = fragment.activity
                    if (activity != null) {
                        fragment.editMaMl!!.addWidget(2, activity)
                    }
                }
                EventTrackHelper.postEventWithParam("btn", "content")
                val viewModel = fragment.viewModel as StickerViewModel
                MethodRecorder.i(3909)
                val exposed = viewModel.currentStickerExposed
                MethodRecorder.o(3909)
                // The first element of the exposed pair is posted; with no value or a null first
                // element, an empty string is posted.
                val pair = exposed.value as Pair<*, *>?
                var first = pair?.first as String?
                if (first == null) {
                    first = ""
                }
                EventTrackHelper.postEvent(first)
                MethodRecorder.o(3848)
            }
        }
    }
}
