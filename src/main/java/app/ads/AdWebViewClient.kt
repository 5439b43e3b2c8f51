/*
 * Decides how each resource URL the WebView loads is handled. URLs that UrlMatcher accepts run the
 * lw0 block synchronously. All other URLs go to the xw0 block, launched on c without waiting for
 * it.
 */
package app.ads

import dramerex.i6_2
import dramerex.jw0
import dramerex.lw0
import dramerex.mv0
import dramerex.nq0
import dramerex.sw0
import dramerex.xw0

import android.net.Uri
import android.webkit.WebView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Clase que maneja la carga de recursos de la webview.
 */
class AdWebViewClient(
    viewContext: AdViewContext,
    request: jw0,
    scope: CoroutineScope,
    navigation: mv0,
    stateHolder: i6_2,
    errorReporter: nq0
) : sw0(viewContext, request, scope, navigation, stateHolder, errorReporter) {

    override fun onLoadResource(view: WebView, url: String) {
        val uri = Uri.parse(url)
        if (UrlMatcher.matches(uri)) {
            // runBlocking holds the thread that called onLoadResource until the lw0 block ends.
            // The return then skips the launch path.
            runBlocking(block = lw0(this, uri, null) as suspend CoroutineScope.() -> Unit)
            return
        }
        // This path receives the raw url string, not the parsed Uri.
        c.launch(block = xw0(this, url, null) as suspend CoroutineScope.() -> Unit)
    }
}
