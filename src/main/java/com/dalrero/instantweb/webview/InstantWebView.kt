/*
 * Wraps a WebView so that, when enabled, page resources can be served from a preload cache and
 * load timings are reported to WebsitePreloadManager. The view always keeps its own
 * InstantWebViewClient installed and forwards each client callback to the app's client when one
 * was set, otherwise to the default WebViewClient behaviour. Requests flow through
 * shouldInterceptRequest: cache lookup keyed by the current pageUrl first, then the app client,
 * then the default. loadUrl and reload stamp loadUrlTimestamp, and later start, visible, finish
 * and error events report milliseconds elapsed since that stamp. pageUrl, isInterceptedRes and
 * cacheUsageRate are shared between the request thread and the UI thread, and are reset under the
 * view's lock on each main-frame request.
 */
package com.dalrero.instantweb.webview

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.util.AttributeSet
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.MimeTypeMap
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import com.dalrero.instantweb.preloader.WebsitePreloadManager
import com.dalrero.utils.MiCTLog
import com.xiaomi.utils.ThreadHelper

class InstantWebView : WebView {
    /**
     * Hooks for the cache lookup and page lifecycle events; the default implementation assigned to
     * instantCallback routes every hook except onInterceptedRequest to WebsitePreloadManager.
     */
    interface InstantWebViewCallback {
        fun loadWebResource(pageUrl : String, request: WebResourceRequest): WebResourceResponse?
        fun onPageError(pageUrl: String, ps: Int)
        fun onLoadUrl(pageUrl: String)
        fun onLoadStart(pageUrl: String)
        fun onLoadFinish(pageUrl: String)
        fun onPageVisible(pageUrl: String)
        fun onWebViewDestroy(pageUrl: String)
        fun onInterceptedRequest(request: WebResourceRequest)
    }

    /**
     * Per-page counters, reset on each main-frame request. Example: a main-frame hit plus three
     * subresources of which one hits gives requestCount 4, hitCount 2 and hitHtmlCache true.
     */
    data class CacheUsageRate (var hitCount:Int=0,
                          var requestCount:Int=0,
                          var hitHtmlCache:Boolean=false)

