/*
 * Runs one of two jobs for a search card, chosen by type: 0 handles a tap by launching a search
 * surface, and any other value refreshes the card's icon and name. A tap uses the Bing path when
 * Bing search is enabled and otherwise falls back to the configured default search app. When that
 * fails too, it opens a search app or a browser according to preference, and it logs an item_click
 * event at the end. The icon job caches decoded bitmaps in the view's weakCache by search name and
 * records the shown name in view.searchKey, so an unchanged name is not redrawn.
 */
package app.search8

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.cloudsync.DefaultSearchConfig
import com.mi.globalminusscreen.service.top.display.view.SearchCardView
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.AppUtils
import app.util7.AppUtils as IntentHelper
import logging.Logger

/**
 * As a Runnable it can be posted to a handler or executor, but the icon branch changes views, so
 * that branch must run on the main thread.
 */
class SearchCardTask(
    private val view: SearchCardView,
    private val type: Int,
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // Try Bing first: the Bing app, then a browser, then the default browser or chooser
                var startSuccess = false
                // When Bing search is disabled, startSuccess stays false and control moves to the
                // default-search fallback below.
                if (!RequestHelper.isBingSearchEnabled()) {
                    Logger.debug("BingSearchHelper", "bing unable, return.")
                } else {
                    // An installed app is opened through its deeplink after
                    // IntentHelper.appendSessionFrom updates the intent. A launch error is logged
                    // and left for the next step to handle.
                    if (AppUtils.isAppInstalled(PAApplication.instance, "com.microsoft.bing")) {
                        val intent = Intent("android.intent.action.VIEW")
                        intent.data = Uri.parse("sapphire://autosuggest?sessionFrom=IxbeNo")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        IntentHelper.appendSessionFrom(intent)
                        try {
                            PAApplication.instance.startActivity(intent)
                            TrackReporter.trackEventAsyncByName("search_bing_app")
                            if (Logger.isDebugEnabled()) {
                                Logger.debug(
                                    "BingSearchHelper",
                                    "success: start bing app by deeplink! sapphire://autosuggest?sessionFrom=IxbeNo"
                                )
                            }
                            startSuccess = true
                        } catch (e: Throwable) {
                            Logger.error("BingSearchHelper", "start bing error", e)
                        }
                    }
                    // A browser search is tried next when the app is missing or failed to start.
                    if (!startSuccess) {
                        startSuccess = AppUtils.startBrowserSearch(PAApplication.instance)
                        if (startSuccess) {
                            TrackReporter.trackEventAsyncByName("search_bing_browser")
                        }
                    }
                    // The last step opens the Bing search url and does not check whether that
                    // succeeded.
                    if (!startSuccess) {
                        AppUtils.openUrl(
                            PAApplication.instance,
                            "https://www.bing.com/search?ls=xmms&pc=XMMI"
                        )
                        TrackReporter.trackEventAsyncByName("search_bing_default")
                        if (Logger.isDebugEnabled()) {
                            Logger.debug(
                                "BingSearchHelper",
                                "success: start bing url by default browser or chooser! https://www.bing.com/search?ls=xmms&pc=XMMI"
                            )
                        }
                    }
                    // Once Bing is enabled the tap always counts as a success, so the
                    // default-search fallback below runs only when Bing search is disabled.
                    startSuccess = true
                }
                if (startSuccess) {
                    TrackReporter.trackSearchClick("com.microsoft.bing")
                } else {
                    // Fall back to the configured default search app
                    var target = ""
                    // A configured target is used only when it is non-empty and launchable. Its
                    // intent is a VIEW on the deeplink when one is set, a search action on a fixed
                    // activity for one specific browser package, or otherwise a MAIN intent
                    // limited to that package.
                    val config: DefaultSearchConfig? = SearchCardView.currentSearchConfig
                    if (config != null && !config.target.isNullOrEmpty() &&
                        AppUtils.isAppLaunchable(PAApplication.instance, config.target)
                    ) {
                        val deeplink = config.deeplink
                        val intent: Intent
                        if (!deeplink.isNullOrEmpty()) {
                            intent = Intent("android.intent.action.VIEW")
                            intent.data = Uri.parse(config.deeplink)
                        } else if (config.target == "com.opera.browser.afin") {
                            intent = Intent()
                            intent.component = ComponentName(
                                "com.opera.browser.afin",
                                "com.opera.android.MainLauncherActivity"
                            )
                            intent.action = "com.opera.android.action.SEARCH"
                        } else {
                            intent = Intent("android.intent.action.MAIN")
                            intent.setPackage(config.target)
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        IntentHelper.appendSessionFrom(intent)
                        try {
                            PAApplication.instance.startActivity(intent)
                            if (Logger.isDebugEnabled()) {
                                Logger.debug(
                                    "DefaultSearchHelper",
                                    "success: start app ${config.target} by deeplink! ${config.deeplink}"
                                )
                            }
                            // target is set only after startActivity returns, so a launch that
                            // throws leaves it empty and leads to the generic fallback.
                            target = config.target
                        } catch (e: Throwable) {
                            Logger.error("DefaultSearchHelper", "start ${config.target} error", e)
                        }
                    }
                    if (!TextUtils.isEmpty(target)) {
                        TrackReporter.trackSearchClick(target)
                    } else {
                        val context = view.context
                        // The order depends on preference. When a browser is not preferred and the
                        // search app is enabled, the search app is tried first and the browser is
                        // the backup; otherwise the browser comes first. For example, a device
                        // that prefers a browser calls startBrowserSearch and calls startSearchApp
                        // only when that returns false.
                        if (!AppUtils.isBrowserPreferred() && AppUtils.searchAppEnabled) {
                            if (!AppUtils.startSearchApp(context)) {
                                AppUtils.startBrowserSearch(context)
                            }
                        } else {
                            if (!AppUtils.startBrowserSearch(context)) {
                                AppUtils.startSearchApp(context)
                            }
                        }
                    }
                }
                // Runs for every tap, whichever launch path was taken, and records the event
                // source under from_name.
                val bundle = Bundle()
                LogAndPrefShortcuts.putStringAndLogEvent(bundle, "from_name", AnalyticsTracker.eventSource, "item_click", bundle)
            }
            else -> {
                // A name equal to Search in any letter case shows the built-in search icon and is
                // stored as searchKey.
                val iconView: ImageView = view.iconView
                if ("Search".equals(
                        view.searchName,
                        ignoreCase = true
                    )
                ) {
                    iconView.setImageResource(R.drawable.ic_pa_search)
                    view.searchKey = view.searchName
                } else {
                    val name: String? = view.searchName
                    val bytes: ByteArray? = view.iconBytes
                    Logger.debug("SearchCardView", "updateIconAndName: ")
                    // An empty name or null bytes leaves both the icon and the shown name (searchKey) unchanged.
                    if (!TextUtils.isEmpty(name) && bytes != null) {
                        val iconCache = view.weakCache
                        // A cached icon is set again only when searchKey differs from name,
                        // meaning a different search was shown last. When they match, the view
                        // already shows this icon and nothing is set.
                        if (iconCache.containsKey(name)) {
                            if (!TextUtils.equals(view.searchKey, name)) {
                                Logger.debug("SearchCardView", "refresh icon")
                                iconView.setImageBitmap(iconCache.get(name) as Bitmap?)
                            }
                        } else {
                            // This name has no cached icon yet, so the bytes are decoded, cached
                            // under the name and shown, and later runs with the same name skip
                            // decoding.
                            Logger.debug("SearchCardView", "new icon")
                            val icon = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                            iconCache.put(name, icon)
                            iconView.setImageBitmap(icon)
                        }
                        // Storing the name lets the next run detect an unchanged search and skip
                        // the refresh.
                        view.searchKey = name
                    }
                }
            }
        }
    }
}
