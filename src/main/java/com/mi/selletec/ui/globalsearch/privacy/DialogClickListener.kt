/*
 * Handles the clicks of a two-step "close" flow and of a sticker editor, with the branch picked by
 * action. Action 0 dismisses the dialog in AbstractTrackingDecoder.sDialog and builds and shows a
 * confirmation dialog in sPendingDialog. That dialog's continue button is a new
 * DialogClickListener with action 1, which writes a launcher setting and leaves the app. Cancel
 * goes to MiscClickListener action 1. Both classes clear these static dialog fields. fromPrivacy
 * picks the "privacy" or "set" event names at each step.
 */
package com.mi.selletec.ui.globalsearch.privacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.widget.Button
import app.delegate.FinderAppDelegate
import com.mi.selletec.ui.R
import com.mi.globalminusscreen.service.sticker.view.StickerFragment
import com.mi.globalminusscreen.service.sticker.viewmodel.StickerViewModel
import app.tracking.util.AbstractTrackingDecoder
import app.util4.Logger2
import miuix.appcompat.app.k_2
import app.intent.DoneSettingIntent
import app.event.EventTrackHelper
import app.util4.TouchFeedback
import app.search.config.AppShortcutKeys
import app.search.config.CalendarEventTracer
import app.search.config.ExposureStatTracer
import app.search.config.WebEventTracer
import app.search.config.ZeroPageKeys

class DialogClickListener(
    @JvmField val action: Int,
    @JvmField val target: Any?,
    @JvmField val fromPrivacy: Boolean
) : OnClickListener {
    override fun onClick(widget: View) {
        when (action) {

0 -> {
    AbstractTrackingDecoder.sDialog?.dismiss()
    AbstractTrackingDecoder.sDialog = null
    // For action 0, target must be a Context; any other type throws ClassCastException here.
    val context = target as Context
    // Any previous pending dialog is dropped, so the null check below always passes and it is rebuilt
    // on every click.
    if (AbstractTrackingDecoder.sPendingDialog != null) {
        AbstractTrackingDecoder.sPendingDialog = null
    }
    if (AbstractTrackingDecoder.sPendingDialog == null) {
        val customView: View = LayoutInflater.from(context).inflate(R.layout.selletec_ui_close_search_dialog, null)
        val builder: k_2 = k_2(context).apply {
            w(context.getString(R.string.close_reconfirm_dialog_title))
            this.y(customView)
        }
        // The dialog is kept in the static field so that the cancel and continue listeners can
        // dismiss it later.
        AbstractTrackingDecoder.sPendingDialog = builder.a()
        customView.findViewById<Button>(R.id.btn_cancel).apply {
            TouchFeedback.applyTouchFeedback(this)
            // Cancel uses MiscClickListener action 1, which dismisses the pending dialog and clears it.
            setOnClickListener(MiscClickListener(1))
        }
        customView.findViewById<Button>(R.id.btn_continue).apply {
            TouchFeedback.applyTouchFeedback(this)
            // The same context and fromPrivacy are passed on, so the second step logs events under
            // the same privacy or settings name.
            setOnClickListener(DialogClickListener(1, context, fromPrivacy))
        }
    }
    AbstractTrackingDecoder.sPendingDialog?.show()
    if (fromPrivacy) {
        app.tracking.TrackingEvent.w(WebEventTracer("s_privacy_1close_click"), 3)
    } else {
        app.tracking.TrackingEvent.w(AppShortcutKeys("s_set_1close_click"), 3)
    }
}

1 -> {
    // Both the try and catch paths later cast this to Activity, so action 1 needs an Activity as
    // target.
    val context = target as Context?
    AbstractTrackingDecoder.sPendingDialog?.dismiss()
    AbstractTrackingDecoder.sPendingDialog = null
    try {
        val context2 = FinderAppDelegate.application
        if (context2 != null) {
            // Runs only when the application is available: stores "notification_bar" under the key
            // "com.miui.home.preferences.launcher_pulldown_gesture" in system settings, and the
            // boolean result is only logged.
            val result = Settings.System.putString(
                context2.contentResolver,
                String.format("com.miui.home.preferences.%s", "launcher_pulldown_gesture"),
                "notification_bar"
            )
            Logger2.logDebug("PullDownSetting", "putSystemString Result: $result")
        }
        (context as Activity).moveTaskToBack(true)
        context.finishAffinity()
    } catch (e: Exception) {
        val activity = context as Activity
        // Fallback: opens the "com.miui.home.Setting" action in a new, cleared task, finishes this
        // affinity and logs a close failure.
        val intent = Intent("com.miui.home.Setting").apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        activity.startActivity(intent)
        activity.finishAffinity()
        app.tracking.TrackingEvent.w(CalendarEventTracer("s_close_fail"), 3)
    }
    // The second-close event is logged whether or not the catch block ran.
    if (fromPrivacy) {
        app.tracking.TrackingEvent.w(ExposureStatTracer("s_privacy_2close_click"), 3)
    } else {
        app.tracking.TrackingEvent.w(ZeroPageKeys("s_set_2close_click"), 3)
    }
}

else -> {
    // For any other action, target must be a StickerFragment; its view model receives a
    // DoneSettingIntent carrying true and the widget id being edited.
    val fragment = target as StickerFragment
    (fragment.viewModel as StickerViewModel).dispatch(DoneSettingIntent(true, fragment.editMaMl.originWidgetId))
    // The edited widget is added only when fromPrivacy is false.
    if (!fromPrivacy) {
        fragment.activity?.let { activity ->
            fragment.editMaMl.addWidget(2, activity)
        }
    }
    EventTrackHelper.postEventWithParam("btn", "content")
    // The first element of the exposed-sticker pair is posted as the event name, or "" when the
    // pair or its first element is null.
    val pair = (fragment.viewModel as StickerViewModel).currentStickerExposed.value as Pair<*, *>?
    EventTrackHelper.postEvent(pair?.first as String? ?: "")
}

        }
    }
}
