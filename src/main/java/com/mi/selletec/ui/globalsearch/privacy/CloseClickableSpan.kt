/*
 * Tapping this span casts the holder's state to PrivacyGuideActivity, shows the search intro
 * dialog over it with true, and reports a close-click event.
 */
package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.ClickableSpan
import android.view.View
import androidx.work.impl.model.l_2
import app.util.AppUtils
import app.search.config.RankEventTracer

class CloseClickableSpan(private val ui: l_2) : ClickableSpan() {
    override fun onClick(widget: View) {
        AppUtils.showSearchIntroDialog(
            ui.state as PrivacyGuideActivity,
            true
        )
        app.tracking.TrackingEvent.w(RankEventTracer("s_privacy_close_click"), 3)
    }
}
