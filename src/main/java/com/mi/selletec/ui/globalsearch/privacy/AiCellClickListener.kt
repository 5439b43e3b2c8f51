/*
 * Handles taps on the AI search cells, with the integer passed at construction choosing the
 * behaviour. Actions 0 and 1 close and clear the two dialogs held in static fields of
 * AbstractTrackingDecoder, 3 reports a headline click, and 4 does nothing. Any other value reports
 * a guide click, then starts a search for the text shown in AutoScrollText. Both click reports are
 * skipped while PrivacyConsent.needsPrivacyFlow() is true.
 */
package com.mi.selletec.ui.globalsearch.privacy

import app.util4.Logger2
import app.identity.AiConfig
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.autoscroll.AutoScrollText
import app.tracking.util.AbstractTrackingDecoder
import com.mi.ai.search.business.answers.database.RetryReportCallback
import com.mi.ai.search.config.session.PAGE
import app.util3.AppUtils
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utils.aiassistant.AiAssistantChannel
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil
import app.search.ai.AiSearchManager

class AiCellClickListener(val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // The field is cleared after dismissing, so a second tap or a later check sees no
                // dialog.
                AbstractTrackingDecoder.sDialog?.dismiss()
                AbstractTrackingDecoder.sDialog = null
            }

            1 -> {
                AbstractTrackingDecoder.sPendingDialog?.dismiss()
                AbstractTrackingDecoder.sPendingDialog = null
            }

            3 -> {
                // No event is sent before the user has been through the privacy flow.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    return
                }
                val bundle = Bundle()
                val expId = AssistAiOptionsUtil.getExpId()
                if (!TextUtils.isEmpty(expId)) {
                    bundle.putString("exp_id", expId)
                }
                AppUtils.reportBundle(13386, "headline_click", bundle)
            }
            4 -> {
                // Nothing to do for this view.
            }
            else -> {
                if (Logger2.isDebugEnabled()) {
                    Logger2.d("AIAutoScrollTextUtil", "onclick")
                }
                // The shown index is 0-based and the reported label is 1-based, so index 0 gives
                // "text_1".
                val textFrom = "text_" + (AutoScrollText.findCurrentIndex() + 1)
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    val bundle = Bundle()
                    val expId = AssistAiOptionsUtil.getExpId()
                    if (!TextUtils.isEmpty(expId)) {
                        bundle.putString("exp_id", expId)
                    }
                    if (!TextUtils.isEmpty(textFrom)) {
                        bundle.putString("text_from", textFrom)
                    }
                    AppUtils.reportBundle(13388, "guide_click", bundle)
                }
                // This call runs even when the privacy flow is still needed, unlike the bundle
                // report above.
                TrackReporter.trackItemClickCommon()
                // Throws if the click arrives with a null view.
                val context = v!!.context
                val query = AutoScrollText.currentText
                // The search launcher is looked up by the current channel's name. If no config is
                // registered for it, nothing is opened, although the click was already tracked.
                val launcher = AiConfig.configs[AiAssistantChannel.channel.channelName] as AiConfig?
                if (launcher != null) {
                    launcher.startSearch(context, query, RetryReportCallback(PAGE.RESULT, PAGE.NONE, Bundle()), AiSearchManager(16))
                }
            }
        }
    }
}
