/*
 * Hosts a web page in its own task: the activity reads the launching intent, works out the page
 * address and task label and icon, and hands them as arguments to a nested web fragment that it
 * places in the container view. The activity also keeps the container's padding in step with the
 * status bar and the on-screen keyboard, using paddings captured once in onCreate as the baseline.
 * The fragment configures the web view, injects a page-monitoring script, shows an error page when
 * the main frame fails, and reports load and exit metrics. One start timestamp, shared by its
 * navigation callbacks, is set when a page starts and read later to compute load times. Every
 * MethodRecorder.i call is matched by an o call on each return path, including early returns.
 */
package com.mi.globalminusscreen.web

import android.app.ActivityManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import util.AppLog
import app.util4.TaskExecutor
import app.util4.DeviceUtils2
import app.common2.HttpUrlInspector
import app.util.ImageUtil
import app.common2.KeyboardState
import app.util4.GlobalLayoutListener
import app.util4.StatusBarUtil
import app.config2.RemoteConfigManager
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.core.view.ViewUtils
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.ui.BaseActivity
import com.mi.globalminusscreen.utils.KeyboardVisibleHelper
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.UrlParamUtils
import com.mi.globalminusscreen.web.errorpage.CommonWebViewErrorPage
import com.dalrero.instantweb.webview.EHWebView
import com.dalrero.instantweb.webview.EHWebViewFragment
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import kotlin.jvm.internal.Ref
import app.utils.CommonUtils

/**
 * Only one of its methods needs a nested fragment class; everything else in the activity works on
 * the view with id container, whose padding it changes for the status bar and the keyboard.
 */
class WebViewActivity : BaseActivity(), KeyboardVisibleHelper.KeyboardVisibleListener {

    /**
     * Written by applyInsets with the system-bar insets from each window-insets pass; nothing in
     * this class reads it.
     */
    private val systemBarsInsets: Rect = Rect()

    /**
     * Baseline paddings of the container view, taken in onCreate after any status-bar padding has
     * been applied; the keyboard callbacks add to or restore these values rather than reading the
     * live padding.
     */
    private var rootViewPaddingLeft: Int = 0
    private var rootViewPaddingTop: Int = 0
    private var rootViewPaddingRight: Int = 0
    private var rootViewPaddingBottom: Int = 0

    /**
     * Order matters here: the status-bar padding must be set before the baselines are captured,
     * otherwise onKeyboardHide would restore a padding without the status-bar gap.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/web/WebViewActivity", "onCreate")
        MethodRecorder.i(833)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/web/WebViewActivity", "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        this.window.statusBarColor = getColor(R.color.web_view_status_bar)

        // The action bar is hidden so that the web content fills the container.
        val actionBar: miuix.appcompat.app.b_2? = getAppCompatActionBar()
        actionBar?.hide()

        val rootView = findViewById<View>(R.id.container)
        // pad below the status bar when the window is not fullscreen
        val activityWindow = window
        MethodRecorder.i(119)
        val showStatusBar: Boolean
        if (activityWindow == null) {
            MethodRecorder.o(119)
            showStatusBar = false
        } else {
            // The window counts as showing the status bar only when the FLAG_FULLSCREEN bit is
            // clear; a missing window is treated as fullscreen, so no top padding is added.
            showStatusBar = (activityWindow.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) !=
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            MethodRecorder.o(119)
        }
        if (showStatusBar) {
            val statusBarHeight: Int = StatusBarUtil.getStatusBarHeight(this)
            rootView.setPadding(0, statusBarHeight, 0, 0)
        }
        // Snapshot of the padding just set; with a status bar of, say, 80 px this gives left 0,
        // top 80, right 0, bottom 0, and the keyboard callbacks work from these four values.
        rootViewPaddingLeft = rootView.paddingLeft
        rootViewPaddingTop = rootView.paddingTop
        rootViewPaddingRight = rootView.paddingRight
        rootViewPaddingBottom = rootView.paddingBottom

        // Installed on the decor view so that each insets pass records the system-bar insets on
        // this activity.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            applyWindowInsets(this, view, insets)
        }

        MethodRecorder.i(6988)
        // The keyboard tracker is given both the activity and the first child of the content
        // frame, which is the inflated activity layout.
        val keyboardState = KeyboardState()
        keyboardState.activity = this
        val childView = findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
        keyboardState.rootView = childView
        if (childView != null) {
            val viewTreeObserver = childView.viewTreeObserver
            if (viewTreeObserver != null) {
                // A global-layout listener is attached to the child's view tree so that the
                // tracker runs again on every layout pass.
                val layoutListener = GlobalLayoutListener(keyboardState, 0)
                viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }
        }
        if (childView != null) {
            // A single extra pass is posted to run after the first layout, so the tracker also
            // sees the initial state before any layout change happens.
            childView.post { GlobalLayoutListener(keyboardState, 0).onGlobalLayout() }
        }
        MethodRecorder.o(6988)

        // Runs last, after padding and keyboard tracking are set up, so the fragment it adds goes
        // into a container that is already configured.
        resolveIntent()
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/web/WebViewActivity", "onCreate")
        MethodRecorder.o(833)
    }

    /**
     * Nothing happens unless the intent carries a data Uri; in that case this builds the fragment
     * arguments and replaces the content of the container with a new InstantWebFragment.
     */
    private fun resolveIntent() {
        MethodRecorder.i(834)
        intent?.let {
            it.data?.let { uri ->
                var extra: Bundle? = intent.extras
                extra = extra ?: Bundle()
                val url2Open = if (uri.scheme == "http" || uri.scheme == "https") {
                    uri.toString()
                } else {
                    Uri.decode(uri.getQueryParameter("url"))
                }
                // Every query parameter of the data Uri is copied into the extras as a string, so
                // a label given in the query string takes priority over an intent extra with the
                // same name.
                uri.queryParameterNames.forEach {
                    extra.putString(it, uri.getQueryParameter(it))
                }

                // Placeholders in the address are filled by UrlParamUtils before the address
                // reaches the fragment.
                val webViewUrl: String? = UrlParamUtils.replacePlaceholders(this@WebViewActivity, url2Open, true)
                setTaskDescription(extra)

                // use_instant_web is read as a string: "true" in any letter case gives true, any
                // other value gives false, and a missing extra gives true.
                val useInstantWebString = intent.getStringExtra("use_instant_web")
                val useInstantWeb = useInstantWebString?.toBoolean() ?: true
                val widgetName = intent.getStringExtra("widget_name")
                val instantWebFragment: Fragment = InstantWebFragment()
                val instantWebFragmentArgs = Bundle().apply {
                    putString("web_view_url", webViewUrl)
                    putString("widget_name", widgetName)
                    putBoolean("use_instant_web",useInstantWeb)
                    // A missing trace id is passed on as an empty string rather than null.
                    val traceId = intent.getStringExtra("trace_id") ?: ""
                    putString("trace_id", traceId)
                    putString("add_source", intent.getStringExtra("add_source"))
                    // can_go_back is forwarded only when present, so the fragment can tell an
                    // absent value (null) apart from an explicit one.
                    if (intent.hasExtra("can_go_back")) {
                        putString("can_go_back", intent.getStringExtra("can_go_back"))
                    }
                }
                instantWebFragment.arguments = instantWebFragmentArgs
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // replace removes any fragment already in the container, so a second call leaves
                // only the newest page.
                transaction.replace(R.id.container, instantWebFragment)
                transaction.commit()
            }
        }
        MethodRecorder.o(834)
    }

