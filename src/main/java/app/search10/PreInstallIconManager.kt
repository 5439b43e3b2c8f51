/*
 * Keeps the list of preinstall icons sent in the server config, with each icon's show count and
 * clicked flag, and opens an icon's target when it is tapped. The shared instance from defaultLazy
 * restores the list from JSON in prefs, then overlays the counts stored under each item's own
 * keys. updateFromServer filters and replaces the list, saves it, and calls resetOnNewAdLoad,
 * which clears all counts when the server's adload id differs from the last one recorded. Lookups
 * go through findByKey or findByPosition, and onItemClick tries a deeplink before the web page and
 * records the click in prefs.
 */
package app.search10

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import app.privacy.hide.TorneDorHelper
import stats.PreInstallIconTracker
import app.utils.CommonUtils
import selletec.core.SharedState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean
import com.mi.selletec.ui.globalsearch.utils.CommercialWebViewActivity
import com.mi.selletec.ui.globalsearch.utils.IntentUtils2
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import finder.config.SearchConfig
import finder.config.ServerConfig

/**
 * Holds the server-configured preinstall icons. Each item's show count and clicked flag are stored
 * in ServerConfig.serverConfigPrefs under keys ending in the item's pkg-or-name.
 */
class PreInstallIconManager {
    /**
     * Current icons, restored from the saved JSON at construction and replaced as a whole by
     * updateFromServer.
     */
    @JvmField
    var items: List<IconItemState> = emptyList()

    var isReady: Boolean = false

    /**
     * Cleared in this class only after a non-empty server list has been applied.
     */
    var isRefreshing: Boolean = false
        set

    val shownKeys = mutableSetOf<String>()
    /**
     * Gate for containsKey and findByKey: a key missing from this set is treated as absent even if
     * an item has that pkg.
     */
    @JvmField
    val validKeys = mutableSetOf<String>()
    @JvmField
    val launchedKeys = mutableSetOf<Int>()
    val installedKeys = mutableSetOf<Int>()
    /**
     * Adload id the current counts belong to; 0 means none has been recorded yet, which
     * resetOnNewAdLoad treats as a first run.
     */
    var lastAdLoadId: Int

    /**
     * Counts are reloaded from their own keys after parsing, because they change on every show and
     * click while the JSON is only rewritten on a server update. A malformed JSON string leaves
     * items empty instead of failing construction.
     */
    init {
        val prefs = ServerConfig.serverConfigPrefs
        lastAdLoadId = (prefs.delegate as SharedPreferences).getInt("sp_last_preinstall_icon_adload", 0)
        try {
            val json = (prefs.delegate as SharedPreferences).getString("sp_preinstall_icon_items_json", "") ?: ""
            if (json.isNotEmpty()) {
                // The TypeToken subclass carries the List<IconItemState> element type, which Gson
                // needs to build IconItemState objects.
                val type = object : TypeToken<List<IconItemState>>() {}.type
                val list: List<IconItemState>? = Gson().fromJson(json, type)
                if (list != null) {
                    list.forEach { PreInstallIconManager.loadShowState(it) }
                    items = list
                }
            }
        } catch (e: Exception) {
            items = emptyList()
        }
    }

    fun containsKey(key: String?): Boolean {
        if (key.isNullOrEmpty()) return false
        return validKeys.contains(key)
    }

    /**
     * Matches on pkg only, so an item known just by name is never found here; null, empty, or keys
     * outside validKeys give null.
     */
    fun findByKey(key: String?): IconItemState? {
        if (key.isNullOrEmpty() || !validKeys.contains(key)) return null
        return items.firstOrNull { it.pkg == key }
    }

    /**
     * When several items share a position the first valid one wins; updateFromServer already keeps
     * at most one per position.
     */
    fun findByPosition(position: Int): IconItemState? {
        return items.firstOrNull { it.position == position && it.isValid() }
    }

    /**
     * Example: stored id 0 and server id 7 records 7 and keeps the counts; stored 7 and server 8
     * zeroes every item's count and clicked flag, saves them, then records 8; stored 8 and server
     * 8 changes nothing.
     */
    fun resetOnNewAdLoad() {
        val currentLoad = lastAdLoadId
        if (currentLoad == 0) {
            lastAdLoadId = SearchConfig.getSpredownloadAdload()
            ServerConfig.serverConfigPrefs.putInt(
                "sp_last_preinstall_icon_adload",
                SearchConfig.getSpredownloadAdload()
            )
            return
        }
        if (currentLoad != SearchConfig.getSpredownloadAdload()) {
            items.forEach { item ->
                item.showCount = 0
                item.clicked = false
                val key = item.getPkgOrName()
                // Items with neither pkg nor name are reset in memory only, since there is no key
                // to save them under.
                if (key.isNotEmpty()) {
                    val prefs = ServerConfig.serverConfigPrefs
                    prefs.putInt("sp_preinstall_icon_show_count_$key", item.showCount)
                    prefs.putBoolean("sp_preinstall_icon_clicked_$key", item.clicked)
                }
            }
            lastAdLoadId = SearchConfig.getSpredownloadAdload()
            ServerConfig.serverConfigPrefs.putInt(
                "sp_last_preinstall_icon_adload",
                SearchConfig.getSpredownloadAdload()
            )
        }
    }

