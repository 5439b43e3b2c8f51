/*
 * Makes a link in text clickable and opens its URL as a deep link from the host's
 * PrivacyGuideActivity.
 */
package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import androidx.work.impl.model.l_2

class PrivacyLinkSpan(
    @JvmField val host: l_2,
    @JvmField val link: URLSpan
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // host.state must be a PrivacyGuideActivity, or the cast throws.
        SystemUiUtils.openDeepLink(host.state as PrivacyGuideActivity, link.url)
    }
}