    // fix keyboard problem of webview : keyboard covered webview bottom
    override fun onKeyboardVisible(keyboardYOffset: Int) {
        MethodRecorder.i(836)
        // An offset of zero or less is ignored; otherwise the bottom padding becomes the baseline
        // plus the offset, so a baseline of 0 and an offset of 800 gives a bottom padding of 800
        // while the other three sides keep their baselines.
        if (keyboardYOffset <= 0) {
            MethodRecorder.o(836)
            return
        }
        val rootView = findViewById<View>(R.id.container)
        rootView?.setPadding(rootViewPaddingLeft, rootViewPaddingTop, rootViewPaddingRight,
                rootViewPaddingBottom + keyboardYOffset)
        MethodRecorder.o(836)
    }

    /**
     * All four sides go back to the baselines captured in onCreate, which drops any keyboard
     * offset added by onKeyboardVisible.
     */
    override fun onKeyboardHide() {
        MethodRecorder.i(837)
        val rootView = findViewById<View>(R.id.container)
        rootView?.setPadding(rootViewPaddingLeft, rootViewPaddingTop, rootViewPaddingRight,
                rootViewPaddingBottom)
        MethodRecorder.o(837)
    }

    companion object {
        /**
         * Static entry point for the insets listener set in onCreate; it passes the arguments
         * straight to applyInsets.
         */
        @JvmStatic
        fun applyWindowInsets(activity: WebViewActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            return applyInsets(activity, view, insets)
        }

        /**
         * Copies the insets for the requested types into the activity's systemBarsInsets and
         * returns the insets object unchanged, so the insets are not consumed and child views
         * still receive them.
         */
        private fun applyInsets(activity: WebViewActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            MethodRecorder.i(838)
            val systemBarsInsets = insets.getInsets(519)
            activity.systemBarsInsets.set(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom)
            MethodRecorder.o(838)
            return insets
        }
    }

