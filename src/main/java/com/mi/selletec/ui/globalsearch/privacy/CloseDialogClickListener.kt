/*
 * Handles clicks for a two-step close confirmation and for a sticker action, with the branch
 * picked by the action code given at construction. Action 0 dismisses the dialog held in
 * AbstractTrackingDecoder.sDialog, builds a reconfirm dialog from a layout and stores it in
 * sPendingDialog. It wires that dialog's continue button to a new listener with action 1. Action 1
 * dismisses the pending dialog, writes a system setting and sends the activity's task to the back,
 * or starts a settings intent if that throws. Any other action works on a StickerFragment, and
 * every path ends by reporting tracking events.
 */
package com.mi.selletec.ui.globalsearch.privacy

import app.util4.Logger2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.tracking.util.AbstractTrackingDecoder
import app.delegate.FinderAppDelegate
import com.mi.selletec.ui.R
import com.mi.globalminusscreen.service.sticker.view.StickerFragment
import com.mi.globalminusscreen.service.sticker.viewmodel.StickerViewModel
import com.miui.ixnefen.block.core.MethodRecorder
import app.intent.StickerState
import eg.StickerTracker
import miuix.appcompat.app.k_2
import miuix.appcompat.app.m_2
import common.ForceDarkUtils
import search.result.CloseFailClick
import search.result.PrivacyCloseOneClick
import search.result.PrivacyCloseTwoClick
import search.result.SettingCloseOneClick
import search.result.SettingCloseTwoClick

/**
 * The target is cast per branch: to Context for actions 0 and 1 (and to Activity in action 1), and
 * to StickerFragment otherwise, so a mismatched target throws ClassCastException; isPrivacy picks
 * which event is reported.
 */
class CloseDialogClickListener(val action: Int, val target: Any, val isPrivacy: Boolean) : View.OnClickListener {


    override fun onClick(view: View?) {
        when (action){
            0 -> {
                AbstractTrackingDecoder.sDialog?.dismiss()
                AbstractTrackingDecoder.sDialog = null

                val context = target as Context
                // This always leaves sPendingDialog null, so the dialog below is rebuilt on every first
                // click with the current context.
                if (AbstractTrackingDecoder.sPendingDialog != null) {
                    AbstractTrackingDecoder.sPendingDialog = null
                }
                val closeReconfirmDialog = AbstractTrackingDecoder.sPendingDialog
                // The flag is passed into the continue listener, so step two reports the same
                // privacy or settings event family as step one.
                val privacy = isPrivacy
                if (closeReconfirmDialog == null) {
                    val inflate: View = LayoutInflater.from(context).inflate(
                        R.layout.selletec_ui_close_search_dialog,
                        null as ViewGroup?
                    )
                    val builder: k_2 =
                        k_2(context as android.content.Context)
                    builder.w(context.getString(R.string.close_reconfirm_dialog_title))
                    builder.y(inflate)
                    // The dialog is stored before its buttons are wired, so the action 1 listener
                    // later dismisses this same instance through sPendingDialog.
                    AbstractTrackingDecoder.sPendingDialog = builder.a()
                    val cancel: Button = inflate.findViewById(R.id.btn_cancel)
                    ForceDarkUtils.disableForceDark(cancel)
                    cancel.setOnClickListener(AiCellClickListener(1))
                    val continu: Button = inflate.findViewById(R.id.btn_continue)
                    ForceDarkUtils.disableForceDark(continu)
                    continu.setOnClickListener(
                        CloseDialogClickListener(
                            1,
                            context,
                            privacy
                        )
                    )
                }
                val closeDialog: m_2? = AbstractTrackingDecoder.sPendingDialog
                closeDialog?.show()
                if (isPrivacy) {
                    PrivacyCloseOneClick("s_privacy_1close_click").report(true)
                } else {
                    SettingCloseOneClick("s_set_1close_click").report(true)
                }
            }
            1 -> {
                val context = target as Context
                AbstractTrackingDecoder.sPendingDialog?.dismiss()
                AbstractTrackingDecoder.sPendingDialog = null

                try {
                    FinderAppDelegate.application?.let {
                        // The key is the fixed prefix with launcher_pulldown_gesture filled in;
                        // the returned success flag is only logged, so a failed write still goes
                        // on to close the app, and a null application skips the write entirely.
                        val result =  Settings.System.putString(
                            it.contentResolver,
                            String.format(
                                "com.miui.home.preferences.%s",
                                "launcher_pulldown_gesture"
                            ),
                            "notification_bar"
                        )
                        Logger2.d("PullDownSetting","putSystemString Result: $result")
                    }

                    val activity = context as Activity
                    // Passing true moves the task back even when this activity is not the task
                    // root; finishAffinity then finishes it and the activities below it that share
                    // its affinity.
                    activity.moveTaskToBack(true)
                    activity.finishAffinity()

                } catch (e: Exception) {
                    // Any exception from the setting write or the Activity cast above lands here,
                    // and the same cast is repeated.
                    val activity = context as Activity
                    val intent: Intent =
                        Intent("com.miui.home.Setting")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(32768)
                    activity.startActivity(intent)
                    activity.finishAffinity()
                    CloseFailClick("s_close_fail").report(true)
                }

                // This runs after either path, so a failed close reports both the fail event and
                // the second-click event.
                if (isPrivacy) {
                    PrivacyCloseTwoClick("s_privacy_2close_click").report(true)
                } else {
                    SettingCloseTwoClick("s_set_2close_click").report(true)
                }
            }
            else -> {
                MethodRecorder.i(5568)
                val fragment = target as StickerFragment
                val viewModel = fragment.viewModel as StickerViewModel
                viewModel.updateState(StickerState(true, fragment.stickerManager.status))
                if (!isPrivacy) {
                    // Runs only for the non-privacy case and only while the fragment is attached
                    // to an activity.
                    fragment.activity?.let { fragment.stickerManager.handleAction(2, it) }
                }
                StickerTracker.trackClick(
                    "btn",
                    "content"
                )
                // A missing feed info value or first element is tracked as an empty string; a
                // non-String first element makes the cast throw.
                StickerTracker.trackName((viewModel.getFeedInfoPair().value?.first ?: "") as String)
                MethodRecorder.o(5568)
            }
        }
    }
}
