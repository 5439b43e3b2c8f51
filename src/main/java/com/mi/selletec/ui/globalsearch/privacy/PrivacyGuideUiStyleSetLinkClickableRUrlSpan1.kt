package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.URLSpan
import android.view.View

import androidx.work.impl.model.c_2

import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils

class PrivacyGuideUiStyleSetLinkClickableRUrlSpan1(
    private val uiStyle : c_2,
    url: String?
) : URLSpan(url) {

    /**
     * uiStyle.i must be a PrivacyGuideActivity. Any other host throws ClassCastException before
     * the link opens.
     */
    override fun onClick(widget: View) {
        SystemUiUtils.openDeepLink(uiStyle.i as PrivacyGuideActivity, this.url)
    }
}