    /**
     * Sets the label and icon shown for this task; a null bundle or a bitmap that cannot be made
     * leaves the task description as it is, and any exception is printed and swallowed.
     */
    private fun setTaskDescription(extra: Bundle?) {
        MethodRecorder.i(835)
        try {
            if (extra == null) {
                MethodRecorder.o(835)
                return
            }
            var label = extra.getString("label")
            // An empty label counts the same as a missing one, so the label_res resource is used,
            // or the browser string when label_res is absent.
            if (label == null || label.isEmpty()) {
                val labelRes = extra.getInt("label_res", R.string.browser)
                label = resources.getString(labelRes)
            }
            // A missing icon_res falls back to the web launcher icon.
            val iconRes = extra.getInt("icon_res", R.drawable.ic_launcher_web)
            val original = resources.getDrawable(iconRes, null)
            val bitmap = ImageUtil.drawableToBitmap(original)

            // A null or recycled bitmap cannot go into a TaskDescription, so the method returns
            // before calling it.
            if (bitmap == null || bitmap.isRecycled) {
                MethodRecorder.o(835)
                return
            }
            setTaskDescription(ActivityManager.TaskDescription(label, bitmap))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        MethodRecorder.o(835)
    }

    /**
     * Web fragment placed by resolveIntent; onCreate reads its arguments, onWebViewCreated
     * installs the page and navigation callbacks, and the lifecycle methods track exit time and
     * close the task after a redirect.
     */
    class InstantWebFragment : EHWebViewFragment() {

        /**
         * Widget name from the arguments; onCreate stores an empty string when it is absent, so
         * the later non-null assertions hold once onCreate has run.
         */
        private var mWidgetName: String? = null
        /**
         * Null when the launcher did not send can_go_back; only an explicit false changes how
         * onBackPressed behaves.
         */
        private var canGoBack: Boolean? = null

        private var useInstantWeb: Boolean = true

        /**
         * True between onStop and the next onStart; closeTab reads it to decide whether it can
         * finish the task right away.
         */
        private var webViewStopped: Boolean = false
        /**
         * Set by closeTab while the fragment is still started, so that onStop finishes the task
         * instead of leaving the web view stopped.
         */
        private var closeTabOnStop: Boolean = false

        /**
         * Reset in each onResume, so the exit report measures the time of the latest visible
         * stretch, not the time since creation.
         */
        private var mStartTime: Long = System.currentTimeMillis()

        private val TAG:String = "InstantWebFragment"
        /**
         * Script template with {monitorUrl} and {environment} placeholders; once injected, on
         * DOMContentLoaded (handled once) it appends an async script tag loading monitorUrl and an
         * inline script that pushes an init call with the environment into a global queue array.
         */
        private val JS_CODE_PAGE_TRACK: String =
            "!function(){\"use strict\";document.addEventListener(\"DOMContentLoaded\",function(){var n=document.createElement(\"script\");n.src=\"{monitorUrl}\",n.async=!0,document.head.appendChild(n);var t=document.createElement(\"script\");t.textContent='window.__mi_monitor_sdk__ = window.__mi_monitor_sdk__ || [];window.__mi_monitor_sdk__.push(\"init\", {environment: \"{environment}\",fromNative: true});',document.head.appendChild(t)},{once:!0})}();"
        /**
         * "0" or "1" as a string because it goes straight into the exit report; onLcp only ever
         * raises it to "1".
         */
        var mIsHitCache: String = "0"
        /**
         * Same convention as mIsHitCache, raised to "1" by onLcp when the cache report says the
         * HTML itself came from cache.
         */
        var mIsHitHtmlCache: String = "0"
        /**
         * Latest cache hit percentage from onLcp, read both by the LCP tracker on a pool thread
         * and by the exit report.
         */
        var mHitRate: Int = 0
        private var mTraceId: String = ""
        private var mOpenUrl: String = ""
        private var mAddSource: String = ""
        private var mErrorPage: CommonWebViewErrorPage? = null

        /**
         * Every argument string falls back to an empty string, and the error page is built once
         * here with the network state at creation time.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment", "onCreate")
            MethodRecorder.i(812)
            LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment",
                "onCreate")
            super.onCreate(savedInstanceState)
            // Unlike the activity, this reads a real boolean argument, which resolveIntent always
            // puts; true is the fallback when arguments are missing.
            useInstantWeb = arguments?.getBoolean("use_instant_web", true) ?: true
            val canGoBackStr: String? = arguments?.getString("can_go_back")
            // Same parsing rule as the activity: "true" in any letter case gives true, other text
            // gives false, and no argument stays null.
            canGoBack = canGoBackStr?.toBoolean()
            mWidgetName = arguments?.getString("widget_name") ?: ""
            mTraceId = arguments?.getString("trace_id") ?: ""
            mOpenUrl = arguments?.getString("web_view_url") ?: ""
            mAddSource = arguments?.getString("add_source") ?: ""
            // The network check decides which variant of the error page is built; onReceivedError
            // rebuilds it later so that this state is fresh.
            initErrorPage(CommonUtils.isNetworkAvailable(context), mWidgetName!!)
            LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment",
                "onCreate")
            MethodRecorder.o(812)
        }

        /**
         * Creates the error page only when none exists, so a caller that needs the current network
         * state must null mErrorPage first, as onReceivedError does.
         */
        private fun initErrorPage(hasNetwork: Boolean, mWidgetName: String) {
            MethodRecorder.i(823)
            if (mErrorPage == null) {
                mErrorPage = CommonWebViewErrorPage(context, !hasNetwork,
                object : CommonWebViewErrorPage.ErrorPagePerformer {
                    // Reload hides the error page, makes the web view visible to accessibility
                    // again after onReceivedError hid it, and reloads mUrl.
                    override fun reloadInErrorPage() {
                        MethodRecorder.i(771)
                        mErrorPage?.hide()
                        mEHWebView?.webView?.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        mEHWebView?.loadUrl(mUrl)
                        MethodRecorder.o(771)
                    }
                }, 1, mWidgetName)
            }
            MethodRecorder.o(823)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            MethodRecorder.i(813)
            super.onViewCreated(view, savedInstanceState)

            // Lets pages start audio or video playback without a user tap.
            mEHWebView.webView.settings.mediaPlaybackRequiresUserGesture = false
            MethodRecorder.o(813)
        }

        /**
         * Sets up instant-web mode, the progress bar and swipe refresh, then installs one page
         * client and one navigation client that share the startTime holder declared here.
         */
        override fun onWebViewCreated() {
            MethodRecorder.i(814)
            val webView = mEHWebView
            webView.setInstantWebEnabled(useInstantWeb)
            webView.eHSettings.setShowProgressBar(true)
            webView.eHSettings.setSupportSwipeRefresh(true)
            // Mutable holder captured by every callback below; onPageStarted sets it, and load
            // times are endTime minus this value. It starts at 0, so a finish reported before any
            // start gives a huge difference and the time is sent as "error".
            val startTime = Ref.LongRef()

            webView.setWebViewClient(object : WebViewClient() {
                // Restores accessibility for the web view, works out the cache hit rate, and
                // reports a webview success for the preload entry tied to this url.
                override fun onPageFinished(view: WebView?, url: String?) {
                    MethodRecorder.i(811)
                    super.onPageFinished(view, url)
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(TAG, "onPageFinished ")
                    }
                    view?.importantForAccessibility =
                        View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    val isAppliedInstantWeb = mEHWebView.isAppliedInstantWeb
                    val cacheUsageRate = mEHWebView.instantWebCacheUsageRate
                    val requestCount = cacheUsageRate?.requestCount ?: 0
                    val hitCount = cacheUsageRate?.hitCount ?: 0
                    var hitRate = 0
                    // Integer percentage, truncated: 3 hits out of 8 requests gives 300 / 8 = 37,
                    // and zero requests or zero hits leave 0, so division by zero cannot happen.
                    if (requestCount > 0 && hitCount > 0) {
                        hitRate = hitCount * 100 / requestCount
                    }
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(TAG, "onPageFinished, cacheUsageRate = $cacheUsageRate, requestCount = $requestCount, hitCount = $hitCount, hitRate = $hitRate")
                    }
                    val endTime = System.currentTimeMillis()
                    if (!url.isNullOrEmpty()) {
                        // Reporting happens only when preload data exists for the finished url and
                        // parses into at least one entry.
                        val preloadData = WebUtils.getPreloadData(PAApplication.instance, url)
                        if (!preloadData.isNullOrEmpty()) {
                            val mamlPreloadData = WebUtils.switchStringToMaMlPreloadData(preloadData)
                            if (mamlPreloadData != null && mamlPreloadData.data.isNotEmpty()) {
                                var isMatch = false
                                // Looks for the entry whose id equals WebUtils.mOpenMaMlId; the
                                // first match is reported and the loop stops.
                                for (entity in mamlPreloadData.data) {
                                    val id = entity.mamlId
                                    if (TextUtils.equals(id, WebUtils.mOpenMaMlId)) {
                                        if (AppLog.isDebugEnabled()) {
                                            AppLog.debug(TAG, "onPageFinished, track start id = ${entity.mamlId}, url = $url, openType = ${entity.openType},appliedInstantWeb = $isAppliedInstantWeb,loadTime = ${(endTime - startTime.element)},hitRate = $hitRate")
                                        }
                                        // The load time is sent only when it lies between 0 and
                                        // 100000 ms inclusive; a negative value or anything above,
                                        // such as 100001, is sent as "error".
                                        TrackReporter.trackWebviewSuccess(
                                            entity.mamlId,
                                            url,
                                            entity.openType,
                                            (if (isAppliedInstantWeb) "1" else "0"),
                                            (if (endTime - startTime.element in 0..<100001) {
                                                (endTime - startTime.element).toString()
                                            } else {
                                                "error"
                                            }),
                                            hitRate.toString()
                                        )
                                        isMatch = true
                                        break
                                    }
                                }
                                // With no id match, the last entry in the preload list is reported
                                // instead, so a non-empty list always yields exactly one report.
                                if (!isMatch) {
                                    val entity = mamlPreloadData.data.last()
                                    if (AppLog.isDebugEnabled()) {
                                        AppLog.debug(TAG, "onPageFinished, track start id = ${entity.mamlId}, url = $url, openType = ${entity.openType},appliedInstantWeb = $isAppliedInstantWeb,loadTime = ${(endTime - startTime.element)},hitRate = $hitRate")
                                    }
                                    TrackReporter.trackWebviewSuccess(
                                        entity.mamlId,
                                        url,
                                        entity.openType,
                                        (if (isAppliedInstantWeb) "1" else "0"),
                                        (if (endTime - startTime.element in 0..<100001) {
                                            (endTime - startTime.element).toString()
                                        } else {
                                            "error"
                                        }),
                                        hitRate.toString()
                                    )
                                }
                            }
                        }
                    }
                    MethodRecorder.o(811)
                }

                // Injects the monitoring script, then restarts the shared load timer and reports a
                // request start for the matching preload entry.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    MethodRecorder.i(810)
                    super.onPageStarted(view, url, favicon)
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(TAG, "onPageStarted ")
                    }
                    val monitorUrl: String
                    // Debug builds always use the staging script address; release builds prefer
                    // the remote config value, then the local config value, then a built-in
                    // default.
                    if (AppLog.isDebugEnabled()) {
                        monitorUrl = "https://cdn-staging.example/monitor-sdk/index.min.js"
                    } else {
                        val config = ViewUtils.getConfigManager(11726)
                        if (config.hasRemoteValue("page_track_js_sdk_link")) {
                            monitorUrl = config.remoteConfig.getString("page_track_js_sdk_link")
                            MethodRecorder.o(11726)
                        } else if (RemoteConfigManager.hasLocalValue("page_track_js_sdk_link")) {
                            monitorUrl = RemoteConfigManager.getLocalString("page_track_js_sdk_link")
                            MethodRecorder.o(11726)
                        } else {
                            MethodRecorder.o(11726)
                            monitorUrl = "https://cdn.example/monitor-sdk/index.min.js"
                        }
                    }
                    // Both placeholders are filled with case-sensitive replacement; environment is
                    // "staging" in debug and "production" otherwise, matching the choice of script
                    // address.
                    val monitorJsCode = JS_CODE_PAGE_TRACK.replace("{monitorUrl}", monitorUrl, false)
                        .replace("{environment}", if (AppLog.isDebugEnabled()) "staging" else "production", false)
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(
                            TAG,
                            "onPageStarted, scriptTag = $monitorJsCode",
                        )
                    }
                    if (view != null) {
                        // evaluateJavascript runs the code in the current page; if it throws, the
                        // code is passed to loadUrl as a fallback.
                        try {
                            view.evaluateJavascript(monitorJsCode, null)
                        } catch (e: Exception) {
                            view.loadUrl(monitorJsCode)
                        }
                    }

                    // The timer is reset after the script injection, so injection time is not
                    // counted in later load times.
                    startTime.element = System.currentTimeMillis()
                    if (!url.isNullOrEmpty()) {
                        // Same lookup and selection rule as onPageFinished: the entry matching
                        // WebUtils.mOpenMaMlId, otherwise the last entry.
                        val preloadData = WebUtils.getPreloadData(PAApplication.instance, url)
                        if (AppLog.isDebugEnabled()) {
                            AppLog.debug(TAG,"onPageStarted, preloadData = $preloadData")
                        }
                        if (!preloadData.isNullOrEmpty()) {
                            val mamlPreloadData = WebUtils.switchStringToMaMlPreloadData(preloadData)
                            if (AppLog.isDebugEnabled()) {
                                AppLog.debug(TAG, "onPageStarted, mamlPreloadData = $mamlPreloadData")
                            }
                            if (mamlPreloadData != null && mamlPreloadData.data.isNotEmpty()) {
                                var isMatch = false
                                for (entity in mamlPreloadData.data) {
                                    val id = entity.mamlId
                                    if (TextUtils.equals(id, WebUtils.mOpenMaMlId)) {
                                        if (AppLog.isDebugEnabled()) {
                                            AppLog.debug(TAG, "onPageStarted, track start id = ${entity.mamlId}, url = $url, openType = ${entity.openType}")
                                        }
                                        TrackReporter.trackPageRequestStart(entity.mamlId, url, entity.openType)
                                        isMatch = true
                                        break
                                    }
                                }
                                if (!isMatch) {
                                    val entity = mamlPreloadData.data.last()
                                    if (AppLog.isDebugEnabled()) {
                                        AppLog.debug(TAG, "onPageStarted, track start id = ${entity.mamlId}, url = $url, openType = ${entity.openType}")
                                    }
                                    TrackReporter.trackPageRequestStart(entity.mamlId, url, entity.openType)
                                }
                            }
                        }
                    }
                    MethodRecorder.o(810)
                }