    /**
     * Every constructor ends in initWebView, so the internal client and the JS bridge are
     * installed however the view is inflated or created.
     */
    constructor(context: Context) : super(context) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initWebView()
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int,
        privateBrowsing: Boolean
    ) : super(context, attrs, defStyle, privateBrowsing) {
        initWebView()
    }

    /**
     * Kotlin runs these initializers after the super constructor and before each constructor body,
     * so initWebView already sees the bridge and the internal client.
     */
    private val webMonitorJsBridge = WebMonitorJsBridge()
    private var instantWebViewClient: InstantWebViewClient = InstantWebViewClient()
    /**
     * Null until the app calls setWebViewClient; while null, each callback falls back to the
     * default WebViewClient behaviour.
     */
    private var extWebViewClient: WebViewClient? = null
    /**
     * The same object is handed to onLoadFinish and onPageVisible; it is mutated while holding the
     * view's lock.
     */
    val cacheUsageRate: CacheUsageRate = CacheUsageRate();
    /**
     * Elapsed times are now minus loadUrlTimestamp; for example, loadUrl at 1000 ms and
     * onPageStarted at 1250 ms report 250. The property is a var, so the app can replace the whole
     * callback.
     */
    var instantCallback:InstantWebViewCallback = object : InstantWebViewCallback {
        override fun loadWebResource(
            pageUrl: String,
            request: WebResourceRequest
        ): WebResourceResponse? {
            return WebsitePreloadManager.getInstance()
                .obtainWebResourceFromCache(pageUrl, request)
        }

        override fun onPageError(pageUrl: String, ps: Int) {
            WebsitePreloadManager.getInstance().onWebPageError(pageUrl, ps,System.currentTimeMillis()-loadUrlTimestamp)
        }

        override fun onLoadUrl(pageUrl: String) {
            loadUrlTimestamp = System.currentTimeMillis()
            WebsitePreloadManager.getInstance().onWebPageLoadUrl(pageUrl)
        }

        override fun onLoadStart(pageUrl: String) {
            WebsitePreloadManager.getInstance().onWebPageLoadStart(pageUrl,System.currentTimeMillis()-loadUrlTimestamp)
        }

        override fun onLoadFinish(pageUrl: String) {
            WebsitePreloadManager.getInstance().onWebPageLoadFinish(pageUrl,System.currentTimeMillis()-loadUrlTimestamp,cacheUsageRate)
        }

        override fun onPageVisible(pageUrl: String) {
            WebsitePreloadManager.getInstance().onWebPageVisible(pageUrl,System.currentTimeMillis()-loadUrlTimestamp,cacheUsageRate)
        }

        override fun onWebViewDestroy(pageUrl: String) {
            WebsitePreloadManager.getInstance().onWebViewDestroy(pageUrl)
        }

        // Left empty by default; it runs once for each request that the cache serves.
        override fun onInterceptedRequest(request: WebResourceRequest) {

        }

    }
    /**
     * False by default, so no request is served from the cache until setInstantWebEnabled(true) is
     * called.
     */
    private var instantWebEnabled:Boolean =false
    /**
     * Stays 0 until the first loadUrl or reload, so any elapsed value reported before that is the
     * current epoch time in milliseconds.
     */
    var loadUrlTimestamp = 0L
    /**
     * Set once any request of the current page is served from the cache, and cleared on each
     * main-frame request; it gates the page-state check in checkWebPageState.
     */
    var isInterceptedRes:Boolean = false
    /**
     * The key passed to loadWebResource; it is set from main-frame requests, from main-frame
     * redirects and from onPageStarted.
     */
    var pageUrl:String? = null
    private var isPageLoading:Boolean=false
    /**
     * Set by reload and cleared only by loadUrl, so cache interception stays off for every request
     * until the next loadUrl.
     */
    private var isReload:Boolean=false

    fun setInstantWebEnabled(instantWebEnabled: Boolean) {
        this.instantWebEnabled = instantWebEnabled
    }

    /**
     * Both loadUrl overloads clear the reload flag and stamp the start time before WebView begins
     * loading.
     */
    override fun loadUrl(url: String) {
        isReload = false
        instantCallback.onLoadUrl(url)
        super.loadUrl(url)
    }

    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        isReload = false
        instantCallback.onLoadUrl(url)
        super.loadUrl(url, additionalHttpHeaders)
    }

    /**
     * Reports before reloading, so the error duration is measured from the original load. The reload also
     * forces a cache bypass for the reloaded page. WebView calls must run on the UI thread, hence
     * the post. runCatching drops any failure here.
     */
    private fun addJsInterfaceForMonitorPageError() {
        // When the page script reports a bad page state, reload and report the error on the UI thread
        webMonitorJsBridge.addJavascriptInterface(this) { pageState ->
            ThreadHelper.postOnUiThread {
                runCatching {
                    // The error is reported only when there is a URL to key it by; the reload
                    // still runs either way.
                    if(!url.isNullOrEmpty()) {
                        instantCallback.onPageError(url!!, pageState.value)
                    }
                    reload()
                }
            }
        }
    }

    /**
     * The check script is injected only for pages that used cached resources; its result comes
     * back through the interface registered in addJsInterfaceForMonitorPageError.
     */
    internal fun checkWebPageState(view: WebView?) {
        if (isInterceptedRes) {
            view?.let {
                    webMonitorJsBridge.injectMonitorPageStateJs(
                        it,
                        WebMonitorJsBridge.JS_CODE_CHECK_PAGE_BLANK_2
                    )
                }
        }
    }

    /**
     * This calls super directly because the overridden setWebViewClient would store the internal
     * client as extWebViewClient, and every callback would then forward to itself.
     */
    private fun initWebView() {
        super.setWebViewClient(instantWebViewClient)
        addJsInterfaceForMonitorPageError()
    }

    /**
     * Holds the same monitor as the synchronized block in shouldInterceptRequest. A main-frame
     * request resets the counters and then counts itself, so a main-frame hit leaves requestCount
     * 1, hitCount 1 and hitHtmlCache true.
     */
    @Synchronized
    private fun recordCacheUsageRate(request:WebResourceRequest, hitCache:Boolean){
        var cu = cacheUsageRate;
        if(request?.isForMainFrame==true){
            cu.requestCount = 0
            cu.hitCount = 0
            cu.hitHtmlCache = false
        }
        cu.requestCount=cu.requestCount+1
        if(hitCache){
            cu.hitCount=cu.hitCount+1
            if(request?.isForMainFrame==true){
                cu.hitHtmlCache = true
            }
        }
    }

    /**
     * The destroy report runs before super.destroy, while url can still be read.
     */
    override fun destroy() {
        if(!url.isNullOrEmpty()){
            instantCallback.onWebViewDestroy(url!!)
        }
        super.destroy()
    }

    /**
     * Sets the flag so the reloaded page bypasses the cache, and restarts the timer. When
     * originalUrl is null, an empty string is reported.
     */
    override fun reload() {
        isReload = true
        instantCallback.onLoadUrl(originalUrl?:"")
        super.reload()
    }

    /**
     * Keeps the app's client only as a forwarding target and reinstalls the internal one, so
     * interception cannot be displaced.
     */
    override fun setWebViewClient(client: WebViewClient) {
        extWebViewClient = client
        super.setWebViewClient(instantWebViewClient)
    }

    /**
     * As an inner class it reads and writes the outer view's state. Each forwarding override calls
     * only the app client when one is set, and the default implementation otherwise.
     */
    inner class InstantWebViewClient : WebViewClient() {

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            if(extWebViewClient!=null){
                extWebViewClient?.onReceivedError(view, request, error)
            } else {
                super.onReceivedError(view, request, error)
            }
        }

        /**
         * The URL-string overload does no cache lookup: the app client's response wins if it is
         * non-null, otherwise the default is used.
         */
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            if(extWebViewClient!=null){
                 val response = extWebViewClient?.shouldInterceptRequest(view, url)
                 if(response!=null){
                     return response
                 }
            }
            return super.shouldInterceptRequest(view, url)
        }

        /**
         * When an app client is set, its answer is returned unchanged and the default is not
         * consulted.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if(extWebViewClient!=null){
                return extWebViewClient?.shouldOverrideUrlLoading(view, url)!!
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // WebView calls this off the UI thread, so the per-page reset is done under the view's
            // lock.
            if(request?.isForMainFrame==true) {
                synchronized(this@InstantWebView) {
                    isInterceptedRes = false
                    pageUrl = request?.url?.toString()
                    cacheUsageRate.requestCount = 0
                    cacheUsageRate.hitCount = 0
                    cacheUsageRate.hitHtmlCache = false
                }
            }
            if(instantWebEnabled&&!isReload){
                if(!pageUrl.isNullOrEmpty()&&request!=null){
                    // The lookup is keyed by the page URL, not the request URL, so subresources
                    // are matched against the page that requested them.
                    var  res = instantCallback.loadWebResource(pageUrl!!,request)
                    if (res != null) {
                        isInterceptedRes = true;
                        instantCallback.onInterceptedRequest(request);
                        MiCTLog.d(
                            "InstantWebResMgr",
                            "instant intercept request ForMainFrame: ${request.isForMainFrame} url: ${request.url?.toString()}",
                        )
                        // For a main-frame request this resets the counters again before counting,
                        // which leaves the same result as the reset above.
                        recordCacheUsageRate(request,true)
                        return res
                    }
                    else{
                        recordCacheUsageRate(request,false)
                    }
                }
            }

            // Reached for every request the cache did not serve, including all requests while
            // interception is disabled or reloading.
            MiCTLog.d(
                "InstantWebResMgr",
                "original request ForMainFrame: ${request?.isForMainFrame} url: ${request?.url?.toString()}",
            )

            // The app client gets the next chance; a null result from it falls through to the
            // default.
            if(extWebViewClient!=null){
                var wr = extWebViewClient?.shouldInterceptRequest(view, request)
                if(wr!=null){
                    return wr;
                }
            }

            return super.shouldInterceptRequest(view, request)
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            if(extWebViewClient!=null){
                extWebViewClient?.onReceivedError(view,errorCode,description,failingUrl)
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }
        }

        /**
         * Whichever client decides, its result is returned; the extra step only runs when loading
         * proceeds.
         */
        @RequiresApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            val isSuper:Boolean;
            if(extWebViewClient!=null){
                isSuper = extWebViewClient!!.shouldOverrideUrlLoading(view, request)
            } else {
                isSuper = super.shouldOverrideUrlLoading(view, request)
            }

            if (!isSuper) {
               // On a main-frame redirect that is allowed to continue, pageUrl follows the target
               // so later lookups use it. A null target URL keeps the old value.
               if(request?.isForMainFrame==true&&request?.isRedirect==true){
                   pageUrl= request?.url?.toString()?:pageUrl
               }
            }

            return isSuper
        }

        override fun doUpdateVisitedHistory(
            view: WebView?,
            url: String?,
            isReload: Boolean
        ) {
            if(extWebViewClient!=null){
                extWebViewClient?.doUpdateVisitedHistory(view,url,isReload)
            } else {
                super.doUpdateVisitedHistory(view, url, isReload)
            }
        }

        /**
         * Derives the MIME type from the URL's file extension alone, with no response data
         * involved; for example, a URL ending in .css yields the type registered for css.
         */
        fun getResourceMimeType(request: WebResourceRequest): String? {
            val mime = MimeTypeMap.getSingleton()
            val fileExt =
                MimeTypeMap.getFileExtensionFromUrl(request.url?.toString())
            return if (null == fileExt) {
                null
            } else mime.getMimeTypeFromExtension(fileExt)
        }

        override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
            if(extWebViewClient!=null){
                extWebViewClient?.onFormResubmission(view,dontResend,resend)
            } else {
                super.onFormResubmission(view, dontResend, resend)
            }
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            if(extWebViewClient!=null){
                extWebViewClient?.onLoadResource(view,url)
            } else {
                super.onLoadResource(view, url)
            }
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            if(extWebViewClient!=null){
                extWebViewClient?.onPageCommitVisible(view,url)
            } else {
                super.onPageCommitVisible(view, url)
            }
        }

        /**
         * The loading flag is cleared and the finish is reported before the app client sees the
         * event.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            isPageLoading = false;
            if(!url.isNullOrEmpty()){
                instantCallback.onLoadFinish(url)
            }
            if(extWebViewClient!=null){
                extWebViewClient?.onPageFinished(view,url)
            } else {
                super.onPageFinished(view, url)
            }

        }

        /**
         * pageUrl is overwritten with the started URL, and the start is reported before
         * forwarding, so the timing does not include the app client's work.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            pageUrl = url;
            isPageLoading = true;
            if(!url.isNullOrEmpty()) {
                instantCallback.onLoadStart(url)
            }
            if(extWebViewClient!=null){
                extWebViewClient?.onPageStarted(view, url, favicon)
            } else {
                super.onPageStarted(view, url, favicon)
            }

            // Report page visibility once the first visual state is drawn, then check for a blank page
            runCatching {
                // The lambda captures url from this call, so visibility is reported against the
                // started page even if pageUrl changes later; runCatching drops any failure to
                // post the callback.
                view?.postVisualStateCallback(1, object : WebView.VisualStateCallback() {
                    override fun onComplete(requestId: Long) {
                        if (url != null) {
                            instantCallback.onPageVisible(url);
                        }
                        checkWebPageState(view)
                    }
                })
            }
        }

        /**
         * Forwarded as is; without an app client, the default handling applies.
         */
        override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
            if(extWebViewClient!=null){
                extWebViewClient?.onReceivedClientCertRequest(view, request)
            } else {
                super.onReceivedClientCertRequest(view, request)
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            if(extWebViewClient!=null){
                extWebViewClient?.onReceivedHttpError(view, request, errorResponse)
            } else {
                super.onReceivedHttpError(view, request, errorResponse)
            }
        }

        override fun onReceivedLoginRequest(
            view: WebView?,
            realm: String?,
            account: String?,
            args: String?
        ) {
            if(extWebViewClient!=null){
                extWebViewClient?.onReceivedLoginRequest(view, realm, account, args)
            } else {
                super.onReceivedLoginRequest(view, realm, account, args)
            }
        }

        /**
         * Forwarded as is; without an app client, the default WebViewClient cancels the load on an
         * SSL error.
         */
        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            if(extWebViewClient!=null){
                extWebViewClient?.onReceivedSslError(view, handler, error)
            } else {
                super.onReceivedSslError(view, handler, error)
            }
        }

        /**
         * The app client's answer decides whether the app survives the renderer loss; the default
         * returns false.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            if(extWebViewClient!=null){
                return extWebViewClient?.onRenderProcessGone(view, detail)!!;
            } else {
                return super.onRenderProcessGone(view, detail)
            }
        }

        @RequiresApi(Build.VERSION_CODES.P)
        override fun onSafeBrowsingHit(
            view: WebView?,
            request: WebResourceRequest?,
            threatType: Int,
            callback: SafeBrowsingResponse?
        ) {
            if(extWebViewClient!=null){
                extWebViewClient?.onSafeBrowsingHit(view, request, threatType, callback)
            } else {
                super.onSafeBrowsingHit(view, request, threatType, callback)
            }
        }

        override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
            if(extWebViewClient!=null){
                extWebViewClient?.onScaleChanged(view, oldScale, newScale)
            } else {
                super.onScaleChanged(view, oldScale, newScale)
            }
        }

        override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
            if(extWebViewClient!=null){
                extWebViewClient?.onTooManyRedirects(view, cancelMsg, continueMsg)
            } else {
                super.onTooManyRedirects(view, cancelMsg, continueMsg)
            }
        }

        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            if(extWebViewClient!=null){
                extWebViewClient?.onUnhandledKeyEvent(view, event)
            } else {
                super.onUnhandledKeyEvent(view, event)
            }
        }

        /**
         * As with URL loading, the app client's answer replaces the default when the app client is
         * present.
         */
        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
            if(extWebViewClient!=null){
                return extWebViewClient?.shouldOverrideKeyEvent(view, event)!!
            }
            return super.shouldOverrideKeyEvent(view, event)
        }

    }

}
