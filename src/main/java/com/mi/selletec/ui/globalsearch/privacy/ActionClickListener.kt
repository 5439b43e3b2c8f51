/*
 * Handles clicks for a two-step close confirmation and for a sticker action, choosing the
 * behaviour by the action code given at construction. Action 0 builds and shows a confirmation
 * dialog whose continue button gets a new listener with action 1, the same context and the same
 * flag. Action 1 dismisses that dialog, writes a system setting and leaves the app. The two steps
 * share the static dialog fields on AbstractTrackingDecoder, so step 1 only dismisses what step 0
 * stored there. Any other code treats the target as a StickerFragment.
 */
package com.mi.selletec.ui.globalsearch.privacy

import app.util4.Logger2
import app.state2.SetCurrentStickerAction
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import app.delegate.FinderAppDelegate
import com.mi.selletec.ui.R
import com.mi.globalminusscreen.service.sticker.view.StickerFragment
import com.mi.globalminusscreen.service.sticker.viewmodel.StickerViewModel
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.TouchFeedback
import app.tracking.util.AbstractTrackingDecoder
import miuix.appcompat.app.k_2
import stats.StickerStats
import app.search.config.AppShortcutKeys
import app.search.config.CalendarEventTracer
import app.search.config.ExposureStatTracer
import app.search.config.WebEventTracer
import app.search.config.ZeroPageKeys

/**
 * The type of target depends on action: a Context for 0, an Activity for 1, a StickerFragment
 * otherwise. A mismatch throws ClassCastException at the cast.
 */
class ActionClickListener(private val action: Int, private val target: Any, private val fromPrivacy: Boolean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Dismiss any dialog held in sDialog first, so two dialogs are not shown at once.
                AbstractTrackingDecoder.sDialog?.dismiss()
                AbstractTrackingDecoder.sDialog = null
                val context = target as Context

                if (AbstractTrackingDecoder.sPendingDialog != null) {
                    AbstractTrackingDecoder.sPendingDialog = null
                }

                // sPendingDialog was cleared just above, so a fresh dialog is built from the current
                // context on every click.
                if (AbstractTrackingDecoder.sPendingDialog == null) {
                    val dialogView = LayoutInflater.from(context).inflate(R.layout.selletec_ui_close_search_dialog, null)
                    val builder = k_2(context)
                    builder.w(context.getString(R.string.close_reconfirm_dialog_title))
                    builder.y(dialogView)
                    AbstractTrackingDecoder.sPendingDialog = builder.a()

                    dialogView.findViewById<Button>(R.id.btn_cancel).apply {
                        TouchFeedback.applyTouchFeedback(this)
                        setOnClickListener(PrivacyGuideClickListener(1))
                    }
                    dialogView.findViewById<Button>(R.id.btn_continue).apply {
                        TouchFeedback.applyTouchFeedback(this)
                        // The continue button reuses the same context and fromPrivacy, so the
                        // second-step event below matches the source of the first step.
                        setOnClickListener(ActionClickListener(1, context, fromPrivacy))
                    }
                }

                AbstractTrackingDecoder.sPendingDialog?.show()

                // fromPrivacy only picks which first-step event name is reported; the dialog is
                // the same either way.
                if (fromPrivacy) {
                    app.tracking.TrackingEvent.w(WebEventTracer("s_privacy_1close_click"), 3)
                } else {
                    app.tracking.TrackingEvent.w(AppShortcutKeys("s_set_1close_click"), 3)
                }
            }
            1 -> {
                val context = target as Context
                // The stored dialog is dismissed and cleared before the activity finishes, so no
                // later click sees a stale dialog.
                AbstractTrackingDecoder.sPendingDialog?.dismiss()
                AbstractTrackingDecoder.sPendingDialog = null
                try {
                    val appContext = FinderAppDelegate.application
                    if (null != appContext) {
                        // The formatted key is
                        // "com.miui.home.preferences.launcher_pulldown_gesture" and its value is
                        // "notification_bar". If the write throws, for example a SecurityException
                        // without settings permission, control jumps to the catch.
                        val setSuccess = Settings.System.putString(appContext.contentResolver, "com.miui.home.preferences.%s".format("launcher_pulldown_gesture"), "notification_bar")
                        Logger2.i("PullDownSetting", "putSystemString Result: $setSuccess")
                    }
                    val activity = context as Activity
                    activity.moveTaskToBack(true)
                    activity.finishAffinity()
                } catch (e: Exception) {
                    val activity = context as Activity
                    val intent = Intent("com.miui.home.Setting").apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    activity.startActivity(intent)
                    activity.finishAffinity()
                    app.tracking.TrackingEvent.w(CalendarEventTracer("s_close_fail"), 3)
                }
                // The second-step event is reported after both the success and the fallback path.
                if (fromPrivacy) {
                    app.tracking.TrackingEvent.w(ExposureStatTracer("s_privacy_2close_click"), 3)
                } else {
                    app.tracking.TrackingEvent.w(ZeroPageKeys("s_set_2close_click"), 3)
                }
            }
            else -> {
                // i(8096) is paired with o(8096) at the end of this branch, and i(8005) with
                // o(8005) around the stickerInfo read.
                MethodRecorder.i(8096)
                val stickerFragment = target as StickerFragment
                (stickerFragment.viewModel as StickerViewModel).handleAction(
                    SetCurrentStickerAction(
                        true,
                        stickerFragment.getStickerController().getCurrentSticker()
                    )
                )
                // execute(2, activity) runs only for a non-privacy click on a fragment that is
                // still attached, since a null activity skips it.
                if (!fromPrivacy) {
                    stickerFragment.activity?.let {
                        stickerFragment.getStickerController().execute(
                            2,
                            it
                        )
                    }
                }
                StickerStats.reportClick("btn", "content")
                val viewModel = stickerFragment.viewModel as StickerViewModel
                MethodRecorder.i(8005)
                val stickerInfo = viewModel.stickerInfo
                MethodRecorder.o(8005)
                // If d() returns null, the report gets "". A Pair whose first is "a" reports "a".
                // A non-String first throws at the cast.
                val pair = stickerInfo.d() as Pair<*, *>?
                StickerStats.reportSticker(pair?.first as String? ?: "")
                MethodRecorder.o(8096)
            }
        }
    }
}
