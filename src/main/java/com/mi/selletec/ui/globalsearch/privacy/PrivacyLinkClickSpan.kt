package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.work.impl.model.l_2
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils

/**
 * Opens the wrapped span's URL from style.state, which must be the guide activity.
 */
class PrivacyLinkClickSpan(val style: l_2, val span: URLSpan) :
    ClickableSpan() {
    override fun onClick(view: View) {
        SystemUiUtils.openDeepLink(style.state as PrivacyGuideActivity, span.url)
    }
}
