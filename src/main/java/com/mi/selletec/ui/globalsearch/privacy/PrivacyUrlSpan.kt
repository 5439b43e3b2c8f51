package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.URLSpan
import android.view.View
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import io.sentry.internal.debugmeta.c_2

internal class PrivacyUrlSpan(
    private val owner: c_2,
    url: String
) : URLSpan(url) {
    override fun onClick(view: View) {
        // Throws ClassCastException if owner.h holds anything other than a PrivacyGuideActivity.
        SystemUiUtils.openDeepLink(owner.h as PrivacyGuideActivity, url)
    }
}
