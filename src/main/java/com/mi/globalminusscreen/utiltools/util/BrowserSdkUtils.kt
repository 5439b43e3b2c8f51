/*
 * Opens a URL through a custom-tabs SDK, in either an in-app WebView or an external browser tab.
 * The object's init block gets the SDK once through AndroidX App Startup and registers an
 * EventReportCallback, so the first access to BrowserSdkUtils sets up the SDK before startBrowser
 * runs. startBrowser turns flag bits into overrides and builds a CustomTabsIntent with referrer
 * data, a session from WebUtils and intent flags. It then pins a browser package and launches
 * through LaunchUrlDispatcher, falling back to a custom-tab target when the MICT target can't be
 * used.
 */
package com.mi.globalminusscreen.utiltools.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.web.WebUtils
import com.dalrero.customtabs.CustomTabsIntent
import com.dalrero.customtabs.LaunchUrlDispatcher
import com.dalrero.init.IMiCTSdk
import com.dalrero.init.MiCTInitializer
import com.miui.ixnefen.block.core.MethodRecorder
import androidx.startup.AppInitializer
import app.util4.Logger2

object BrowserSdkUtils {
    private const val TAG = "BrowserSdkUtils"
    /**
     * Cached SDK instance, null until initMictSdk runs; the null check there keeps initialisation
     * and callback registration to a single time.
     */
    private var sdk: IMiCTSdk? = null

    init {
        initMictSdk()
    }

    private fun initMictSdk() {
        MethodRecorder.i(1994)
        if (sdk == null) {
            // App Startup's AppInitializer returns the already-created instance if this component
            // was initialised before, so this shares that instance rather than making a second
            // one.
            sdk = AppInitializer.getInstance(PAApplication.instance).initializeComponent(
                MiCTInitializer::class.java
            )
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "init mictSdk")
            }
            // Events the SDK reports go to EventReportCallback, which forwards them only when no
            // privacy flow is pending.
            sdk?.setReportCallback(EventReportCallback())
        }
        MethodRecorder.o(1994)
    }

    /**
     * 通过MICT SDK打开网页
     *
     * @param ctx            上下文
     * @param url            请求地址
     * @param extras         携带参数
     * @param sessionFrom    请求来源
     * @param newTask        是否清空任务栈
     * @param target         请求后端
     * @param cCustomTabsFlag      0x10 位强制 newTask 为 false，0x100 位强制使用 WebView
     * @return 是否成功打开
     */
    fun startBrowser(ctx: Context, url: String?, extras: Bundle?, sessionFrom: String?,
        newTask: Boolean, target: LaunchUrlDispatcher.Target?, cCustomTabsFlag: Int): Boolean {
        // Kotlin parameters are read-only, so local copies hold the flag overrides. Example: a
        // flag of 0x110 sets newTask to false and forces WEBVIEW, while 0x10 alone only clears
        // newTask.
        var newTask: Boolean = newTask
        var launchTarget: LaunchUrlDispatcher.Target? = target
        if (cCustomTabsFlag and 0x10 != 0) {
            newTask = false
        }
        if (cCustomTabsFlag and 0x100 != 0) {
            launchTarget = LaunchUrlDispatcher.Target.WEBVIEW
        }
        // Each i(1995) is paired with an o(1995) on every return path below.
        MethodRecorder.i(1995)
        var result = false
        // A null or empty url returns false without building or launching anything.
        if (TextUtils.isEmpty(url)) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "url is empty, return")
            }
            MethodRecorder.o(1995)
            return false
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "url: $url")
        }
        var mContext = ctx
        // Any other context kind is swapped for the application, so only an Activity or the
        // Application reaches the builder and the launch.
        if (ctx !is Activity && ctx !is Application) {
            mContext = PAApplication.instance
        }
        val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
        builder.resetTaskDescription(true)
            .setReferrer("IxbeNo")
            .setReferrerAppID("com.mi.globalminusscreen")
            .setReferrerAppLabel(mContext.getString(R.string.am_toolbar_title))
            .setReferrerAppIcon(R.drawable.icon_app_vault_rl)
        // The WebView target, or a device where MiCustomTabs can't be used, takes the in-app
        // session; otherwise the out-of-app session is used. A null session leaves the builder
        // without one.
        if (launchTarget == LaunchUrlDispatcher.Target.WEBVIEW || !CustomTabsIntent.canUseMiCustomTabs(
                mContext)
        ) {
            val inAppSession = WebUtils.mInAppSession
            if (inAppSession != null) {
                builder.setSession(inAppSession)
            }
        } else {
            val session = WebUtils.mOutAppSession
            if (session != null) {
                builder.setSession(session)
            }
        }
        val intent: CustomTabsIntent = builder.setShowToolBar(false).build()
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (mContext !is Activity) {
            intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (newTask) {
            intent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        if (extras != null) {
            intent.intent.putExtras(extras)
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "extras = $extras")
            }
        }
        // The default browser package wins if it is installed, else com.android.chrome if
        // installed; if neither is installed, no package is set and the system resolves the
        // intent.
        val defaultBrowser = AppUtils.getDefaultBrowser()
        val defaultBrowserInstalled = AppUtils.isPackageInstalled(mContext, defaultBrowser)
        val chromeInstalled = AppUtils.isPackageInstalled(mContext, "com.android.chrome")
        if (defaultBrowserInstalled) {
            intent.intent.setPackage(defaultBrowser)
        } else if (chromeInstalled) {
            intent.intent.setPackage("com.android.chrome")
        }
        if (!TextUtils.isEmpty(sessionFrom)) {
            intent.intent.putExtra("sessionFrom", sessionFrom)
        }
        // When MICT is requested but unsupported, the URL opens as a CCT target that names
        // com.android.chrome only if it is installed, else passes null.
        if (launchTarget == LaunchUrlDispatcher.Target.MICT && !CustomTabsIntent.canUseMiCustomTabs(
                mContext)) {
            Logger2.debug(TAG,
                "MICT is not supported, fallback to Custom Tabs")
            result = intent.launchUrl(
                mContext, Uri.parse(url),
                LaunchUrlDispatcher.Target.CCT(if (!chromeInstalled) null else "com.android.chrome"))
            MethodRecorder.o(1995)
            return result
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG,
                "startBrowserBySdkWithUrl url: " + url + ", target: " + launchTarget + ", launch default case")
        }
        // Every other case, including WEBVIEW forced by flag 0x100 and MICT where it is supported,
        // launches with launchTarget as it stands.
        result = intent.launchUrl(mContext, Uri.parse(url), launchTarget!!)
        MethodRecorder.o(1995)
        return result
    }
}
