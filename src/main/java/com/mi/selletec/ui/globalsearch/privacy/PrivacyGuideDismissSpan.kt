/*
 * Makes a span that, when clicked, shows the search intro dialog and logs a close-click tracking
 * event.
 */
package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.ClickableSpan
import android.view.View
import app.search.config.RankEventTracer
import androidx.work.impl.model.l_2
import app.util.AppUtils

class PrivacyGuideDismissSpan(private val guideDialog: l_2) : ClickableSpan() {
    override fun onClick(view: View) {
        // The cast requires the dialog's state to be a PrivacyGuideActivity.
        AppUtils.showSearchIntroDialog(guideDialog.state as PrivacyGuideActivity, true)
        app.tracking.TrackingEvent.w(RankEventTracer("s_privacy_close_click"), 3)
    }
}
