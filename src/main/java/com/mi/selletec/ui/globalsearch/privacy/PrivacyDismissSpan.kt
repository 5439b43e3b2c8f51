package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.ClickableSpan
import android.view.View
import app.host.ActivityHost
import app.search.config.RankEventTracer
import app.dialog.UiController
import app.util.AppUtils

/**
 * Shows the disagree dialog over the current UiController host and logs the close click. The
 * host must be an ActivityHost.
 */
class PrivacyDismissSpan : ClickableSpan() {
    override fun onClick(view: View) {
        AppUtils.showSearchIntroDialog((UiController.instance!!.themeContext as ActivityHost).getContext(), true)
        app.tracking.TrackingEvent.w(RankEventTracer("s_privacy_close_click"), 3)
    }
}
