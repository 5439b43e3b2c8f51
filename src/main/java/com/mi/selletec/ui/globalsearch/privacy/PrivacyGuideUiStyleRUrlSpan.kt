package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.URLSpan
import android.view.View
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import support2.AppHelperBundle

class PrivacyGuideUiStyleRUrlSpan(url: String, val guideView: AppHelperBundle) : URLSpan(url) {

    /**
     * Assumes guideView.secondary is a PrivacyGuideActivity. The cast throws otherwise.
     */
    override fun onClick(widget: View) {
         SystemUiUtils.openDeepLink(guideView.secondary as PrivacyGuideActivity, url)
    }

}
