package com.google.android.libraries.ads.mobile.sdk.h5

import dramerex.Logger
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi

/**
 * A [WebViewClient] that integrates H5 ad request handling from Google Mobile Ads
 * into your web content.
 *
 * This client checks each URL the WebView loads. If a URL is an H5 ad request,
 * it's intercepted and processed, and the corresponding ad is loaded. If the
 * URL is not an ad request, Android's default behavior applies. Other callbacks
 * are forwarded to [delegateWebViewClient].
 *
 * Example Usage:
 *
 * Basic usage:
 * ```kotlin
 * // Create an instance of the client with the WebView it will be using.
 * val webViewClient = H5AdsWebViewClient(webView)
 *
 * // Set it on the WebView.
 * webView.webViewClient = webViewClient
 * ```
 *
 * Using a custom client:
 * ```kotlin
 * class CustomWebViewClient : WebViewClient() {
 *   // Your custom overrides
 *   override fun onPageCommitVisible(view: WebView?, url: String?) {
 *     super.onPageCommitVisible(view, url)
 *     Log.d("CustomWebViewClient", "Page committed visible: $url")
 *   }
 * }
 *
 * // Create your custom client for web content handling.
 * val customClient = CustomWebViewClient()
 *
 * // Create an H5AdsWebViewClient, passing it the WebView and your custom client as the delegate.
 * val h5AdsWebViewClient = H5AdsWebViewClient(webView).apply {
 *   delegateWebViewClient = customClient
 * }
 *
 * // Set the H5AdsWebViewClient on the WebView.
 * webView.webViewClient = h5AdsWebViewClient
 * ```
 */
public class H5AdsWebViewClient(private val webView: WebView) : WebViewClient() {
  /**
   * The [WebViewClient] that callbacks other than URL loading and resource loading are
   * forwarded to, like page loading, rendering, and error handling.
   *
   * If you only need the default WebView behavior, leave this as `null`.
   */
  public var delegateWebViewClient: WebViewClient? = null

  /**
   * Handler events are run as script in the WebView passed to the constructor. The result callback
   * is null, so script results are discarded.
   */
  private val requestHandler = H5AdsRequestHandler(OnH5AdsEventListener { webView.evaluateJavascript(it, null) })

  /**
   * A callback from any WebView other than the constructor's is logged as an error and reported as
   * not attached.
   */
  private fun isAttachedWebView(webViewIn: WebView): Boolean {
    if (webViewIn == webView) {
      return true
    }
    Logger.error("H5AdsWebViewClient must be attached to the same WebVew which was passed in the constructor.", null)
    return false
  }

  /** Clears the ad objects held by the request handler. */
  public fun clearAdObjects() {
    requestHandler.clearAdObjects()
  }

  /**
   * This and the other forwarding overrides do nothing when delegateWebViewClient is null, and
   * they never call the base implementation.
   */
  override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
    delegateWebViewClient?.doUpdateVisitedHistory(view, url, isReload)
  }

  override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
    delegateWebViewClient?.onFormResubmission(view, dontResend, resend)
  }

  override fun onLoadResource(view: WebView, url: String?) {
    // Checks run in order: attachment, null url, then ad handling. An ad url is loaded by the
    // handler and skips the base call. This callback is not forwarded to delegateWebViewClient.
    if (!isAttachedWebView(view) || url == null || requestHandler.handleH5AdsRequest(url)) {
      return // Not attached, no url, or handled as an H5 ad request.
    }
    super.onLoadResource(view, url)
  }

  override fun onPageCommitVisible(view: WebView?, url: String?) {
    delegateWebViewClient?.onPageCommitVisible(view, url)
  }

  override fun onPageFinished(view: WebView?, url: String?) {
    delegateWebViewClient?.onPageFinished(view, url)
  }

  override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    delegateWebViewClient?.onPageStarted(view, url, favicon)
  }

  override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
    delegateWebViewClient?.onReceivedClientCertRequest(view, request)
  }

  override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
    delegateWebViewClient?.onReceivedError(view, request, error)
  }

  override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
    delegateWebViewClient?.onReceivedHttpAuthRequest(view, handler, host, realm)
  }

  override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
    delegateWebViewClient?.onReceivedHttpError(view, request, errorResponse)
  }

  override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
    delegateWebViewClient?.onReceivedLoginRequest(view, realm, account, args)
  }

  override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
    delegateWebViewClient?.onReceivedSslError(view, handler, error)
  }

  @RequiresApi
  override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
    // With no delegate this returns false, which tells the WebView that the lost render process
    // was not handled.
    return delegateWebViewClient?.onRenderProcessGone(view, detail) ?: false
  }

  @RequiresApi
  override fun onSafeBrowsingHit(view: WebView?, request: WebResourceRequest?, threatType: Int, callback: SafeBrowsingResponse?) {
    delegateWebViewClient?.onSafeBrowsingHit(view, request, threatType, callback)
  }

  override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
    delegateWebViewClient?.onScaleChanged(view, oldScale, newScale)
  }

  override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
    delegateWebViewClient?.onUnhandledKeyEvent(view, event)
  }

  override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
    // With no delegate this returns null, so the WebView loads the resource itself.
    return delegateWebViewClient?.shouldInterceptRequest(view, request)
  }

  override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
    // With no delegate this returns false, so the WebView handles the key event.
    return delegateWebViewClient?.shouldOverrideKeyEvent(view, event) ?: false
  }

  override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
    // A null view skips the attachment check. A different WebView gets false, so it loads the url
    // normally.
    if (view != null && !isAttachedWebView(view)) {
      return false
    }
    val urlString = request.url.toString()
    // Returning true for an ad url stops the WebView from navigating to it.
    if (requestHandler.handleH5AdsRequest(urlString)) {
      return true
    }
    // Non-ad urls go to the base class, not to delegateWebViewClient.
    return super.shouldOverrideUrlLoading(view, request)
  }
}
