/*
 * Wraps an Android WebView inside an inflated root layout that also holds a progress bar, a
 * swipe-to-refresh container and a lazily created error page, and exposes it through the EHWebView
 * interface. Two inner clients are installed on the WebView. Each callback forwards to a
 * caller-supplied delegate when one is set and otherwise to the platform default or a
 * SimpleUrlHandler, while page start, finish, progress and main-frame errors also drive the
 * progress bar and error page. Every loadUrl or reload stamps the time and strips referral
 * parameters from the URL, and later page events post MiCTSdk reports with the elapsed time,
 * network, region and cache-usage figures. Construction does all setup, and destroy detaches the
 * clients before tearing the WebView down.
 */
package com.dalrero.instantweb.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.Nullable
import androidx.annotation.RequiresApi

import com.dalrero.OpenWebHelper
import com.dalrero.init.MiCTSdk
import com.dalrero.instantweb.preloader.WebsitePreloadManager
import com.dalrero.instantweb.webview.errorpage.ErrorPage
import com.dalrero.instantweb.webview.progressbar.FlexibleProgressBar
import com.dalrero.instantweb.webview.progressbar.SimulateFastLoadController
import com.dalrero.instantweb.webview.refresh.VerticalSwipeRefreshLayout
import com.dalrero.utils.NetworkUtil
import com.dalrero.utils.SystemUtil
import com.dalrero.instantweb.webview.EHWebView.WebNavigationClient
import com.xiaomi.utils.ThreadHelper

import java.text.DecimalFormat
import java.util.HashMap

import kotlin.jvm.internal.Ref

import miui.browser.customtabs.R

/**
 * Acts as the EHWebView facade, as the error page's performer (reloadInErrorPage) and as the
 * listener told when its own EHWebViewSettings change. Every view field is assigned in initViews,
 * called from the init block, so the non-null assertions used throughout rely on construction
 * having completed.
 */
