package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.ClickableSpan
import android.view.View
import app.host.HostActivityContract
import app.search.config.RankEventTracer
import fenrotec.SearchUiController
import app.util.AppUtils

/**
 * Shows the disagree dialog over the current SearchUiController host and logs the close click. The
 * host must be a HostActivityContract.
 */
class PrivacyDismissSpan : ClickableSpan() {
    override fun onClick(view: View) {
        AppUtils.showSearchIntroDialog((SearchUiController.current.themeContext as HostActivityContract).context, true)
        app.tracking.TrackingEvent.w(RankEventTracer("s_privacy_close_click"), 3)
    }
}
