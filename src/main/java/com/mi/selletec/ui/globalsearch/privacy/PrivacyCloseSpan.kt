/*
 * A clickable span that reopens the search intro dialog on UiController's theme host context and
 * passes s_privacy_close_click to TrackingEvent.w.
 */
package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.ClickableSpan
import android.view.View
import app.util.AppUtils
import app.search.config.RankEventTracer
import app.dialog.UiController
import app.host.ActivityHost

class PrivacyCloseSpan : ClickableSpan() {
    override fun onClick(view: View) {
        AppUtils.showSearchIntroDialog(
            (UiController.instance!!.themeContext as ActivityHost).getContext(),
            true
        )
        app.tracking.TrackingEvent.w(RankEventTracer("s_privacy_close_click"), 3)
    }
}
