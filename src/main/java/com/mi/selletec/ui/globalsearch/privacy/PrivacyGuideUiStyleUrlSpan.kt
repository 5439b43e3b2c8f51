package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.URLSpan
import android.view.View
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import androidx.work.impl.model.l_2

/**
 * Opens its URL from the guide's activity, so the UI style's state must be a PrivacyGuideActivity.
 */
class PrivacyGuideUiStyleUrlSpan(url: String?, private val guideDialog: l_2) : URLSpan(url) {
    override fun onClick(widget: View) {
        SystemUiUtils.openDeepLink(guideDialog.state as PrivacyGuideActivity, this.url)
    }
}
