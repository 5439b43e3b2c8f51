/*
 * Makes privacy guide links open through SystemUiUtils.openDeepLink from the guide activity. It
 * overrides onClick without calling super, so URLSpan's default handling is skipped.
 */
package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.URLSpan
import android.view.View
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import androidx.work.impl.model.l_2

class PrivacyGuideUiStyleRUrlSpan(url: String, val guideView: l_2) : URLSpan(url) {

    /**
     * Assumes guideView.state is a PrivacyGuideActivity. The cast throws otherwise.
     */
    override fun onClick(widget: View) {
         SystemUiUtils.openDeepLink(guideView.state as PrivacyGuideActivity, url)
    }

}
