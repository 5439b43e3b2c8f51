/*
 * Intercepts WebView resource requests. For each request that has a URL, it launches a tw0
 * coroutine in scope c without waiting for it, then may answer the request itself. A
 * ResourceInterceptor in n gets the first chance, run to completion by runBlocking on the calling
 * thread, and its non-null response is returned. Otherwise, when the
 * gads_analytics_events_via_webview_requests flag is on (it defaults to false), uw0 supplies the
 * response. Returning null lets the WebView load the resource normally.
 */
package app.ads;

import dramerex.jw0;
import dramerex.mv0;
import dramerex.nq0;
import dramerex.rn;
import dramerex.sw0;
import dramerex.tw0;
import dramerex.uw0;
import dramerex.vw0;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import kotlin.coroutines.EmptyCoroutineContext;

public final class WebViewRequestInterceptor extends sw0 {

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // A null request or URL skips all work and returns null.
        Uri parse = webResourceRequest != null ? webResourceRequest.getUrl() : null;

        if (parse != null) {
            kotlinx.coroutines.BuildersKt.launch(this.c, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new tw0(this, parse, webResourceRequest, null));

            ResourceInterceptor interceptor = this.n;
            if (interceptor != null) {
                vw0 interceptTask = new vw0(interceptor, this, webResourceRequest, null);
                // runBlocking holds the WebView's calling thread until the interceptor finishes,
                // so a slow interceptor stalls that request.
                WebResourceResponse interceptedResponse = (WebResourceResponse) kotlinx.coroutines.JavaRunBlocking.runBlocking(EmptyCoroutineContext.INSTANCE, interceptTask);
                if (interceptedResponse != null) {
                    return interceptedResponse;
                }
            }

            rn flags = this.f;
            // The flag is read with Boolean.FALSE as its default, so the analytics path stays off
            // unless it is configured.
            if (((Boolean) flags.a("gads_analytics_events_via_webview_requests", Boolean.FALSE, rn.b_4)).booleanValue()) {
                uw0 analyticsTask = new uw0(this, webResourceRequest, null);
                // The analytics result is returned as is, so a null here also falls back to normal
                // loading.
                return (WebResourceResponse) kotlinx.coroutines.JavaRunBlocking.runBlocking(EmptyCoroutineContext.INSTANCE, analyticsTask);
            }
        }
        return null;
    }

    public WebViewRequestInterceptor(WebViewContext webViewContext, jw0 adComponent, kotlinx.coroutines.b0 scope,
            mv0 monitor, dramerex.i6_2 settings, nq0 tracker) {
        super(webViewContext, adComponent, scope, monitor, settings, tracker);
    }
}
