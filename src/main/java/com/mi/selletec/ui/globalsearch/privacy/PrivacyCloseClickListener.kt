/*
 * Handles the two steps of closing the feature from a privacy or settings screen. Mode 0 dismisses
 * the dialog held in the shared static fields on AbstractTrackingDecoder, then builds and shows a
 * reconfirm dialog. That dialog's continue button gets a new listener of this class with mode 1.
 * Any other mode dismisses that pending dialog, writes a system setting, and sends the task to the
 * back while finishing its activities. If that throws, it falls back to starting a settings intent
 * instead. Each step records a tracking event whose name depends on fromPrivacy.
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
import com.mi.selletec.ui.R
import app.tracking.util.AbstractTrackingDecoder
import selletec.core.SharedState
import miuix.appcompat.app.k_2
import app.util.AppUtils
import app.util4.TouchFeedback

internal class PrivacyCloseClickListener(
    private val context: Context,
    private val fromPrivacy: Boolean,
    private val mode: Int)
    : View.OnClickListener
{
    override fun onClick(view: View) {
        // Only 0 selects the first step; every other value, including the 1 passed by the continue
        // button, runs the confirming step.
        when (mode) {
            0 -> {
                AbstractTrackingDecoder.sDialog?.dismiss()
                AbstractTrackingDecoder.sDialog = null
                val context = this.context
                // The reconfirm dialog is always rebuilt for the current context
                if (AbstractTrackingDecoder.sPendingDialog != null) {
                    AbstractTrackingDecoder.sPendingDialog = null
                }
                (AbstractTrackingDecoder.sPendingDialog
                    ?: run {
                        val dialogView = LayoutInflater.from(context).inflate(R.layout.selletec_ui_close_search_dialog, null)
                        val builder = k_2(context)

                        with (builder) {
                            w(context.getString(R.string.close_reconfirm_dialog_title))
                            y(dialogView)
                        }
                        val dialog = builder.a()
                        // Stored in the shared field so the confirming step can dismiss it when
                        // continue is tapped.
                        AbstractTrackingDecoder.sPendingDialog = dialog
                        dialogView.findViewById<Button>(R.id.btn_cancel).apply {
                            TouchFeedback.applyTouchFeedback(this)
                            setOnClickListener(PrivacyGuideClickListener(1))
                        }
                        dialogView.findViewById<Button>(R.id.btn_continue).apply {
                            TouchFeedback.applyTouchFeedback(this)
                            setOnClickListener(PrivacyCloseClickListener(
                                context = context,
                                fromPrivacy = fromPrivacy,
                                mode = 1))
                        }
                        dialog
                    }).show()

                // fromPrivacy only picks the event name, e.g. true gives "s_privacy_1close_click";
                // it is handed to the mode-1 listener so the second event uses the same prefix.
                AppUtils.trackEvent(if (fromPrivacy) "s_privacy_1close_click" else "s_set_1close_click")
            }

            else -> {
                val context = this.context
                // Dismissed before the activities finish so the reconfirm dialog is not left
                // showing.
                AbstractTrackingDecoder.sPendingDialog?.dismiss()
                AbstractTrackingDecoder.sPendingDialog = null

                try {
                    val appContext = SharedState.state.context
                    if (appContext != null) {
                        // Logs the boolean returned by putString. putString can throw, e.g.
                        // SecurityException without permission to write system settings, and any
                        // exception skips the moveTaskToBack and finishAffinity calls below and
                        // goes to the catch branch.
                        Logger2.i("PullDownSetting",
                            "putSystemString Result: " + Settings.System.putString(appContext.contentResolver,
                                String.format("com.miui.home.preferences.%s", "launcher_pulldown_gesture"),
                                "notification_bar"))
                    }
                    val activity = context as Activity
                    activity.moveTaskToBack(true)
                    activity.finishAffinity()
                } catch (e: Exception) {
                    val activity = context as Activity
                    // Fallback opens the launcher settings action in a new task, clearing any
                    // existing one, then finishes this task's activities and records the failure
                    // event.
                    val intent = Intent("com.miui.home.Setting")
                    with (intent) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    activity.startActivity(intent)
                    activity.finishAffinity()
                    AppUtils.trackEvent("s_close_fail")
                }

                AppUtils.trackEvent(if (fromPrivacy) "s_privacy_2close_click" else "s_set_2close_click")
            }
        }
    }
}
