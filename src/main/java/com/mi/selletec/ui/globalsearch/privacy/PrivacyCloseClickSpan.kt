package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.ClickableSpan
import android.view.View
import androidx.work.impl.model.l_2
import app.util.AppUtils
import app.search.config.RankEventTracer

/**
 * Reopens the intro dialog on style.state and records the click. style.state must be a
 * PrivacyGuideActivity.
 */
class PrivacyCloseClickSpan(val style: l_2) : ClickableSpan() {
    override fun onClick(view: View) {
        AppUtils.showSearchIntroDialog(style.state as PrivacyGuideActivity, true)
        app.tracking.TrackingEvent.w(
            RankEventTracer("s_privacy_close_click"),
            3
        )
    }
}
