package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.URLSpan
import android.view.View
import app.dialog.UiController
import app.host.ActivityHost
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils

/**
 * Opens its URL with the context of the current UiController host. The cast fails if that
 * host is not an ActivityHost.
 */
class PrivacyGuideDialogHelperUrlSpan(guideDialog: String?) : URLSpan(guideDialog) {
    override fun onClick(widget: View) {
        SystemUiUtils.openDeepLink((UiController.instance!!.themeContext as ActivityHost).getContext(), url)
    }
}
