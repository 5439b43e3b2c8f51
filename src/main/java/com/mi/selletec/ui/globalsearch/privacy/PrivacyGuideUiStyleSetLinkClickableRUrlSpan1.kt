package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.URLSpan
import android.view.View

import androidx.work.impl.model.l_2

import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils

class PrivacyGuideUiStyleSetLinkClickableRUrlSpan1(
    private val uiStyle : l_2,
    url: String?
) : URLSpan(url) {

    /**
     * uiStyle.state must be a PrivacyGuideActivity. Any other host throws ClassCastException before
     * the link opens.
     */
    override fun onClick(widget: View) {
        SystemUiUtils.openDeepLink(uiStyle.state as PrivacyGuideActivity, this.url)
    }
}
