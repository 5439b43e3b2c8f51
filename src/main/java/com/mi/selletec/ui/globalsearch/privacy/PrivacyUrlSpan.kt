package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.URLSpan
import android.view.View
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import androidx.work.impl.model.l_2

internal class PrivacyUrlSpan(
    private val owner: l_2,
    url: String
) : URLSpan(url) {
    override fun onClick(view: View) {
        // Throws ClassCastException if owner.state holds anything other than a PrivacyGuideActivity.
        SystemUiUtils.openDeepLink(owner.state as PrivacyGuideActivity, url)
    }
}
