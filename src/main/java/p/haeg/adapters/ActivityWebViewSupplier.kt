/*
 * Each time it is invoked, it looks up a WebView in the held activity through ActivityUtils.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView

class ActivityWebViewSupplier(private val activity: Activity?) : () -> WebView? {
    override fun invoke(): WebView? = ActivityUtils.findWebView(activity)
}