class EHWebViewImpl(context: Context) : EHWebView, ErrorPage.ErrorPagePerformer,
    EHWebViewSettings.EHSettingsChangedListener {
    private var mContext: Context? = null
    private var mWebView: WebView? = null
    private var mProgressBar: FlexibleProgressBar? = null
    private var mRootView: ViewGroup? = null
    private var mSwipeRefreshLayout: VerticalSwipeRefreshLayout? = null
    private var mErrorPage: ErrorPage? = null
    private var mEHSettings: EHWebViewSettings? = null
    private var mWebViewClientDelegate: WebViewClient? = null
    private var mWebChromeClientDelegate: WebChromeClient? = null
    private var mFullScreenController: FullScreenController? = null
    private var mWebNavigationClient: WebNavigationClient? = null
    private var mUrlHandler: IUrlHandler? = null
    /**
     * URL passed to the most recent showErrorPage. doUpdateVisitedHistory compares against it to
     * decide whether the error page should be hidden. It is never reset to null, so it keeps the
     * last failed URL.
     */
    private var mErrorPageUrl: String? = null
    /**
     * Set only by onPause and onResume and read back through isPaused.
     */
    private var mPaused = false
    /**
     * Shared between addBlankMonitorJsInterface, which registers its JavaScript interface, and
     * shouldCloseBlankPage, which injects the blank-page check script whose answer comes back
     * through that interface.
     */
    private val webMonitorJsBridge = WebMonitorJsBridge()
    /**
     * Referral info taken from the last URL passed to loadUrl, with keys "refer" and "caller_pkg".
     * A fresh map replaces it on every loadUrl, but reload leaves it unchanged. fillCommonParams
     * copies it into every report.
     */
    private var referInfo: HashMap<String, String>? = null
    /**
     * Epoch millis of the last loadUrl or reload. Page start, finish and error reports subtract it
     * to get load_time. For example, loadUrl at 1000 followed by onPageStarted at 1250 reports
     * 250. While it is still 0, load_time equals the current epoch time.
     */
    private var loadUrlTimestamp: Long = 0
    /**
     * Receives page-performance and cache queries from the InstantWebApi JavaScript bridge. Each
     * timing callback first notifies the navigation client, if one is set, and then posts a perf
     * report under its own event name. The cache queries are answered from the live cache-usage
     * figures of this view.
     */
    internal var mJsBridgeCallback: InstantWebJsBridgeApi.Callback =
        object : InstantWebJsBridgeApi.Callback {
            override fun onPageLoaded(perfCostTime: Long) {
                if (mWebNavigationClient != null) {
                    mWebNavigationClient!!.onPageLoaded(perfCostTime)
                }
                reportWebPagePerf("openweb_page_loaded", perfCostTime);
            }

            override fun onFcp(perfCostTime: Long) {
                if (mWebNavigationClient != null) {
                    mWebNavigationClient!!.onFcp(perfCostTime)
                }
                reportWebPagePerf("openweb_page_fcp", perfCostTime);
            }

            override fun onLcp(perfCostTime: Long) {
                if (mWebNavigationClient != null) {
                    mWebNavigationClient!!.onLcp(perfCostTime)
                }
                reportWebPagePerf("openweb_page_lcp", perfCostTime);
            }

            // These three cache queries delegate to the outer class's private helpers, so they
            // return false or "0.00" whenever the WebView is not an InstantWebView.
            override fun isHitHtmlCache(): Boolean {
                return this@EHWebViewImpl.isHitHtmlCache()
            }

            override fun isHitWebCache(): Boolean {
                return this@EHWebViewImpl.isHitWebCache()
            }

            override fun getWebCacheHitRate(): String {
                return this@EHWebViewImpl.getWebCacheHitRate()
            }
        }

    /**
     * Installed as the WebView's client for the whole life of this object. Most callbacks go to
     * mWebViewClientDelegate when set and to the WebViewClient default otherwise. Navigation, page
     * start and finish, errors and history updates also update the progress bar, the error page
     * and the analytics reports. The delegate can be swapped at any time through setWebViewClient,
     * because every callback reads the field afresh.
     */
    inner class InternalWebViewClient : WebViewClient() {
        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            return if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.shouldInterceptRequest(view, request)
            } else {
                super.shouldInterceptRequest(view, request)
            }
        }

        /**
         * Lets the delegate decide first and only falls back to mUrlHandler when the delegate did
         * not handle the URL. The request's gesture and main-frame flags reach the handler, which
         * can also ask, through an out flag, for the blank-page check to run.
         */
        @RequiresApi
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // Resets the progress bar before any decision, for navigations that are handled
            // elsewhere as well as those that load.
            mProgressBar!!.resetState()
            var handled = false
            if (mWebViewClientDelegate != null) {
                handled = mWebViewClientDelegate!!.shouldOverrideUrlLoading(view, request)
            }
            if (!handled) {
                // Ref.BooleanRef serves as a mutable out-parameter that mUrlHandler can set to
                // true. It starts false, so the blank-page check runs only on an explicit request.
                val closeBlankPage = Ref.BooleanRef()
                closeBlankPage.element = false
                handled = mUrlHandler!!.shouldOverrideUrlLoading(
                        view, request.url.toString(), request.hasGesture(), request.isForMainFrame, closeBlankPage
                )
                // The blank-page check runs only when the handler took the URL and also set the
                // flag. A page the handler did not take never triggers it.
                if (handled && closeBlankPage.element) {
                    shouldCloseBlankPage(view)
                }
            }
            return handled
        }

        override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
            return if (mWebViewClientDelegate != null){
                mWebViewClientDelegate!!.shouldOverrideKeyEvent(view, event)
            }else{
                super.shouldOverrideKeyEvent(view, event)
            }
        }

        @Nullable
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            return if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.shouldInterceptRequest(view, url)
            } else {
                super.shouldInterceptRequest(view, url)
            }
        }

        /**
         * Legacy string-only overload with the same delegate-then-handler order. Here gesture and
         * main-frame information is unavailable, so both are passed as false.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            mProgressBar!!.resetState()
            var handled = false
            if (mWebViewClientDelegate != null) {
                handled = mWebViewClientDelegate!!.shouldOverrideUrlLoading(view, url)
            }
            if (!handled) {
                val closeBlankPage = Ref.BooleanRef()
                closeBlankPage.element = false
                handled = mUrlHandler!!.shouldOverrideUrlLoading(view, url, false, false, closeBlankPage)
                if (handled && closeBlankPage.element) {
                    shouldCloseBlankPage(view)
                }
            }
            return handled
        }

        /**
         * An error page is shown for a main-frame failure only when a delegate is set, before the
         * delegate is notified. Without a delegate only the default runs. In both cases a
         * main-frame failure is reported.
         */
        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            if (mWebViewClientDelegate != null) {
                request?.let{
                    if(request.isForMainFrame) showErrorPage(request.url.toString())
                }
                mWebViewClientDelegate!!.onReceivedError(view, request, error)
            } else {
                super.onReceivedError(view, request, error)
            }
            if (request != null && request.isForMainFrame) {
                // A null error object is reported with error_code -1.
                val errorCode = error?.errorCode ?: -1
                reportPageError(request.url.toString(), errorCode)
            }
        }

        /**
         * Legacy overload. It shows the error page for the failing URL every time, whether or not
         * a delegate is set, and then notifies the delegate if there is one.
         */
        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            showErrorPage(failingUrl)
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onReceivedError(view, errorCode, description, failingUrl)
            }
        }

        /**
         * The navigation client hears every history update first. The error page is hidden only
         * when one was recorded and the new URL differs from it. For example, after a failure on
         * page A, going back to page B hides it, while a history update for A itself leaves it
         * shown.
         */
        override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
            mWebNavigationClient?.onVisitedHistoryChange(view, url, isReload)
            if (!TextUtils.isEmpty(mErrorPageUrl) && !TextUtils.equals(mErrorPageUrl, url)) {
                hideErrorPage()
            }
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.doUpdateVisitedHistory(view, url, isReload)
            } else {
                super.doUpdateVisitedHistory(view, url, isReload)
            }
        }

        override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onFormResubmission(view, dontResend, resend)
            } else {
                super.onFormResubmission(view, dontResend, resend)
            }
        }

        override fun onLoadResource(view: WebView, url: String) {
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onLoadResource(view, url)
            } else {
                super.onLoadResource(view, url)
            }
        }

        override fun onPageCommitVisible(view: WebView, url: String) {
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onPageCommitVisible(view, url)
            } else {
                super.onPageCommitVisible(view, url)
            }
        }

        /**
         * The platform default runs first, then the finish report and the progress-bar teardown,
         * and only then the delegate. The progress bar is therefore already hidden when the
         * delegate sees the event.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            reportPageFinished(url)
            finishLoadProgress(true)
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onPageFinished(view, url)
            }
        }

        /**
         * Steps run in this order: report the start against the last load timestamp, hide any
         * error page from the previous load, inject the performance-monitoring script, show the
         * progress bar, then notify the delegate.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            reportPageStarted(url)
            hideErrorPage()
            WebMonitorJsBridge.injectMonitorPagePerfJs(view)
            startLoadProgress()
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onPageStarted(view, url, favicon)
            }
        }

        override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onReceivedClientCertRequest(view, request)
            } else {
                super.onReceivedClientCertRequest(view, request)
            }
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView,
            handler: HttpAuthHandler,
            host: String,
            realm: String
        ) {
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onReceivedHttpAuthRequest(view, handler, host, realm)
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onReceivedHttpError(view, request, errorResponse)
            } else {
                super.onReceivedHttpError(view, request, errorResponse)
            }
        }

        override fun onReceivedLoginRequest(
            view: WebView,
            realm: String,
            @Nullable account: String?,
            args: String
        ) {
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onReceivedLoginRequest(view, realm, account, args)
            } else {
                super.onReceivedLoginRequest(view, realm, account, args)
            }
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onReceivedSslError(view, handler, error)
            } else {
                super.onReceivedSslError(view, handler, error)
            }
        }

        /**
         * With no delegate the WebViewClient default decides whether the app survives a renderer
         * crash.
         */
        @RequiresApi
        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            return if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onRenderProcessGone(view, detail)
            } else {
                super.onRenderProcessGone(view, detail)
            }
        }

        @RequiresApi
        override fun onSafeBrowsingHit(
            view: WebView,
            request: WebResourceRequest,
            threatType: Int,
            callback: SafeBrowsingResponse
        ) {
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onSafeBrowsingHit(view, request, threatType, callback)
            } else {
                super.onSafeBrowsingHit(view, request, threatType, callback)
            }
        }

        override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onScaleChanged(view, oldScale, newScale)
            } else {
                super.onScaleChanged(view, oldScale, newScale)
            }
        }

        override fun onTooManyRedirects(view: WebView, cancelMsg: Message, continueMsg: Message) {
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onTooManyRedirects(view, cancelMsg, continueMsg)
            } else {
                super.onTooManyRedirects(view, cancelMsg, continueMsg)
            }
        }

        override fun onUnhandledKeyEvent(view: WebView, event: KeyEvent) {
            if (mWebViewClientDelegate != null) {
                mWebViewClientDelegate!!.onUnhandledKeyEvent(view, event)
            } else {
                super.onUnhandledKeyEvent(view, event)
            }
        }

        /**
         * 注入检查页面空白的 js 代码，页面空白时经回调关闭标签页。
         */
        private fun shouldCloseBlankPage(webView: WebView) {
            // Whatever the injected check finds comes back through the interface registered in
            // addBlankMonitorJsInterface. checkPageBlank then closes the tab through the
            // navigation client only for PAGE_BLANK.
            webMonitorJsBridge.injectMonitorPageStateJs(
                webView,
                WebMonitorJsBridge.JS_CODE_CHECK_PAGE_BLANK_1
            )
        }
    }

    /**
     * Installed as the WebView's chrome client. Most callbacks go to mWebChromeClientDelegate when
     * set and to the WebChromeClient default otherwise. Window creation, closing and focus
     * requests fall back to mUrlHandler instead. Custom-view callbacks always go to
     * FullScreenController, and progress always updates the progress bar.
     */
    inner class InternalWebChromeClient : WebChromeClient() {
        /**
         * With no delegate the URL handler, not the platform default, deals with a window close.
         */
        override fun onCloseWindow(window: WebView) {
            if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onCloseWindow(window)
            } else {
                mUrlHandler!!.onCloseWindow(window)
            }
        }

        override fun onConsoleMessage(consoleMessage: android.webkit.ConsoleMessage?): Boolean {
            return if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onConsoleMessage(consoleMessage)
            } else {
                super.onConsoleMessage(consoleMessage)
            }
        }

        override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
            if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onConsoleMessage(message, lineNumber, sourceID)
            } else {
                super.onConsoleMessage(message, lineNumber, sourceID)
            }
        }

        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message
        ): Boolean {
            // The boolean returned tells WebView whether a new window will be supplied through
            // resultMsg. Either the delegate or mUrlHandler makes that decision.
            return if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            } else {
                mUrlHandler!!.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            }
        }

        override fun onExceededDatabaseQuota(
            url: String?,
            databaseIdentifier: String?,
            quota: Long,
            estimatedDatabaseSize: Long,
            totalQuota: Long,
            quotaUpdater: WebStorage.QuotaUpdater?
        ) {
            if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onExceededDatabaseQuota(
                    url,
                    databaseIdentifier,
                    quota,
                    estimatedDatabaseSize,
                    totalQuota,
                    quotaUpdater
                )
            } else {
                super.onExceededDatabaseQuota(
                    url,
                    databaseIdentifier,
                    quota,
                    estimatedDatabaseSize,
                    totalQuota,
                    quotaUpdater
                )
            }
        }

        @Nullable
        override fun getDefaultVideoPoster(): Bitmap? {
            return if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.defaultVideoPoster
            } else {
                super.getDefaultVideoPoster()
            }
        }

        @Nullable
        override fun getVideoLoadingProgressView(): View? {
            return if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.videoLoadingProgressView
            } else {
                super.getVideoLoadingProgressView()
            }
        }

        override fun getVisitedHistory(callback: ValueCallback<Array<String>>) {
            if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.getVisitedHistory(callback)
            } else {
                super.getVisitedHistory(callback)
            }
        }

        override fun onGeolocationPermissionsHidePrompt() {
            if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onGeolocationPermissionsHidePrompt()
            } else {
                super.onGeolocationPermissionsHidePrompt()
            }
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissions.Callback?
        ) {
            if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onGeolocationPermissionsShowPrompt(origin, callback)
            } else {
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }
        }

        /**
         * The delegate is never consulted for custom views. The full-screen controller, which
         * exists only for Activity contexts, hides the view, and the default then runs.
         */
        override fun onHideCustomView() {
            if (mFullScreenController != null) {
                mFullScreenController!!.hideCustomView()
            }
            super.onHideCustomView()
        }

        override fun onJsAlert(
            view: WebView,
            url: String?,
            message: String?,
            result: JsResult
        ): Boolean {
            return if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onJsAlert(view, url, message, result)
            } else {
                super.onJsAlert(view, url, message, result)
            }
        }

        override fun onJsBeforeUnload(
            view: WebView,
            url: String?,
            message: String?,
            result: JsResult
        ): Boolean {
            return if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onJsBeforeUnload(view, url, message, result)
            } else {
                super.onJsBeforeUnload(view, url, message, result)
            }
        }

        override fun onJsConfirm(
            view: WebView,
            url: String?,
            message: String?,
            result: JsResult
        ): Boolean {
            return if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onJsConfirm(view, url, message, result)
            } else {
                super.onJsConfirm(view, url, message, result)
            }
        }

        override fun onJsPrompt(
            view: WebView,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult
        ): Boolean {
            return if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onJsPrompt(view, url, message, defaultValue, result)
            } else {
                super.onJsPrompt(view, url, message, defaultValue, result)
            }
        }

        override fun onJsTimeout(): Boolean {
            return if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onJsTimeout()
            } else {
                super.onJsTimeout()
            }
        }

        override fun onPermissionRequest(request: PermissionRequest?) {
            if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onPermissionRequest(request)
            } else {
                super.onPermissionRequest(request)
            }
        }

        override fun onPermissionRequestCanceled(request: PermissionRequest?) {
            if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onPermissionRequestCanceled(request)
            } else {
                super.onPermissionRequestCanceled(request)
            }
        }

        /**
         * The built-in progress bar is updated on every change whether or not a delegate is set.
         * The delegate is notified in addition, not instead.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            setLoadProgress(newProgress)
            if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onProgressChanged(view, newProgress)
            }
        }

        override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
            if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onReceivedIcon(view, icon)
            } else {
                super.onReceivedIcon(view, icon)
            }
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onReceivedTitle(view, title)
            } else {
                super.onReceivedTitle(view, title)
            }
        }

        override fun onReceivedTouchIconUrl(
            view: WebView,
            url: String?,
            precomposed: Boolean
        ) {
            if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onReceivedTouchIconUrl(view, url, precomposed)
            } else {
                super.onReceivedTouchIconUrl(view, url, precomposed)
            }
        }

        override fun onRequestFocus(view: WebView) {
            if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onRequestFocus(view)
            } else {
                mUrlHandler!!.onRequestFocus(view)
            }
        }

        /**
         * Hands the full-screen view and the requested orientation to FullScreenController when
         * one exists, then runs the default as well.
         */
        override fun onShowCustomView(
            view: View,
            requestedOrientation: Int,
            callback: CustomViewCallback
        ) {
            if (mFullScreenController != null) {
                mFullScreenController!!.showCustomView(view, requestedOrientation, callback)
            }
            super.onShowCustomView(view, requestedOrientation, callback)
        }

        /**
         * Two-argument form, routed into the three-argument one with the orientation the hosting
         * Activity currently requests. mContext must therefore be an Activity here.
         */
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            this.onShowCustomView(view, (mContext as Activity).requestedOrientation, callback)
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            return if (mWebChromeClientDelegate != null) {
                mWebChromeClientDelegate!!.onShowFileChooser(
                    webView,
                    filePathCallback,
                    fileChooserParams
                )
            } else {
                super.onShowFileChooser(
                    webView,
                    filePathCallback,
                    fileChooserParams
                )
            }
        }
    }

    /**
     * Called once from the init block. It inflates the layout, looks up the WebView, progress bar
     * and swipe container by id, and then configures the WebView. The progress bar gets a
     * SimulateFastLoadController before any load can start.
     */
    private fun initViews(context: Context) {
        mContext = context
        // Inflated with no parent. The caller attaches the tree it gets from getView.
        mRootView = LayoutInflater.from(mContext).inflate(
                R.layout.enhance_webview_root_view,
                null
        ) as ViewGroup
        mWebView = mRootView!!.findViewById(R.id.webview)
        mProgressBar = mRootView!!.findViewById(R.id.progress)
        mProgressBar!!.setController(SimulateFastLoadController())
        mSwipeRefreshLayout = mRootView!!.findViewById(R.id.swiperefresh)
        // A pull-to-refresh goes through loadUrl with the original URL, so it is timestamped and
        // its referral parameters are stripped like any other load. finishLoadProgress clears the
        // refreshing spinner when the page finishes.
        mSwipeRefreshLayout!!.setOnRefreshListener { loadUrl(mWebView!!.originalUrl) }
        initializeWebView()
        // Full-screen support needs an Activity. With any other context mFullScreenController
        // stays null and custom views only reach the defaults.
        if (context is Activity) {
            mFullScreenController = FullScreenController(mContext as Activity?)
        }
    }

    /**
     * Applies fixed WebSettings, installs the URL handler and both internal clients, registers the
     * two JavaScript interfaces, and finally creates the settings object. mUrlHandler is assigned
     * before the clients, which call it with a non-null assertion.
     */
    private fun initializeWebView() {
        val webSettings = mWebView!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = false
        webSettings.setSupportZoom(false)
        webSettings.defaultFontSize = 16
        webSettings.defaultFixedFontSize = 13
        webSettings.setNeedInitialFocus(false)
        webSettings.setSupportMultipleWindows(false)
        webSettings.allowContentAccess = false
        webSettings.databaseEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowFileAccess = false
        webSettings.loadsImagesAutomatically = true
        // Compatibility mode lets WebView decide per resource type whether insecure content may
        // load on a secure page.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        mWebView!!.overScrollMode = View.OVER_SCROLL_NEVER
        mWebView!!.isScrollbarFadingEnabled = true
        mWebView!!.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        mWebView!!.setBackgroundColor(Color.parseColor("#ffffffff"))
        mUrlHandler = SimpleUrlHandler()
        mWebView!!.webViewClient = InternalWebViewClient()
        mWebView!!.webChromeClient = InternalWebChromeClient()
        addBlankMonitorJsInterface()
        addInstantWebJsInterface()
        // Runs last, with force true, so that when the progress bar is enabled it is shown and
        // notifyLoadStart is called once the WebView is configured.
        setDefaultEHSettings(true)
    }

    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface(`object`: Any, name: String) {
        mWebView!!.addJavascriptInterface(`object`, name)
    }

    /**
     * Non-null only when the inflated WebView is an InstantWebView. Every cache-based report field
     * and query depends on it. An explicit cast is used because mWebView is a mutable property and
     * cannot be smart-cast.
     */
    override val instantWebCacheUsageRate: InstantWebView.CacheUsageRate?
        get() = if (mWebView is InstantWebView) {
            (mWebView as InstantWebView).cacheUsageRate
        } else {
            null
        }

    override val eHSettings: EHWebViewSettings
        get() = mEHSettings!!

    override val originalUrl: String
        get() = mWebView!!.originalUrl

    override val progress: Int
        get() = mWebView!!.progress

    override val url: String
        get() = mWebView!!.url

    override fun canGoBack(): Boolean {
        return mWebView!!.canGoBack()
    }

    override fun canGoBackOrForward(steps: Int): Boolean {
        return mWebView!!.canGoBackOrForward(steps)
    }

    override fun canGoForward(): Boolean {
        return mWebView!!.canGoForward()
    }

    override fun clearHistory() {
        mWebView!!.clearHistory()
    }

    override val settings: WebSettings
        get() = mWebView!!.settings

    override val title: String
        get() = mWebView!!.title

    override fun getView(): View {
        return mRootView!!
    }

    override val webView: WebView
        get() = mWebView!!

    override fun goBack() {
        mWebView!!.goBack()
    }

    override fun goBackOrForward(steps: Int) {
        mWebView!!.goBackOrForward(steps)
    }

    override fun goForward() {
        mWebView!!.goForward()
    }

    /**
     * True only for an InstantWebView whose usage figures exist with at least one cache hit. For
     * example, 0 hits out of 12 requests gives false.
     */
    override val isAppliedInstantWeb: Boolean
        get() {
            if (mWebView is InstantWebView) {
                val usageRate = (mWebView as InstantWebView).cacheUsageRate
                return usageRate != null && usageRate.hitCount > 0
            }
            return false
        }

    override fun isPaused(): Boolean {
        return mPaused
    }

    /**
     * Both loadUrl overloads strip the open-web parameters, and record the referral info they
     * carried, before reporting and loading. The WebView therefore never sees those parameters.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        val trueUrl = removeOpenWebParams(url)
        reportLoadUrl(trueUrl)
        mWebView!!.loadUrl(trueUrl, additionalHttpHeaders)
    }

    override fun loadUrl(url: String) {
        val trueUrl = removeOpenWebParams(url)
        reportLoadUrl(trueUrl)
        mWebView!!.loadUrl(trueUrl)
    }

    override fun onEHSettingsChanged() {
        updateBySettings(false)
    }

    /**
     * Pauses only this WebView. JavaScript timers are left running.
     */
    override fun onPause() {
        mWebView!!.onPause()
        mPaused = true
    }

    /**
     * resumeTimers acts on every WebView in the process, not just this one.
     */
    override fun onResume() {
        mWebView!!.onResume()
        mWebView!!.resumeTimers()
        mPaused = false
    }

    /**
     * Reloads are timestamped and reported with the original URL, like a new load. referInfo is
     * kept from the previous loadUrl.
     */
    override fun reload() {
        reportLoadUrl(mWebView!!.originalUrl);
        mWebView!!.reload()
    }

    /**
     * Called by the error page. The current body is emptied, the page reloaded, and the WebView
     * kept invisible for 200 ms before a delayed UI-thread task makes it visible again.
     */
    override fun reloadInErrorPage() {
        mWebView!!.evaluateJavascript("javascript:document.body.innerHTML=''", null)
        reload()
        mWebView!!.visibility = View.INVISIBLE
        ThreadHelper.postOnUiThreadDelayed({
            mWebView!!.visibility = View.VISIBLE
        }, 200)
    }

    override fun removeJavascriptInterface(name: String) {
        mWebView!!.removeJavascriptInterface(name)
    }

    override fun setDownloadListener(downloadListener: DownloadListener?) {
        mWebView!!.setDownloadListener(downloadListener)
    }

    override fun setInstantWebEnabled(enabled: Boolean) {
        if (mWebView is InstantWebView) {
            (mWebView as InstantWebView).setInstantWebEnabled(enabled)
        }
    }

    /**
     * Stored as a delegate rather than installed on the WebView, so the internal chrome client
     * keeps its progress and full-screen handling. Passing null restores the defaults.
     */
    override fun setWebChromeClient(client: WebChromeClient?) {
        mWebChromeClientDelegate = client
    }

    override fun setWebNavigationClient(webNavigationClient: WebNavigationClient?) {
        mWebNavigationClient = webNavigationClient
    }

    /**
     * Stored as a delegate for the same reason. Passing null makes the internal client fall back
     * to WebViewClient defaults and to mUrlHandler.
     */
    override fun setWebViewClient(client: WebViewClient?) {
        mWebViewClientDelegate = client
    }

    override fun stopLoading() {
        mWebView!!.stopLoading()
    }

    /**
     * The new settings object receives this instance, which implements the change listener whose
     * callback onEHSettingsChanged reapplies the settings without forcing a load-start
     * notification.
     */
    private fun setDefaultEHSettings(forceUpdate: Boolean) {
        mEHSettings = EHWebViewSettings(this)
        updateBySettings(forceUpdate)
    }

    private fun startLoadProgress() {
        if (mEHSettings!!.isShowProgressBar) {
            mProgressBar!!.visibility = View.VISIBLE
        }
    }

    /**
     * WebView reports progress from 0 to 100, and the progress bar works on a 0 to 10000 scale.
     * Anything from 100 up snaps the bar to full and hides it.
     */
    private fun setLoadProgress(progress: Int) {
        if (mEHSettings!!.isShowProgressBar) {
            if (progress >= 100) {
                mProgressBar!!.notifyProgressChanged(10000)
                mProgressBar!!.visibility = View.GONE
            } else {
                mProgressBar!!.visibility = View.VISIBLE
                // Scales progress by 100. For example, 37 becomes 37 * 10000 / 100 = 3700. The
                // multiplication comes first, so integer division loses nothing.
                mProgressBar!!.notifyProgressChanged(progress * 10000 / 100)
            }
        }
    }

    /**
     * Shows or hides the progress bar and enables swipe-to-refresh according to the current
     * settings. notifyLoadStart is sent only with force, which holds at construction, so a runtime
     * settings change does not restart the bar.
     */
    private fun updateBySettings(force: Boolean) {
        if (mEHSettings != null) {
            if (mEHSettings!!.isShowProgressBar) {
                mProgressBar!!.visibility = View.VISIBLE
                if (force) {
                    mProgressBar!!.notifyLoadStart()
                }
            } else {
                mProgressBar!!.visibility = View.GONE
            }
            mSwipeRefreshLayout!!.isEnabled = mEHSettings!!.supportSwipeRefresh()
        }
    }

    /**
     * Does nothing unless the settings allow error pages. The ErrorPage is built on first use with
     * this as its performer and reused after that. The failed URL is recorded before it is shown
     * over the root view.
     */
    private fun showErrorPage(url: String) {
        if (mEHSettings != null && mEHSettings!!.isShowErrorPage) {
            if (mErrorPage == null) {
                mErrorPage = ErrorPage(mContext, this)
            }
            mErrorPageUrl = url
            mErrorPage!!.show(mRootView!!)
        }
    }

    /**
     * Applies the progress-bar half of updateBySettings(true) on request. It asserts that the
     * settings exist, which holds once construction has finished.
     */
    fun forceUpdateProgressBar() {
        if (mEHSettings!!.isShowProgressBar) {
            mProgressBar!!.visibility = View.VISIBLE
            mProgressBar!!.notifyLoadStart()
        } else {
            mProgressBar!!.visibility = View.GONE
        }
    }

    /**
     * Runs on every page finish. It hides the bar, stops any swipe-refresh spinner and resets the
     * bar for the next load.
     */
    private fun finishLoadProgress(force: Boolean) {
        mProgressBar!!.visibility = View.GONE
        mSwipeRefreshLayout!!.isRefreshing = false
        mProgressBar!!.resetState()
    }

    private fun hideErrorPage() {
        if (mErrorPage != null) {
            mErrorPage!!.hide()
        }
    }

    /**
     * Runs the teardown in this order: full-screen controller, clients, download listener, the
     * WebView itself, then the error page and the progress bar's messages. Swapping in a bare
     * WebViewClient and a null chrome client stops callbacks into this object's inner clients once
     * teardown begins.
     */
    override fun destroy() {
        if (mFullScreenController != null) {
            mFullScreenController!!.destroy()
        }
        mWebView!!.webChromeClient = null
        mWebView!!.webViewClient = WebViewClient()
        mWebView!!.setDownloadListener(null)
        mWebView!!.destroy()
        if (mErrorPage != null) {
            mErrorPage!!.hide()
            mErrorPage = null
        }
        mProgressBar!!.clearMessage()
    }

    private fun addBlankMonitorJsInterface() {
        // The page state that the injected blank-page script sends back arrives here and is passed
        // to checkPageBlank.
        webMonitorJsBridge.addJavascriptInterface(webView) { pageState -> checkPageBlank(pageState) }
    }

    private fun addInstantWebJsInterface() {
        this.addJavascriptInterface(InstantWebJsBridgeApi(mJsBridgeCallback), "InstantWebApi");
    }

    /**
     * Only PAGE_BLANK with a navigation client present closes the tab. Every other state is
     * ignored.
     */
    private fun checkPageBlank(pageState: WebMonitorJsBridge.PageState) {
        if (pageState == WebMonitorJsBridge.PageState.PAGE_BLANK && mWebNavigationClient != null) {
            mWebNavigationClient!!.closeTab()
        }
    }

    /**
     * Records the referrer and calling package carried by the URL into a new referInfo map,
     * skipping empty values, and returns the URL without those parameters. The non-null assertion
     * requires OpenWebHelper to always return a URL.
     */
    private fun removeOpenWebParams(url: String) : String{
        val referer = OpenWebHelper.getOpenWebReferrer(url)
        val caller = OpenWebHelper.getOpenWebCaller(url)
        referInfo = HashMap();
        if (!TextUtils.isEmpty(referer)) {
            referInfo?.put("refer", referer);
        }
        if (!TextUtils.isEmpty(caller)) {
            referInfo?.put("caller_pkg", caller);
        }

        return OpenWebHelper.removeOpenWebParams(url)!!
    }

    /**
     * Elapsed time is computed now, at callback time, rather than when the posted task runs. The
     * report itself is built later on the UI thread. The same split applies to the finish and
     * error reports.
     */
    private fun reportPageStarted(url: String) {
        val loadTime = System.currentTimeMillis() - loadUrlTimestamp
        ThreadHelper.postOnUiThread { doReportPageStarted(loadTime, url) }
    }

    private fun doReportPageStarted(loadTime: Long, url: String) {
        val params: MutableMap<String, String> = HashMap()
        params["load_time"] = loadTime.toString()
        fillCommonParams(params)
        fillCacheUsageRate(params, url)
        MiCTSdk.report("openweb_page_start", params)
    }

    private fun reportPageFinished(url: String) {
        val loadTime = System.currentTimeMillis() - loadUrlTimestamp
        ThreadHelper.postOnUiThread { doReportPageFinished(loadTime, url) }
    }

    private fun doReportPageFinished(loadTime: Long, url: String) {
        val params: MutableMap<String, String> = HashMap()
        params["load_time"] = loadTime.toString()
        fillCommonParams(params)
        fillCacheUsageRate(params, url)
        MiCTSdk.report("openweb_page_finish", params)
    }

    /**
     * Stamps the start of a load synchronously, so that page callbacks arriving afterwards measure
     * from this moment even before the load report is posted.
     */
    private fun reportLoadUrl(url: String) {
        loadUrlTimestamp = System.currentTimeMillis()
        ThreadHelper.postOnUiThread { doReportLoadUrl(url) }
    }

    private fun doReportLoadUrl(url: String) {
        val params: MutableMap<String, String> = HashMap()
        fillCommonParams(params)
        fillCacheUsageRate(params, url)
        MiCTSdk.report("openweb_load_url", params)
    }

    /**
     * The three cache keys are added only when usage figures exist. is_download_cache is always
     * added, from the preload manager's record for the URL. The hit rate stays "0.00" unless hits
     * and requests are both positive. For example, 2 hits of 3 requests gives "0.67".
     */
    private fun fillCacheUsageRate(params: MutableMap<String, String>, url: String) {
        val cacheUsageRate = instantWebCacheUsageRate
        val isHitHtmlCache: String
        val isHitCache: String
        var hitRate: String = "0.00"
        if (cacheUsageRate != null) {
            isHitHtmlCache = if (cacheUsageRate.hitHtmlCache) "1" else "0"
            val totalHitNum = cacheUsageRate.hitCount
            val totalRequestNum = cacheUsageRate.requestCount
            if (totalRequestNum > 0 && totalHitNum > 0) {
                hitRate = DecimalFormat("0.00").format(totalHitNum / totalRequestNum.toDouble())
            }
            isHitCache = if (totalHitNum > 0) "1" else "0"
            params["is_hit_cache"] = isHitCache
            params["is_hit_html_cache"] = isHitHtmlCache
            params["rate"] = hitRate
        }

        val isExistCache = if (WebsitePreloadManager.getInstance(
                        ).isExistWebCache(url)) "1" else "0"
        params["is_download_cache"] = isExistCache;
    }

    /**
     * Adds region, network name, test group and the fixed open_type "webview". Any referral keys
     * from the last loadUrl go in too, and they overwrite same-named entries.
     */
    private fun fillCommonParams(params: MutableMap<String, String>) {
        params["region"] = SystemUtil.getRegion()
        params["network"] = NetworkUtil.getNetworkName(MiCTSdk.appContext)
        params["test_group"] = OpenWebHelper.getOpenWebGroup().toString()
        params["open_type"] = "webview"
        if (referInfo != null && referInfo!!.size > 0) {
            params.putAll(referInfo!!)
        }
    }

    private fun doReportPageError(errorCode: Int, loadTime: Long, url: String) {
        val params: MutableMap<String, String> = HashMap()
        params["error_code"] = errorCode.toString()
        params["load_time"] = loadTime.toString()
        fillCommonParams(params)
        fillCacheUsageRate(params, url)
        MiCTSdk.report("openweb_page_error", params)
    }

    /**
     * Called only for main-frame failures by the modern onReceivedError. The elapsed time is taken
     * at the moment of the error.
     */
    private fun reportPageError(url: String, errorCode: Int) {
        val loadTime = System.currentTimeMillis() - loadUrlTimestamp
        ThreadHelper.postOnUiThread { doReportPageError(errorCode, loadTime, url) }
    }

    /**
     * The loadTime here is the paint timing supplied by the JavaScript bridge, not time since
     * loadUrl. The url used for cache figures is this object's url property, so it is the
     * WebView's URL at the moment the posted task runs.
     */
    private fun doReportWebPagePerf(loadTime: Long, event: String) {
        val params: MutableMap<String, String> = HashMap()
        params["load_time"] = loadTime.toString()
        fillCommonParams(params)
        fillCacheUsageRate(params, url)
        MiCTSdk.report(event, params)
    }

    private fun reportWebPagePerf(event: String, perfCostTime: Long) {
        ThreadHelper.postOnUiThread { doReportWebPagePerf(perfCostTime, event) }
    }

    /**
     * These three helpers back the JavaScript bridge callback. Each reads the usage figures
     * afresh, so the answers reflect the cache state at the moment the page asks.
     */
    private fun isHitHtmlCache(): Boolean {
        if(instantWebCacheUsageRate != null){
            return instantWebCacheUsageRate!!.hitHtmlCache
        }
        return false;
    }

    private fun isHitWebCache(): Boolean {
        if(instantWebCacheUsageRate != null){
            return instantWebCacheUsageRate!!.hitCount > 0
        }
        return false;
    }

    /**
     * Uses the same rule as fillCacheUsageRate. A rate is formatted only when both counts are
     * positive, so 0 hits or 0 requests both give "0.00".
     */
    private fun getWebCacheHitRate(): String{
        if(instantWebCacheUsageRate != null){
            var hitRate = "0.00"
            val totalHitNum = instantWebCacheUsageRate!!.hitCount
            val totalRequestNum = instantWebCacheUsageRate!!.requestCount
            if (totalHitNum > 0 && totalRequestNum > 0) {
                hitRate = DecimalFormat("0.00").format(
                        totalHitNum / totalRequestNum.toDouble()
                )
            }
            return hitRate;
        }
        return "0.00";
    }

    /**
     * Placed after every property initializer, so webMonitorJsBridge and mJsBridgeCallback already
     * exist when initViews registers the JavaScript interfaces.
     */
    init {
        initViews(context)
    }
}
