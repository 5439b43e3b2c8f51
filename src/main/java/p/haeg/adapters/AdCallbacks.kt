package p.haeg.adapters

import android.webkit.WebView

/**
 * Callbacks handed to the reflection lookups.
 */
object AdCallbacks {

    /**
     * Hands the WebView a lookup found to [controller], which binds it; [type] is the lookup's kind (0: a WebView).
     */
    class WebViewListener @JvmOverloads constructor(
        private val controller: BannerController?,
        @Suppress("unused") private val type: Int = 0
    ) : ReflectionUtils.OnFound<WebView> {
        override fun onFound(found: WebView) {
            controller?.bindView(found)
        }
    }
}
