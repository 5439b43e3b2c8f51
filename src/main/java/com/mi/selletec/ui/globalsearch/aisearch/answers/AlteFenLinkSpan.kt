/*
 * Handles taps on a text link in one of two modes fixed by the constructor. The no-argument form
 * opens CommercialWebViewActivity with the url and title fields. The two-argument form casts the
 * stored l_2's state to PrivacyGuideActivity and opens the URLSpan's URL through
 * SystemUiUtils.openDeepLink.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import android.content.Intent
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.mi.selletec.ui.globalsearch.privacy.PrivacyGuideActivity
import com.mi.selletec.ui.globalsearch.utils.CommercialWebViewActivity
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import androidx.work.impl.model.l_2

class AlteFenLinkSpan: ClickableSpan {
    /**
     * Set to 0 by the no-argument constructor and 1 by the other; onClick sends any nonzero value
     * down the deep-link path.
     */
    private val type: Int
    @JvmField
    var url: Any? = null
    @JvmField
    var title: Any? = null

    constructor() {
        type = 0
    }

    constructor(html: l_2, span: URLSpan) {
        type = 1
        this.url = html
        this.title = span
    }

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val context = view.context
                val i = Intent(context, CommercialWebViewActivity::class.java)
                i.putExtra("extra_title", this.title as String?)
                i.putExtra("extra_url", this.url as String?)
                i.putExtra("extra_ui_mode", !SystemUiUtils.isDarkMode(context))
                context.startActivity(i)
            }
            else -> {
                val activity = (this.url as l_2).state as PrivacyGuideActivity
                val url = (this.title as URLSpan).url
                SystemUiUtils.openDeepLink(activity, url)
            }
        }
    }
}
