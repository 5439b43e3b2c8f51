/*
 * A clickable span with two modes: one opens a URLSpan's URL as a deep link from the privacy guide
 * activity, and the other launches an in-app web view with a title and a URL.
 */
package com.mi.selletec.ui.globalsearch.privacy

import android.content.Intent
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.mi.ai.search.business.answers.AlteFenWebViewActivity
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import androidx.work.impl.model.l_2
import app.util.AppUtils

class LinkClickableSpan : ClickableSpan {

    /**
     * Set to 0 by the l_2 and URLSpan constructor and to 1 by the no-argument one; onClick
     * branches on it.
     */
    private val type : Int
    var value: Any? = null
    var payload: Any? = null


    constructor(ui: l_2,urlSpan: URLSpan){
        type = 0
        value = ui
        payload = urlSpan
    }


    constructor(){
        type = 1
        value = null
        payload = null
    }

    override fun onClick(widget: View) {
        when(type){
            0 -> SystemUiUtils.openDeepLink((value as l_2).state as PrivacyGuideActivity, (payload as URLSpan).url)
            else -> {
                val context = widget.context
                val intent = Intent(context, AlteFenWebViewActivity::class.java).apply {
                    // In mode 1, payload is sent as the title and value as the URL, and both stay
                    // null unless set after construction.
                    putExtra("extra_title",payload as String?)
                    putExtra("extra_url", value as String?)
                    putExtra("extra_ui_mode", !AppUtils.isDarkMode(context))
                }
                context.startActivity(intent)
            }
        }
    }
}