    /**
     * Any exception is swallowed, so a failure part way leaves whichever of the steps below
     * already ran in place.
     */
    fun updateFromServer(configBean: ServerConfigBean) {
        try {
            val iconItems = configBean.icon_config?.items
            // A missing or empty list clears the items and returns before the JSON, isRefreshing
            // and adload id are touched.
            if (iconItems.isNullOrEmpty()) {
                items = emptyList()
                return
            }
            // Keyed by position, so a later server item replaces an earlier one at the same
            // position; two items at position 3 leave only the second.
            val positionMap = mutableMapOf<Int, ServerConfigBean.IconItem>()
            iconItems.forEach { item ->
                val hasDeeplink = !item.packageName.isNullOrEmpty() && !item.deeplink.isNullOrEmpty()
                val hasWebPage = !item.iconUrl.isNullOrEmpty() && !item.name.isNullOrEmpty() && !item.url.isNullOrEmpty()
                val hasUrlFallback = !item.packageName.isNullOrEmpty() && !item.url.isNullOrEmpty()
                // An item is kept only with pkg and deeplink, pkg and url, or iconUrl, name and
                // url together. These checks see untrimmed values, so a blank field passes here
                // but becomes empty in toItem.
                if (!hasDeeplink && !hasWebPage && !hasUrlFallback) return@forEach
                positionMap[item.position] = item
            }
            items = positionMap.values.map { PreInstallIconManager.toItem(it) }
            // Counts are loaded before resetOnNewAdLoad runs below, so a changed adload id zeroes
            // the loaded values rather than being overwritten by them.
            items.forEach { PreInstallIconManager.loadShowState(it) }
            try {
                val json = Gson().toJson(items)
                ServerConfig.serverConfigPrefs.putString("sp_preinstall_icon_items_json", json)
            } catch (e: Exception) {
                // ignore
            }
            GlobalSearchDataMixer.lastUpdateTime = 0
            isRefreshing = false
            resetOnNewAdLoad()
        } catch (e: Exception) {
            // ignore
        }
    }

    companion object {
        @JvmField
        val defaultLazy = lazy {
            PreInstallIconManager()
        }

        /**
         * Packages in TorneDorHelper.hiddenPackages report as not installed. No shared state, or
         * any exception, also yields false.
         */
        @JvmStatic
        fun isInstalled(pkg: String): Boolean {
            try {
                val app = SharedState.state
                if (app != null) {
                    val ctx = app.context!!
                    if (!TorneDorHelper.hiddenPackages.contains(pkg)) {
                        // Either a non-empty cached label or a launch intent counts as installed.
                        return !TextUtils.isEmpty(CommonUtils.getCachedAppLabel(ctx, pkg)) ||
                                ctx.packageManager.getLaunchIntentForPackage(pkg) != null
                    }
                }
            } catch (e: Exception) {
                // ignore
            }
            return false
        }

        /**
         * Nulls become empty strings and values are trimmed, so later isEmpty checks treat missing
         * and blank fields the same.
         */
        fun toItem(item: ServerConfigBean.IconItem): IconItemState {
            return IconItemState(
                iconUrl = (item.iconUrl ?: "").trim(),
                pkg = (item.packageName ?: "").trim(),
                name = (item.name ?: "").trim(),
                deeplink = (item.deeplink ?: "").trim(),
                url = (item.url ?: "").trim(),
                position = item.position
            )
        }

        /**
         * With neither pkg nor name there is no key, so the state keeps the counts it already had.
         */
        fun loadShowState(state: IconItemState) {
            val key = state.getPkgOrName()
            if (key.isNotEmpty()) {
                val prefs = ServerConfig.serverConfigPrefs
                state.showCount = (prefs.delegate as SharedPreferences)
                    .getInt("sp_preinstall_icon_show_count_$key", 0)
                state.clicked = (prefs.delegate as SharedPreferences)
                    .getBoolean("sp_preinstall_icon_clicked_$key", false)
            }
        }

        /**
         * Reports the click as action 2 with pkg, or name when pkg is empty, as app_name. With a
         * null context nothing is opened, but the click is still recorded.
         */
        fun onItemClick(context: Context?, state: IconItemState) {
            val appName = if (state.pkg.isEmpty()) state.name else state.pkg
            val report = PreInstallIconTracker()
            report.y("action", "2")
            report.y("app_name", appName)
            app.tracking.TrackingEvent.w(report, 3)
            if (context == null) {
                state.clicked = true
                val key = state.getPkgOrName()
                if (key.isNotEmpty()) {
                    ServerConfig.serverConfigPrefs.putBoolean("sp_preinstall_icon_clicked_$key", true)
                }
                return
            }
            try {
                // pkg plus deeplink tries the deeplink first and falls back to url when opening
                // returns false or throws; url alone opens the web page; an item with neither is
                // only marked clicked.
                val hasPackage = state.pkg.isNotEmpty() && state.deeplink.isNotEmpty()
                val hasUrl = state.url.isNotEmpty()
                if (hasPackage) {
                    try {
                        if (!IntentUtils2.openIntentUrl(context, state.deeplink) && hasUrl) {
                            openWebPage(context, state)
                        }
                    } catch (e: Exception) {
                        if (hasUrl) {
                            openWebPage(context, state)
                        }
                    }
                } else if (hasUrl) {
                    openWebPage(context, state)
                }
            } catch (e2: Exception) {
                // ignore
            }
            // The clicked flag is saved whether or not any launch succeeded.
            state.clicked = true
            val key = state.getPkgOrName()
            if (key.isNotEmpty()) {
                ServerConfig.serverConfigPrefs.putBoolean("sp_preinstall_icon_clicked_$key", true)
            }
        }

        /**
         * The url is first offered to openDeepLink; only when that returns false is it shown in
         * CommercialWebViewActivity, titled with the item's name. NEW_TASK is added because
         * context may not be an activity.
         */
        fun openWebPage(context: Context, state: IconItemState) {
            val url = state.url
            if (!SystemUiUtils.openDeepLink(context, url)) {
                val intent = Intent(context, CommercialWebViewActivity::class.java)
                intent.putExtra("extra_url", url)
                intent.putExtra("extra_title", state.name)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