                // Errors on subresources only log; a main-frame error replaces the page with a
                // rebuilt error page laid over the web view.
                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError?,
                ) {
                    MethodRecorder.i(809)
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(TAG, "onReceivedError..., error: ${error?.errorCode}")
                    }
                    // The error page is shown in the web view's grandparent, so a web view without
                    // a parent, or one whose grandparent is not a FrameLayout, gets no error page.
                    val webParent: ViewParent? = view.parent
                    if (webParent == null) {
                        MethodRecorder.o(809)
                        return
                    }
                    val container = webParent.parent as ViewGroup
                    if (container !is FrameLayout) {
                        MethodRecorder.o(809)
                        return
                    }

                    if (request.isForMainFrame) {
                        // Loading about:blank clears the failed content from the web view, and
                        // accessibility is switched off for it and its children so that screen
                        // readers only reach the error page.
                        view.loadUrl("about:blank")
                        view.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                        // The old page is hidden and dropped so that initErrorPage builds a new
                        // one for the current network state instead of keeping the one from
                        // onCreate.
                        mErrorPage?.hide()
                        mErrorPage = null
                        initErrorPage(CommonUtils.isNetworkAvailable(context), mWidgetName!!)
                        mErrorPage?.show(container)
                        mErrorPage?.getErrorPageView()?.let { errorPageView ->
                            errorPageView.importantForAccessibility =
                                View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        }
                        // A focus event on the error page view moves accessibility focus to it as
                        // soon as it appears.
                        mErrorPage?.getErrorPageView()?.let { errorPageView ->
                            errorPageView.sendAccessibilityEvent(
                                AccessibilityEvent.TYPE_VIEW_FOCUSED,
                            )
                        }
                        if (AppLog.isDebugEnabled()) {
                            AppLog.debug(TAG, "onReceivedError..., is main frame, show error page")
                        }
                    }
                    MethodRecorder.o(809)
                }

                // When HttpUrlInspector flags the url as a redirect, it is opened through
                // AppUtils.openUrl, this tab is closed, and true stops the web view from loading
                // it; every other url takes the default path.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    MethodRecorder.i(808)
                    val rawUrl = request?.url?.toString().orEmpty()
                    if (rawUrl.isNotEmpty() && HttpUrlInspector.inspectUrl(rawUrl, "redirect_url")) {
                        AppUtils.openUrl(PAApplication.instance, rawUrl, null, true)
                        closeTab()
                        MethodRecorder.o(808)
                        return true
                    }
                    val result = super.shouldOverrideUrlLoading(view, request)
                    MethodRecorder.o(808)
                    return result
                }
            })

            webView.setWebNavigationClient(object : EHWebView.WebNavigationClient() {

                // Records cache flags and the hit rate in fields for the exit report, then reports
                // the largest-contentful-paint time for the preload entry.
                override fun onLcp(loadTime: Long) {
                    MethodRecorder.i(825)
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(TAG, "onLcp ")
                    }
                    val isAppliedInstantWeb: Boolean = mEHWebView.isAppliedInstantWeb
                    if (isAppliedInstantWeb) {
                        mIsHitCache = "1"
                    }
                    val cacheUsageRate = mEHWebView.instantWebCacheUsageRate
                    val requestCount = cacheUsageRate?.requestCount ?: 0
                    val hitCount = cacheUsageRate?.hitCount ?: 0
                    // A null usage report leaves the HTML hit flag untouched; only an explicit
                    // true raises it.
                    if (cacheUsageRate?.hitHtmlCache == true) {
                        mIsHitHtmlCache = "1"
                    }
                    // Reset first, so a later LCP with zero requests or zero hits reports 0 rather
                    // than the previous rate.
                    mHitRate = 0
                    if (requestCount > 0 && hitCount > 0) {
                        mHitRate = hitCount * 100 / requestCount
                    }
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(TAG, "onLcp, cacheUsageRate = $cacheUsageRate, requestCount = $requestCount, hitCount = $hitCount, hitRate = $mHitRate")
                    }
                    // The end time is taken now, before posting, so the time spent waiting in the
                    // queue is not added to the load time.
                    val endTime = System.currentTimeMillis()
                    // Posted to the main thread because the web view's url has to be read there;
                    // the preload lookup then moves to a pool thread.
                    TaskExecutor.postOnMainThread {
                        trackLcp(webView, this@InstantWebFragment, isAppliedInstantWeb, endTime, startTime)
                    }
                    MethodRecorder.o(825)
                }

                // Reads the url on the main thread and hands the rest of the work to a pool
                // thread.
                private fun trackLcp(view: EHWebView,fragment: InstantWebFragment,isAppliedInstantWeb: Boolean,endTime: Long,startTime: Ref.LongRef) {
                    MethodRecorder.i(828)
                    val url = view.url
                    TaskExecutor.executeOnPool {
                        trackLcpPreload(url, fragment, isAppliedInstantWeb, endTime, startTime)
                    }
                    MethodRecorder.o(828)
                }

                // Same selection rule as onPageFinished; the hit rate is read from the fragment's
                // mHitRate field at the time this runs, not passed along from onLcp.
                private fun trackLcpPreload(url: String?,fragment: InstantWebFragment,isAppliedInstantWeb: Boolean,endTime: Long,startTime: Ref.LongRef) {
                    MethodRecorder.i(827)
                    if (!TextUtils.isEmpty(url) && url != null) {
                        val preloadData = WebUtils.getPreloadData(PAApplication.instance, url)
                        if (!TextUtils.isEmpty(preloadData)) {
                            val mamlPreloadData = WebUtils.switchStringToMaMlPreloadData(preloadData)
                            if (mamlPreloadData != null) {
                                // An empty preload list produces no report, since there is neither
                                // a match nor a last entry.
                                if (mamlPreloadData.data.isNotEmpty()) {
                                    var isMatch = false
                                    for (entity in mamlPreloadData.data) {
                                        val id = entity.mamlId
                                        if (TextUtils.equals(id, WebUtils.mOpenMaMlId)) {
                                            if (AppLog.isDebugEnabled()) {
                                                AppLog.debug(TAG, "onLcp, track start id = ${entity.mamlId}, url = $url, openType = ${entity.openType},appliedInstantWeb = $isAppliedInstantWeb,loadTime = ${(endTime - startTime.element)},hitRate = ${fragment.mHitRate}")
                                            }
                                            // Like the other reports, the load time is sent as
                                            // "error" outside 0 to 100000 ms; with a start at 1000
                                            // and an end at 2500 it is sent as "1500".
                                            TrackReporter.trackH5Success(entity.mamlId, url, entity.openType,(if (isAppliedInstantWeb) "1" else "0"),(if (endTime - startTime.element in 0..<100001) {(endTime - startTime.element).toString()} else {"error"}),fragment.mHitRate.toString())
                                            isMatch = true
                                            break
                                        }
                                    }
                                    if (!isMatch) {
                                        val entity = mamlPreloadData.data.last()
                                        if (AppLog.isDebugEnabled()) {
                                            AppLog.debug(TAG, "onLcp, track start id = ${entity.mamlId}, url = $url, openType = ${entity.openType},appliedInstantWeb = $isAppliedInstantWeb,loadTime = ${(endTime - startTime.element)},hitRate = ${fragment.mHitRate}")
                                        }
                                        TrackReporter.trackH5Success(entity.mamlId, url, entity.openType,(if (isAppliedInstantWeb) "1" else "0"),(if (endTime - startTime.element in 0..<100001) {(endTime - startTime.element).toString()} else {"error"}),fragment.mHitRate.toString())
                                    }
                                }
                            }
                        }
                    }
                    MethodRecorder.o(827)
                }

                // Only logs; first-contentful-paint is not reported.
                override fun onFcp(loadTime: Long) {
                    MethodRecorder.i(824)
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(TAG, "onFcp ")
                    }
                    MethodRecorder.o(824)
                }

                // Same flow as onLcp, but the hit rate stays local and is passed along as
                // totalHitRate, so the exit report fields are not changed.
                override fun onPageLoaded(loadTime: Long) {
                    MethodRecorder.i(826)
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(TAG, "onPageLoaded ")
                    }
                    val isAppliedInstantWeb: Boolean = mEHWebView.isAppliedInstantWeb
                    val cacheUsageRate = mEHWebView.instantWebCacheUsageRate
                    val requestCount = cacheUsageRate?.requestCount ?: 0
                    val hitCount = cacheUsageRate?.hitCount ?: 0
                    var hitRate = 0
                    if (requestCount > 0 && hitCount > 0) {
                        hitRate = hitCount * 100 / requestCount
                    }
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(TAG, "onPageLoaded, cacheUsageRate = $cacheUsageRate, requestCount = $requestCount, hitCount = $hitCount, hitRate = $hitRate")
                    }
                    val endTime = System.currentTimeMillis()
                    // Copied into a value captured by the posted lambda, so the pool-thread report
                    // uses the rate computed at this callback.
                    val totalHitRate = hitRate
                    TaskExecutor.postOnMainThread {
                        trackPageLoaded(webView, this@InstantWebFragment, isAppliedInstantWeb, endTime, startTime, totalHitRate)
                    }
                    MethodRecorder.o(826)
                }

                // Reads the url on the main thread and posts the report to a pool thread, like
                // trackLcp.
                private fun trackPageLoaded(view: EHWebView,fragment: InstantWebFragment,isAppliedInstantWeb: Boolean,endTime: Long,startTime: Ref.LongRef,totalHitRate: Int) {
                    MethodRecorder.i(830)
                    val url = view.url
                    TaskExecutor.executeOnPool {
                        trackPageLoadedPreload(url, fragment, isAppliedInstantWeb, endTime, startTime, totalHitRate)
                    }
                    MethodRecorder.o(830)
                }

                // Reports page-load success with the same match-or-last rule and the same 0 to
                // 100000 ms window for the load time.
                private fun trackPageLoadedPreload(url: String?,fragment: InstantWebFragment,isAppliedInstantWeb: Boolean,endTime: Long,startTime: Ref.LongRef,totalHitRate: Int) {
                    MethodRecorder.i(829)
                    if (!TextUtils.isEmpty(url) && url != null) {
                        val preloadData = WebUtils.getPreloadData(PAApplication.instance, url)
                        if (!TextUtils.isEmpty(preloadData)) {
                            val mamlPreloadData = WebUtils.switchStringToMaMlPreloadData(preloadData)
                            if (mamlPreloadData != null) {
                                if (mamlPreloadData.data.isNotEmpty()) {
                                    var isMatch = false
                                    for (entity in mamlPreloadData.data) {
                                        val id = entity.mamlId
                                        if (TextUtils.equals(id, WebUtils.mOpenMaMlId)) {
                                            if (AppLog.isDebugEnabled()) {
                                                AppLog.debug(TAG, "onPageLoaded, track start id = ${entity.mamlId}, url = $url, openType = ${entity.openType},appliedInstantWeb = $isAppliedInstantWeb,loadTime = ${(endTime - startTime.element)},hitRate = $totalHitRate")
                                            }
                                            TrackReporter.trackPageLoadSuccess(entity.mamlId, url, entity.openType,(if (isAppliedInstantWeb) "1" else "0"),(if (endTime - startTime.element in 0..<100001) {(endTime - startTime.element).toString()} else {"error"}),totalHitRate.toString())
                                            isMatch = true
                                            break
                                        }
                                    }
                                    if (!isMatch) {
                                        val entity = mamlPreloadData.data.last()
                                        if (AppLog.isDebugEnabled()) {
                                            AppLog.debug(TAG, "onPageLoaded, track start id = ${entity.mamlId}, url = $url, openType = ${entity.openType},appliedInstantWeb = $isAppliedInstantWeb,loadTime = ${(endTime - startTime.element)},hitRate = $totalHitRate")
                                        }
                                        TrackReporter.trackPageLoadSuccess(entity.mamlId, url, entity.openType,(if (isAppliedInstantWeb) "1" else "0"),(if (endTime - startTime.element in 0..<100001) {(endTime - startTime.element).toString()} else {"error"}),totalHitRate.toString())
                                    }
                                }
                            }
                        }
                    }
                    MethodRecorder.o(829)
                }
            })
            MethodRecorder.o(814)
        }

        override fun onStart() {
            EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment", "onStart")
            MethodRecorder.i(815)
            LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment",
                "onStart")
            super.onStart()
            // A restarted fragment is no longer stopped, so a later closeTab defers to onStop
            // again.
            webViewStopped = false
            LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment",
                "onStart")
            MethodRecorder.o(815)
        }

        override fun onResume() {
            EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment", "onResume")
            MethodRecorder.i(816)
            LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment",
                "onResume")
            super.onResume()
            // Each return to the foreground restarts the timer used for page_duration_time.
            mStartTime = System.currentTimeMillis()
            LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment",
                "onResume")
            MethodRecorder.o(816)
        }

        override fun onPause() {
            EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment", "onPause")
            MethodRecorder.i(817)
            LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment",
                "onPause")
            super.onPause()
            // Each pause sends an exit report, so a fragment paused several times reports several
            // exits, each timed from its last resume.
            trackExitPage()
            LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment",
                "onPause")
            MethodRecorder.o(817)
        }

        override fun onStop() {
            EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment", "onStop")
            MethodRecorder.i(818)
            LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment",
                "onStop")
            super.onStop()
            // A closeTab that arrived while started finishes here; otherwise the stopped state is
            // recorded so a later closeTab can finish at once.
            if (closeTabOnStop) {
                activity?.finishAndRemoveTask()
            } else {
                webViewStopped = true
            }
            LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment", "onStop")
            MethodRecorder.o(818)
        }

        /**
         * Finishing immediately only while stopped; a call while the fragment is still started
         * waits for onStop, which finishes the task and removes it from recents.
         */
        override fun closeTab() {
            MethodRecorder.i(820)
            if (webViewStopped) {
                activity?.finishAndRemoveTask()
            } else {
                closeTabOnStop = true
            }
            MethodRecorder.o(820)
        }

        override fun onDestroy() {
            EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment", "onDestroy")
            MethodRecorder.i(821)
            LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment",
                "onDestroy")
            super.onDestroy()
            // Hides the error page and drops the reference when the fragment is destroyed.
            if (mErrorPage != null) {
                mErrorPage?.hide()
                mErrorPage = null
            }
            LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/web/WebViewActivity\$InstantWebFragment",
                "onDestroy")
            MethodRecorder.o(821)
        }

        override fun onBackPressed(): Boolean {
            MethodRecorder.i(819)
            // Only an explicit false blocks back handling and returns false; null and true both
            // fall through to the base class.
            if (canGoBack == false) {
                MethodRecorder.o(819)
                return false
            }
            val result = super.onBackPressed()
            MethodRecorder.o(819)
            return result
        }

        /**
         * Copies the fields into locals first, then builds the exit report bundle unless the
         * privacy flow is still required, in which case nothing is sent.
         */
        private fun trackExitPage() {
            MethodRecorder.i(822)
            val startTime = mStartTime
            val openUrl = mOpenUrl
            val widgetName = mWidgetName
            val isHitCache = mIsHitCache
            val hitRate = mHitRate.toString()
            val isHitHtmlCache = mIsHitHtmlCache
            val addSource = mAddSource
            val traceId = mTraceId
            MethodRecorder.i(11430)
            if (PrivacyConsent.needsPrivacyFlow()) {
                AppLog.debug("CommonTracker", "trackWebViewPageExit return ")
                MethodRecorder.o(11430)
            } else {
                val bundle = Bundle()
                if (!TextUtils.isEmpty(openUrl)) {
                    // Addresses longer than 99 characters are cut to their first 98, so a
                    // 150-character url is sent as 98 characters while a 99-character one is sent
                    // whole.
                    if (openUrl.length > 99) {
                        bundle.putString("url", openUrl.substring(0, 98))
                    } else {
                        bundle.putString("url", openUrl)
                    }
                    // The uuid query parameter of the opened address is reported only when it is
                    // present and non-empty.
                    val uuid = Uri.parse(openUrl).getQueryParameter("uuid")
                    if (!TextUtils.isEmpty(uuid)) {
                        bundle.putString("uuid", uuid)
                    }
                }
                // Widget fields are added only for a non-empty widget name; the trace id is then
                // always included, even when empty.
                if (!TextUtils.isEmpty(widgetName)) {
                    bundle.putString("widget_name", widgetName)
                    if (!TextUtils.isEmpty(addSource)) {
                        bundle.putString("add_source", addSource)
                    }
                    bundle.putString("trace_id", traceId)
                }
                // Cache fields are always included, using the "0" defaults when onLcp never ran.
                bundle.putString("instantweb_web_hit", isHitCache)
                bundle.putString("instantweb_hit_rate", hitRate)
                bundle.putString("instantweb_html_hit", isHitHtmlCache)
                bundle.putString("h5_open_type", "webview")
                bundle.putString("landing_region", DeviceUtils2.getRegion())
                bundle.putString("language", DeviceUtils2.getLanguage())
                val currentTimeMillis = System.currentTimeMillis()
                // Duration counts only when the start is positive and lies in the past: a start of
                // 10000 and now of 25000 gives 15000, while an equal or later start gives 0, and
                // then the field is left out.
                val duration = if (startTime > 0L && currentTimeMillis > startTime) {
                    currentTimeMillis - startTime
                } else {
                    0L
                }
                if (duration > 0L) {
                    bundle.putString("page_duration_time", duration.toString())
                }
                ViewUtils.trackAndExit(11430, "page_exit", bundle)
            }
            MethodRecorder.o(822)
        }
    }
}
