package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.URLSpan
import android.view.View
import androidx.work.impl.model.l_2
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils

/**
 * Opens its URL from style.state, which must be a PrivacyGuideActivity, or the cast throws.
 */
class UiStyleUrlSpan(selected: l_2, str: String) :
    URLSpan(str) {
    val style: l_2

    override fun onClick(view: View) {
        SystemUiUtils.openDeepLink(style.state as PrivacyGuideActivity, this.url)
    }
    
    init {
        style = selected
    }
}
