package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.URLSpan
import android.view.View
import fenrotec.SearchUiController
import app.host.HostActivityContract
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils

/**
 * Opens its URL with the context of the current SearchUiController host. The cast fails if that
 * host is not a HostActivityContract.
 */
class PrivacyGuideDialogHelperUrlSpan(guideDialog: String?) : URLSpan(guideDialog) {
    override fun onClick(widget: View) {
        SystemUiUtils.openDeepLink((SearchUiController.current.themeContext as HostActivityContract).context, url)
    }
}
