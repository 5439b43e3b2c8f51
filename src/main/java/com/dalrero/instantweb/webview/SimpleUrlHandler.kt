/*
 * Intercepts WebView navigations whose URLs are not ordinary web schemes and tries to hand them to
 * other apps. shouldOverrideUrlLoading lets the known prefixes through, then checkIntentUri parses
 * the URL as an Intent, strips explicit targets and URI-grant flags, and starts it when an
 * activity resolves. It can instead load a browser fallback URL in the same WebView, or open the
 * Play Store page for the intent's package when nothing resolves. The handled flag is returned,
 * and the override decision is carried back separately through the BooleanRef.
 */
package com.dalrero.instantweb.webview

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.text.TextUtils
import android.webkit.WebView
import java.net.URISyntaxException
import kotlin.jvm.internal.Ref

open class SimpleUrlHandler : IUrlHandler {
    companion object {
        internal const val EXTRA_MARKET_REFERRER = "market_referrer"

        internal const val EXTRA_BROWSER_FALLBACK_URL = "browser_fallback_url"

        /**
         * Compared against Uri.getScheme, which has no colon, unlike the prefixes in
         * CHROMIUM_SCHEMA_FILTER.
         */
        internal val FALLBACK_VALID_SCHEMES = arrayOf(
            "http",
            "https"
        )
        private const val PLAY_REFERRER_PARAM = "referrer"
        private const val PLAY_PACKAGE_PARAM = "id"
    }

    private fun buildGooglePlayIntent(
        packageName: String?,
        referrer: String?
    ): Intent? {
        return if (TextUtils.isEmpty(packageName)) null else Intent(
            "android.intent.action.VIEW",
            Uri.Builder()
                .scheme("market").authority("details")
                .appendQueryParameter(
                    PLAY_PACKAGE_PARAM,
                    packageName
                )
                .appendQueryParameter(
                    PLAY_REFERRER_PARAM,
                    Uri.decode(if (TextUtils.isEmpty(referrer)) packageName else referrer)
                )
                .build()
        )
            .addCategory("android.intent.category.BROWSABLE")
            .setPackage("com.android.vending")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * Returns true only after acting: a fallback URL was loaded (override false) or an activity
     * was started (override true). Returns false for an unparsable URI or when nothing could be
     * launched.
     */
    private fun checkIntentUri(
        view: WebView,
        url: String,
        hasGesture: Boolean,
        isMainFrame: Boolean,
        shouldOverrideUrlLoading: Ref.BooleanRef
    ): Boolean {
        val intent: Intent
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            intent.clipData = ClipData.newPlainText(null, null)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            return false
        }
        // Sanitized before resolving, so the resolution check sees the same intent that will be
        // started.
        sanitizeIntent(intent)
        val packageManager = view.context.packageManager
        val resolves = packageManager.resolveActivity(intent, 0) != null
        // Without a user gesture, a valid fallback URL wins even if an app resolves; with no
        // fallback, the code goes on below and may still launch the app.
        if (!resolves || !hasGesture) {
            val stringExtra = safeGetStringExtra(
                intent,
                EXTRA_BROWSER_FALLBACK_URL
            )
            // Fallbacks replace only main-frame loads; subframe requests skip to the launch logic.
            if (isValidFallbackUrl(stringExtra) && isMainFrame) {
                // The !! holds because isValidFallbackUrl is false for null or empty input.
                view.loadUrl(stringExtra!!)
                shouldOverrideUrlLoading.element = false
                return true
            }
        }
        if (!resolves) {
            if (!TextUtils.isEmpty(intent.getPackage())) {
                val playIntent = buildGooglePlayIntent(
                    intent.getPackage(),
                    safeGetStringExtra(
                        intent,
                        EXTRA_MARKET_REFERRER
                    )
                )
                if (playIntent != null) {
                    // Clearing the component keeps the store package set by setPackage, so
                    // resolution stays limited to that app.
                    sanitizeIntent(playIntent)
                    if (packageManager.resolveActivity(
                            playIntent,
                            0
                        ) != null
                    ) {
                        try {
                            view.context.startActivity(playIntent)
                            shouldOverrideUrlLoading.element = true
                            return true
                        } catch (e: Exception) {
                            // A failed store launch falls through and reports the URL as not
                            // handled.
                            e.printStackTrace()
                        }
                    }
                }
            }
            return false
        }
        // Reached when an activity resolves, including the no-gesture case when no usable fallback
        // existed.
        return try {
            view.context.startActivity(intent)
            shouldOverrideUrlLoading.element = true
            true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun isValidFallbackUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val scheme = Uri.parse(url).scheme
        if (TextUtils.isEmpty(scheme)) {
            return false
        }
        for (validScheme in FALLBACK_VALID_SCHEMES) {
            if (validScheme == scheme) {
                return true
            }
        }
        return false
    }

    /**
     * Requiring BROWSABLE and DEFAULT limits resolution to activities that accept links, and
     * nulling the component forces intent-filter matching. Masking out the four grant flags stops
     * the page from passing URI permissions. The selector gets BROWSABLE and a cleared component,
     * but not DEFAULT.
     */
    private fun sanitizeIntent(intent: Intent) {
        intent.addCategory("android.intent.category.BROWSABLE")
        intent.addCategory("android.intent.category.DEFAULT")
        intent.setComponent(null)
        intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION
                or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        val selector = intent.selector
        if (selector != null) {
            selector.addCategory("android.intent.category.BROWSABLE")
            selector.setComponent(null)
        }
    }

    /**
     * Yields null when the extra is absent or reading it throws.
     */
    open fun safeGetStringExtra(
        intent: Intent,
        name: String?
    ): String? {
        return try {
            intent.getStringExtra(name)
        } catch (e: java.lang.Exception) {
            null
        }
    }

    /**
     * Returns false for any filtered prefix and true otherwise; the check is case-sensitive.
     */
    open fun chromiumIgnoredSchema(url: String): Boolean {
        IUrlHandler.CHROMIUM_SCHEMA_FILTER.forEach {
            if (url.startsWith(it)) {
                return false
            }
        }
        return true
    }

    override fun shouldOverrideUrlLoading(
        webView: WebView,
        url: String,
        hasGesture: Boolean,
        isMainFrame: Boolean,
        shouldOverrideUrlLoading: Ref.BooleanRef
    ): Boolean {
        // There is no need to intercept loads of known URL schemes.
        IUrlHandler.CHROMIUM_SCHEMA_FILTER.forEach {
            if (url.startsWith(it)) {
                return false
            }
        }

        // Check if it matches one of the Intent schemes.
        if (checkIntentUri(webView, url, hasGesture, isMainFrame, shouldOverrideUrlLoading)) {
            return true
        }

        // With the base implementation this is true for every URL reaching here, because filtered
        // prefixes already returned, so unlaunched schemes are reported handled with override
        // false.
        if (chromiumIgnoredSchema(url)) {
            shouldOverrideUrlLoading.element = false
            return true
        }

        return false
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // Never creates windows, so the WebView's default handling applies.
        return false
    }

    override fun onCloseWindow(window: WebView) {
    }

    override fun onRequestFocus(view: WebView) {
    }


}
