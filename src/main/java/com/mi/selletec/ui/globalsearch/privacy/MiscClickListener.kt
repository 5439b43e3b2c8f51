/*
 * Runs one of several small click actions chosen by action. Actions 0 and 1 dismiss and clear
 * AbstractTrackingDecoder's sDialog and sPendingDialog. Action 3 logs a headline click, and action
 * 4 does nothing. Any other value logs a guide click and starts an AI search for the current
 * auto-scroll text. Analytics events are sent only when PrivacyConsent reports that no privacy
 * flow is needed.
 */
package com.mi.selletec.ui.globalsearch.privacy

import app.util4.Logger2
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.View.OnClickListener
import app.identity.AiConfig
import app.search.ai.AiSearchManager
import com.mi.ai.search.config.session.PAGE
import com.mi.ai.search.business.answers.database.RetryReportCallback
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utils.aiassistant.AiAssistantChannel
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil
import app.autoscroll.AutoScrollText
import app.utils.CommonUtils

// Click listener whose behaviour is selected by action.
class MiscClickListener(@JvmField val action: Int) : OnClickListener {
    override fun onClick(widget: View) {
        when (action) {

            0 -> {
                app.tracking.util.AbstractTrackingDecoder.sDialog?.dismiss()
                app.tracking.util.AbstractTrackingDecoder.sDialog = null
            }

            // Used as the cancel button of the confirmation dialog that DialogClickListener action
            // 0 builds.
            1 -> {
                app.tracking.util.AbstractTrackingDecoder.sPendingDialog?.dismiss()
                app.tracking.util.AbstractTrackingDecoder.sPendingDialog = null
            }

            3 -> {
                // The event is sent only when no privacy flow is pending; exp_id is added only
                // when it is non-empty.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    CommonUtils.sendBundleEvent(13094, "headline_click", Bundle().apply {
                        val expId = AssistAiOptionsUtil.getExpId()
                        if (!TextUtils.isEmpty(expId)) {
                            putString("exp_id", expId)
                        }
                    })
                }
            }

            4 -> {}

            else -> {
                if (Logger2.isDebugEnabled()) {
                    Logger2.d("AIAutoScrollTextUtil", "onclick")
                }
                // Converts the zero-based index to one-based, e.g. index 0 gives "text_1".
                val fromIndex = "text_" + (AutoScrollText.findCurrentIndex() + 1)
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    CommonUtils.sendBundleEvent(13096, "guide_click", Bundle().apply {
                        val expId = AssistAiOptionsUtil.getExpId()
                        if (!TextUtils.isEmpty(expId)) {
                            putString("exp_id", expId)
                        }
                        if (!TextUtils.isEmpty(fromIndex)) {
                            putString("text_from", fromIndex)
                        }
                    })
                }
                // This tracking call and the search below run whether or not the consent check
                // passed.
                TrackReporter.trackItemClickCommon()
                val context = widget.context
                val query = AutoScrollText.currentText
                // Launch the search through the launcher registered for the current channel
                val launcher = AiConfig.configs[AiAssistantChannel.channel.channelName] as AiConfig?
                if (launcher != null) {
                    launcher.startSearch(
                        context,
                        query,
                        RetryReportCallback(
                            PAGE.RESULT,
                            PAGE.NONE,
                            Bundle()
                        ),
                        AiSearchManager(16)
                    )
                }
            }
        }
    }
}
