/*
 * Routes clicks from unrelated views through one class. Actions 0 and 1 close the static dialogs
 * shared with the close-confirmation flow. Action 2 forwards an AI switch icon click, 3 reports a
 * headline click, and 4 and 5 only record and log. The default branch reports a guide click and
 * starts an AI search with the current scrolling text. The reports from 3 and the default branch
 * are built as bundles that may carry the experiment id.
 */
package com.mi.selletec.ui.globalsearch.privacy

import app.identity.AiConfig
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.autoscroll.AutoScrollText
import com.mi.ai.search.config.session.PAGE
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utils.aiassistant.AiAssistantConstants
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.util3.AppUtils
import app.tracking.util.AbstractTrackingDecoder
import logging.WidgetLog
import app.background.ResponseHandler

// One listener shared by several views; [action] tells which click is handled.
class PrivacyGuideClickListener(val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.action) {
            // Dismisses and clears the slot that the close-confirmation flow fills; action 1 is
            // the cancel button of that confirmation.
            0 -> {
                AbstractTrackingDecoder.sDialog?.dismiss()
                AbstractTrackingDecoder.sDialog = null
            }
            1 -> {
                AbstractTrackingDecoder.sPendingDialog?.dismiss()
                AbstractTrackingDecoder.sPendingDialog = null
            }
            2 -> {
                // Actions 2 through 5 and the default branch first record the click with
                // EventRecorder under a lambda name.
                EventRecorder.recordViewClick(view, "lambda\$new\$0")
                WidgetLog.debug("ScrollCellAILayout", "mSwitchIcon onClick")
                app.kotlin.collections.SearchHelpers.onAiSwitchIconClick()
            }

            3 -> {
                EventRecorder.recordViewClick(view, "lambda\$new\$1")
                MethodRecorder.i(14180)
                // Nothing is sent while the privacy flow is pending. An empty experiment id is left out
                // of the bundle.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(14180)
                } else {
                    val bundle = Bundle()
                    val expId = AssistAiOptionsUtil.getExpId()
                    if (!TextUtils.isEmpty(expId)) {
                        bundle.putString("exp_id", expId)
                    }
                    AppUtils.reportBundle(14180, "headline_click", bundle)
                }
            }

            4 -> {
                EventRecorder.recordViewClick(view, "onFinishInflate\$lambda\$3\$lambda\$2")
                MethodRecorder.i(4683)
                MethodRecorder.i(2)
                // The log line is written only when debug logging is on, and an exception while
                // logging is printed, not thrown.
                if (WidgetLog.isDebugEnabled()) {
                    try {
                        WidgetLog.debug("DynamicZoneItemContainer", "OnClickListener")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                MethodRecorder.o(4683)
            }

            5 -> {
                // Action 5 does nothing beyond recording the click.
                EventRecorder.recordViewClick(view, "_init_\$lambda\$1")
                MethodRecorder.i(8895)
                MethodRecorder.o(8895)
            }

            else -> {
                EventRecorder.recordViewClick(view, "setOnclickListener\$lambda\$5")
                MethodRecorder.i(9008)
                if (WidgetLog.isDebugEnabled()) {
                    WidgetLog.debug("AIAutoScrollTextUtil", "onclick")
                }
                val currentIndex = AutoScrollText.findCurrentIndex()
                val sb = StringBuilder()
                sb.append("text_")
                // The label is one-based: index 0 becomes "text_1". It is never empty, so the
                // check below always adds it.
                sb.append(currentIndex + 1)
                val textFrom = sb.toString()
                MethodRecorder.i(14182)
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(14182)
                } else {
                    val bundle = Bundle()
                    val expId = AssistAiOptionsUtil.getExpId()
                    if (!TextUtils.isEmpty(expId)) {
                        bundle.putString("exp_id", expId)
                    }
                    if (!TextUtils.isEmpty(textFrom)) {
                        bundle.putString("text_from", textFrom)
                    }
                    AppUtils.reportBundle(14182, "guide_click", bundle)
                }
                // Runs whether or not the privacy flow is pending.
                TrackReporter.trackItemClickCommon()
                val searchChannel = AiAssistantConstants.searchChannel
                val context = view.context
                val text = AutoScrollText.currentText
                MethodRecorder.i(5385)
                MethodRecorder.i(5380)
                // The config is looked up by channel name; with no entry, aiConfig is null and no
                // search starts.
                val aiConfig = AiConfig.configs[searchChannel.channelName] as AiConfig?
                MethodRecorder.o(5380)
                // Searches for the text AutoScrollText currently shows, using the clicked view's
                // context.
                aiConfig?.startSearch(
                    context,
                    text,
                    ResponseHandler(PAGE.RESULT, PAGE.NONE, Bundle()),
                    androidx.work.impl.model.f_2()
                )
                MethodRecorder.o(5385)
                MethodRecorder.o(9008)
            }
        }
    }
}
