package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.URLSpan
import android.view.View
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import guide.PrivacyGuideDialogHelper

/**
 * Opens its URL from the guide's activity, so the helper's context must be a PrivacyGuideActivity.
 */
class PrivacyGuideUiStyleUrlSpan(url: String?, private val guideDialog: PrivacyGuideDialogHelper) : URLSpan(url) {
    override fun onClick(widget: View) {
        SystemUiUtils.openDeepLink(guideDialog.context as PrivacyGuideActivity, this.url)
    }
}
