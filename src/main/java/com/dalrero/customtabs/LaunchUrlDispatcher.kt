/*
 * Opens a URL by trying several launch routes in turn. The route named by the caller's Target goes
 * first, then the game center, the browser custom-tab action, the app's own WebView activity and a
 * plain custom-tab start. Each route returns true once startActivity succeeds and false when its
 * checks fail or the start throws, so dispatch stops at the first success. The same Intent object
 * is handed to every route, so referrer data, flags and package set by one attempt stay on it for
 * later ones.
 */
package com.dalrero.customtabs

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.dalrero.OpenWebHelper
import com.dalrero.gamecenter.GameCenterConfig
import com.dalrero.instantweb.CustomTabActivity
import com.dalrero.utils.MiCTLog
import com.dalrero.utils.SystemUtil

object LaunchUrlDispatcher {
    /**
     * Picks the first route dispatch tries. DEFAULT matches no branch, so it goes straight to the
     * fallback chain, and CCT carries an optional package to pin the intent to.
     */
    sealed class Target {
        object MICT : Target()

        data class CCT(var pkg: String?) : Target()

        object WEBVIEW : Target()

        object DEFAULT : Target()
    }

    private const val TAG = "LaunchUrlDispatcher"

    private const val URL = "url"

    private const val GAME_REFERRER = "miref"

    private const val GAME_SCHEMA_URL = "funmax://game.detail"

    const val MIBROWSER_CUSTOM_TAB_ACTION = "com.mi.browser.customtabs.action"

    fun dispatch(
        context: Context,
        url: Uri,
        intent: Intent,
        options: Bundle?,
        target: Target
    ): Boolean {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
        // added once here before any route runs.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val launchFlag = when (target) {
            is Target.MICT -> dispatchToMiCT(context, intent, options)
            is Target.WEBVIEW -> dispatchToWebView(context, intent, options)
            is Target.CCT -> dispatchToCCT(context, intent, options, target.pkg)
            else -> false
        }
        // If the chosen route fails or was DEFAULT, the fallback order is game center, browser
        // custom tab, WebView, then plain start. The CCT package is kept only when the target was
        // CCT; otherwise the last try runs with no package.
        if (launchFlag) {
            return true
        } else if (dispatchToGameCenter(context, url, intent, options)) {
            return true
        } else if (dispatchToMiCT(context, intent, options)) {
            return true
        } else if (dispatchToWebView(context, intent, options)) {
            return true
        } else if (dispatchToCCT(context, intent, options, (target as? Target.CCT)?.pkg)) {
            return true
        }
        MiCTLog.e(TAG, "Failed to launch")
        return false
    }

    private fun dispatchToCCT(
        context: Context,
        intent: Intent,
        options: Bundle?,
        pkg: String?
    ): Boolean {
        try {
            // A null package leaves the intent unpinned for the system to resolve, while a given
            // package is written onto the shared intent itself.
            pkg?.let {
                intent.`package` = it
            }
            ContextCompat.startActivity(context, intent, options)
            MiCTLog.e(TAG, "Launch via Customtab request $intent")
            return true
        } catch (t: Throwable) {
            t.printStackTrace()
            return false
        }
    }

    private fun dispatchToGameCenter(
        context: Context,
        url: Uri,
        intent: Intent,
        options: Bundle?
    ): Boolean {
        val urlStr = url.toString()
        // Only exact URLs listed in the fetched game config go to the game center. Any other URL,
        // or a failed launch, returns false so dispatch moves on.
        if (GameCenterConfig.isGameUrl(urlStr)
            && launchGameCenter(context, urlStr, intent, options)
        ) {
            MiCTLog.e(TAG, "Launch via MiCT Game Center request $intent")
            return true
        }
        return false
    }

    private fun dispatchToMiCT(context: Context, intent: Intent, options: Bundle?): Boolean {
        if (!CustomTabsIntent.canUseMiCustomTabs(context)
            || !CustomTabsIntent.isMiCTSupportMayLaunchUrl(context)
        ) {
            return false
        }
        try {
            intent.data = OpenWebHelper.insertReferrerParamIfNeed(intent.data, context)
            // Force to open a new instance just as chrome custom tab
            if (intent.getBooleanExtra(CustomTabsIntent.EXTRA_RESET_TASK_DESCRIPTION, false)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            }
            // The copy carries the custom-tab action and the fixed browser package, so the shared
            // intent keeps its own action for the WebView and plain routes.
            val miCTIntent = Intent(intent).apply {
                action = MIBROWSER_CUSTOM_TAB_ACTION
                `package` = "com.mi.globalbrowser"
            }
            ContextCompat.startActivity(context, miCTIntent, options)
            MiCTLog.e(TAG, "Launch via MiCT request $intent")
            return true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    private fun dispatchToWebView(context: Context, intent: Intent, options: Bundle?): Boolean {
        if (!SystemUtil.canUseWebViewCurPs(context)) {
            return false
        }

        try {
            intent.data = OpenWebHelper.insertReferrerParamIfNeed(intent.data, context)
            // Force to open a new instance just as chrome custom tab
            if (intent.getBooleanExtra(CustomTabsIntent.EXTRA_RESET_TASK_DESCRIPTION, false)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            }

            // Pins the copy to this app's CustomTabActivity, so the URL opens inside the host app
            // instead of being resolved by the system.
            val systemWebViewIntent = Intent(intent).apply {
                `package` = context.packageName
                component = ComponentName(context, CustomTabActivity::class.java)
            }
            ContextCompat.startActivity(context, systemWebViewIntent, options)
            MiCTLog.e(TAG, "Launch via WebView request $intent")
            return true
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return false
    }

    private fun launchGameCenter(
        context: Context,
        url: String,
        intent: Intent,
        options: Bundle?
    ): Boolean {
        try {
            val referrer = intent.getStringExtra(CustomTabsIntent.EXTRA_REFERRER)
            val gameCenterRequest = Intent(intent).apply {
                action = Intent.ACTION_VIEW
                data = parseGameUri(url, referrer)
                `package` = "com.xiaomi.glgm"
            }
            ContextCompat.startActivity(context, gameCenterRequest, options)
            return true
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return false
    }

    private fun parseGameUri(url: String, referrer: String?): Uri {
        val builder = Uri.parse(GAME_SCHEMA_URL).buildUpon()
        referrer?.let {
            if (it.isNotEmpty()) {
                builder.appendQueryParameter(GAME_REFERRER, it)
            }
        }
        builder.appendQueryParameter(URL, url)
        return builder.build()
    }
}
