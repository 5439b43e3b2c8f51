/*
 * A URL span that opens its URL through SystemUiUtils.openDeepLink, using UiController.instance's
 * themeContext, which must be a non-null ActivityHost.
 */
package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.URLSpan
import android.view.View
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import app.dialog.UiController
import app.host.ActivityHost

class DialogUrlSpan(str: String) :
    URLSpan(str) {
    override fun onClick(view: View) {
        SystemUiUtils.openDeepLink(
            (UiController.instance!!.themeContext as ActivityHost).getContext(),
            this.url
        )
    }
}
