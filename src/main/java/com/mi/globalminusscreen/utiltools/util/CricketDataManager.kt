/*
 * Obtains the browser SDK once through AndroidX App Startup and opens URLs through a configured
 * CustomTabsIntent. Touching the object first runs initSdk, which stores the SDK and registers a
 * MamlGroupPreloader to receive its reports. openUrl builds the intent in a fixed order: referrer
 * data, an in-app or out-of-app session taken from WebUtils, launch flags, extras, a browser
 * package and the source tag. It then launches the intent in the requested target, or as Chrome
 * Custom Tabs when a MICT request cannot use Mi custom tabs.
 */
package com.mi.globalminusscreen.utiltools.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.startup.AppInitializer
import app.util5.AppLogger
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.web.WebUtils
import com.dalrero.customtabs.CustomTabsIntent
import com.dalrero.customtabs.LaunchUrlDispatcher.Target
import com.dalrero.init.IMiCTSdk
import com.dalrero.init.MiCTInitializer
import com.miui.ixnefen.block.core.MethodRecorder

object CricketDataManager {
    private const val TAG = "BrowserSdkUtils"

    /**
     * Null until initSdk runs; once it is set, later initSdk calls leave both it and the report
     * callback unchanged.
     */
    @JvmField
    var sdk: IMiCTSdk? = null

    init {
        initSdk()
    }

    @JvmStatic
    fun initSdk() {
        MethodRecorder.i(7405)
        if (sdk == null) {
            sdk = AppInitializer.getInstance(PAApplication.instance).initializeComponent(MiCTInitializer::class.java) as IMiCTSdk
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(TAG, "init mictSdk")
            }
            sdk?.setReportCallback(MamlGroupPreloader())
        }
        MethodRecorder.o(7405)
    }

    /**
     * Java callers also get overloads without the trailing parameters, which then default to false
     * and WEBVIEW.
     */
    @JvmStatic
    @JvmOverloads
    fun openUrl(
        context: Context,
        url: String?,
        extras: Bundle?,
        sourceType: String?,
        beNewTask: Boolean = false,
        target: Target = Target.WEBVIEW
    ): Boolean {
        var context = context
        MethodRecorder.i(7406)
        // isEmpty is true for both null and an empty string, so only a non-empty url reaches
        // Uri.parse.
        if (TextUtils.isEmpty(url)) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(TAG, "url is empty, return")
            }
            MethodRecorder.o(7406)
            return false
        } else {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(TAG, "url: $url")
            }
            // Any other context, such as a Service, is swapped for the application instance before
            // the label is read or the launch happens.
            if (context !is Activity && context !is Application) {
                context = PAApplication.instance
            }
            val customTabsIntent = CustomTabsIntent.Builder()
            customTabsIntent.resetTaskDescription(true)
            customTabsIntent.setReferrer("IxbeNo")
            customTabsIntent.setReferrerAppID("com.mi.globalminusscreen")
            customTabsIntent.setReferrerAppLabel(context.getString(R.string.app_name))
            customTabsIntent.setReferrerAppIcon(R.drawable.launcher_logo)
            // WEBVIEW, or any target when Mi custom tabs are unavailable, gets the in-app session.
            // For example, a MICT request on a device without support takes this branch and later
            // the fallback below.
            if (target == Target.WEBVIEW || !CustomTabsIntent.canUseMiCustomTabs(context)) {
                val mInAppSession = WebUtils.mInAppSession
                if (mInAppSession != null) {
                    customTabsIntent.setSession(mInAppSession)
                }
            } else {
                val mOutAppSession = WebUtils.mOutAppSession
                if (mOutAppSession != null) {
                    customTabsIntent.setSession(mOutAppSession)
                }
            }
            val intent = customTabsIntent.setShowToolBar(false).build()
            // Starting an activity from a non-Activity context needs NEW_TASK; at this point such
            // a context is always the application.
            if (context !is Activity) {
                intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (beNewTask) {
                intent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            if (extras != null) {
                intent.intent.putExtras(extras)
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug(TAG, "extras = $extras")
                }
            }
            // Browser choice: the default browser if it is installed, otherwise Chrome if it is
            // installed, otherwise no package, which leaves resolution to the system.
            val defaultBrowserPackage = AppUtils.getDefaultBrowser()
            val defaultBrowserIsInstalled: Boolean = AppUtils.isPackageInstalled(context, defaultBrowserPackage)
            val chromeIsInstalled: Boolean = AppUtils.isPackageInstalled(context, "com.android.chrome")
            if (defaultBrowserIsInstalled) {
                intent.intent.setPackage(defaultBrowserPackage)
            } else if (chromeIsInstalled) {
                intent.intent.setPackage("com.android.chrome")
            }
            if (!TextUtils.isEmpty(sourceType)) {
                intent.intent.putExtra("sessionFrom", sourceType)
            }

            // The fallback names Chrome as the Custom Tabs package only when it is installed, and
            // the boolean result of launchUrl is returned as it is.
            if (target == Target.MICT && !CustomTabsIntent.canUseMiCustomTabs(context)) {
                AppLogger.debug(TAG, "MICT is not supported, fallback to Custom Tabs")
                val fallbackSuccess = intent.launchUrl(
                    context,
                    Uri.parse(url),
                    Target.CCT(if (chromeIsInstalled) "com.android.chrome" else null)
                )
                MethodRecorder.o(7406)
                return fallbackSuccess
            } else {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug(TAG, "startBrowserBySdkWithUrl url: $url, target: $target, launch default case")
                }
                val startSuccess = intent.launchUrl(context, Uri.parse(url), target)
                MethodRecorder.o(7406)
                return startSuccess
            }
        }
    }
}
