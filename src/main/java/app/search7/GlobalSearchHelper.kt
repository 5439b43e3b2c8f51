/*
 * Implements several unrelated platform and library callbacks on one stateless class, with static
 * helpers in its companion. Most of the work is in onConfigUpdated, which reads each remote config
 * value with a default, compares it with the stored one and writes to the SearchConfig preferences
 * only when they differ. onSearchResult records a per-channel start time in
 * ZeroPageReporter.channelTimers, then asks AdGoodsLoader for the number of goods that
 * onConfigUpdated stores under s_shopping_num. The remaining members stand alone: a ViewPager2
 * crossfade, a Glide options factory, list trimming, a Mac factory, emoji-aware deletion at the
 * cursor, a header-name check and size bounds.
 */
package app.search7

import app.util4.Logger2
import android.content.SharedPreferences
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.emoji2.text.EmojiSpan
import androidx.javascriptengine.ReportResult
import androidx.viewpager2.widget.ViewPager2
import app.json.CardManager
import app.json.util.SimpleGsonUtil
import app.search.callback2.SearchResultListener
import app.search.callback2.ShoppingGoodsLoadListener
import app.util7.AppUtils
import com.bumptech.glide.MergedListener
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mi.selletec.ui.config.remote.ConfigUpdater
import com.mi.selletec.ui.config.remote.RemoteConfig
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsLoader
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2
import com.mi.selletec.ui.globalsearch.zeroPage.news.RequestTime
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.plugin.PluginListener
import com.miui.miapm.report.callback.ReportException
import com.google.crypto.tink.subtle.EngineWrapper
import finder.config.SearchConfig
import finder.config.VocabularyConfig
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.LinkedList
import javax.crypto.Mac
import log.LogEntry
import plugin.PluginBase
import report.callback.ReportCallback
import trace.TraceFilter
import vocabulary.api.VocabularyRequestApi
import kotlin.Throws

/**
 * Has no fields, so every instance behaves the same and instances can be created freely, as
 * createFromLaunch does. Any state it touches lives in SearchConfig, VocabularyConfig,
 * ZeroPageReporter or the objects passed in.
 */
class GlobalSearchHelper : ViewPager2.PageTransformer, com.bumptech.glide.Glide.RequestOptionsFactory,
    ConfigUpdater, TraceFilter, ReportCallback, SearchResultListener, PluginListener, EngineWrapper<Any> {
    /**
     * onStart and the report callbacks down to onResult have empty bodies, so events delivered to
     * this helper change nothing; onStop only reads pluginName.
     */
    override fun onStart(plugin: PluginBase) {
    }

    override fun onStop(plugin: PluginBase) {
        plugin.pluginName
    }

    override fun onEvent(entry: LogEntry?, callback: ReportCallback?, delete: Boolean) {
    }

    override fun onError3(e: ReportException?) {
    }

    override fun onError4(plugin: PluginBase?) {
    }

    override fun onLog(message: String?) {
    }

    override fun onResult(result: ReportResult?) {
    }

    /**
     * New RequestOptions are returned on every call, so callers never share one instance.
     */
    override fun build(): com.bumptech.glide.request.RequestOptions {
        return com.bumptech.glide.request.RequestOptions()
    }

    /**
     * Keeps at most 60 leading entries. For a list of 100 with keepCount 80, the cut index is
     * min(80, 60) = 60, so 40 entries go; for 10 entries with keepCount 3, 7 go. listIterator
     * throws IndexOutOfBoundsException when the cut index is negative or larger than the list
     * size, for example keepCount 20 on a 10-entry list.
     */
    override fun trimList(list: LinkedList<*>, keepCount: Int) {
        // drops every entry after the first min(keepCount, 60) ones
        val iterator = list.listIterator(Math.min(keepCount, 60))
        // Each pass deletes the element that next just returned, so the loop ends once everything
        // after the cut index is gone. Removing through the iterator rather than the list avoids
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            // next must come before remove, because the iterator's remove throws
            // IllegalStateException when no element has been returned since the last removal.
            iterator.next()
            iterator.remove()
        }
    }

    /**
     * Starts a shopping-goods load for one channel, in this order: record the channel's start
     * time, read the configured count, then hand the load to AdGoodsLoader. A null
     * shoppingListener fails with NullPointerException at the !! below, after the start time has
     * already been recorded.
     */
    override fun onSearchResult(
        channel: String,
        searchType: Int,
        query: String?,
        completeCallback: OnCompleteListener2?,
        shoppingListener: MergedListener?,
        loadTime: Long
    ) {
        Logger2.i("ShoppingLoader", "start load shopping goods!")
        val channelTimers = ZeroPageReporter.channelTimers
        val iRequestTime = channelTimers[channel]
        // The map keeps one RequestTime per channel. The first request on a channel creates it,
        // and each later request only resets startTime on the existing object, so anything holding
        // that object sees the new time.
        if (iRequestTime == null) {
            channelTimers[channel] = RequestTime(System.currentTimeMillis())
        } else {
            iRequestTime.startTime = System.currentTimeMillis()
        }
        val goodsList = AdGoodsLoader.goods

        // Reads the count that onConfigUpdated stores under s_shopping_num, falling back to 10
        // before any remote value has been written. The cast assumes the prefs delegate is a
        // SharedPreferences and throws ClassCastException otherwise; the same cast recurs
        // throughout onConfigUpdated.
        val carrierNum: Int = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_shopping_num", 10)
        // The ad tag, the count and SearchConfig's test code go to the loader. Results come back
        // only through the ShoppingGoodsLoadListener built here, which carries the callback,
        // channel, listener and loadTime.
        AdGoodsLoader.loadGoodsInternal(
            "YOUR_AD_TAG_ID",
            carrierNum,
            SearchConfig.getTestCode(),
            ShoppingGoodsLoadListener(
                completeCallback,
                channel,
                shoppingListener!!,
                loadTime
            )
        )
    }

    /**
     * Crossfades neighbouring ViewPager2 pages instead of sliding them. ViewPager2 offsets each
     * page by position times the page width: 0 is the current page, and -1 or 1 are its
     * neighbours. Pages at or beyond one page away are hidden with alpha 0.
     */
    override fun transformPage(view: View, position: Float) {
        val width = view.getWidth().toFloat()
        if (position <= -1.0f) {
            view.setAlpha(0.0f)
        } else if (position <= 0.0f) {
            // Left-hand page: at position -0.5, alpha is 0.5 and scale is 1 - 0.02 = 0.98, so the
            // page fades and shrinks by up to 4% as it moves away.
            view.setAlpha(position + 1.0f)
            view.setScaleX(0.04f * position + 1.0f)
            view.setScaleY(0.04f * position + 1.0f)
            // Cancels 90% of the pager's own offset, so the page drifts only a tenth of a width.
            // At -0.5 with a width of 1000, the translation is 450 against an offset of -500, a
            // net -50.
            view.setTranslationX((-position) * width * 0.9f)
            // A Z of 1 draws this page above the right-hand page, which uses -1.
            view.setTranslationZ(1.0f)
        } else if (position <= 1.0f) {
            // abs runs from 1 at position 0 to 0 at position 1. At 0.25 it is 0.75, which gives
            // alpha 0.75 and scale 0.96 + 0.03 = 0.99.
            val abs: Float = 1.0f - position
            view.setAlpha(abs)
            view.setScaleX(abs * 0.04000002f + 0.96f)
            view.setScaleY(abs * 0.04000002f + 0.96f)
            // Fully cancels the pager offset, so the right-hand page stays in place beneath the
            // left-hand one while it fades and scales between 96% and full size.
            view.setTranslationX((-position) * width)
            view.setTranslationZ(-1.0f)
        } else {
            view.setAlpha(0.0f)
        }
    }

    /**
     * Returns true while elapsed is below count * 5: for count 4, elapsed 0 to 19 gives true and
     * 20 or more gives false. The product is computed as an Int before widening, so a count above
     * Int.MAX_VALUE / 5 wraps around. A count of 0 or less always gives false for a non-negative
     * elapsed.
     */
    override fun isExpired(count: Int, elapsed: Long): Boolean {
        return elapsed < (count * 5).toLong()
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        return if (provider == null) {
            Mac.getInstance(algorithm)
        } else Mac.getInstance(algorithm, provider)
    }

    /**
     * Mirrors a fetched RemoteConfig into local preferences. Each entry has the same shape: read
     * the remote value with a default, read the stored value with its own default or through a
     * SearchConfig getter, and write only when they differ. Where the two defaults differ, the
     * first call on a fresh install writes the remote default even if the remote side never set
     * the key. Remote and stored key names sometimes differ, so renaming a key means changing both
     * sides of the pair.
     */
    override fun onConfigUpdated(config: RemoteConfig) {
        // the remote config is applied unless the CLOSE_REMOTE_CONFIG log tag is enabled
        val debug = Log.isLoggable("CLOSE_REMOTE_CONFIG", Log.VERBOSE)
        if (!debug) {
            // Used only as the log tag for the opacity parse warning further down.
            var GlobalSearchRemoteConfig = "GlobalSearchRemoteConfig"

            // Written on every update without a comparison, so a config that lacks s_ad_card_game
            // stores an empty string over any earlier list.
            val adCardGame: String = config.getString2("s_ad_card_game", "")
            SearchConfig.getPrefs().putString("pref_ad_card_game_list", adCardGame);
            // getLong2 values are narrowed with toInt, which keeps only the low 32 bits: a remote
            // 4294967297 becomes 1. The same narrowing applies to each Int setting below.
            val searchPageStyle: Int = config.getLong2("search_page_style", 0L).toInt()
            // Compared through SearchConfig's getter rather than the raw preference, so whatever
            // that getter returns decides whether a write happens.
            if (searchPageStyle != SearchConfig.getSearchPageStyle()) {
                SearchConfig.getPrefs().putInt("pref_search_page_style", searchPageStyle);
            }
            // Both sides default to true, so nothing is written when the remote key and the stored
            // value are both absent.
            val showSearchResultWeb = config.getBoolean2("s_search_result_web", true)
            if (showSearchResultWeb != (SearchConfig.getPrefs().delegate as SharedPreferences)
                    .getBoolean("pref_show_search_result_web", true)
            ) {
                SearchConfig.getPrefs().putBoolean("pref_show_search_result_web", showSearchResultWeb);
            }
            val requestOnlineResult: Boolean =
                config.getBoolean2("s_search_online_result", true)
            // The remote default is true and the stored default is false. On a fresh install with
            // no remote key, true is written once, and from then on the two agree.
            if (requestOnlineResult != (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean(
                    "pref_request_online_result",
                    false
                )
            ) {
                SearchConfig.getPrefs().putBoolean("pref_request_online_result", requestOnlineResult);
            }
            // Both defaults are 1440, so an absent remote key on a fresh install writes nothing.
            // Any other value, including 0 or a negative number, is stored without a range check.
            val feedCacheTime = config.getLong2("cache_time", 1440L).toInt()
            if (feedCacheTime != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "pref_feed_cache_time",
                    1440
                )
            ) {
                SearchConfig.getPrefs().putInt("pref_feed_cache_time", feedCacheTime);
            }
            val feedFirstLoadingNumber: Int = config.getLong2("feed_first_loading_number", 9L).toInt()
            if (feedFirstLoadingNumber != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "pref_feed_first_loading_number",
                    9
                )
            ) {
                SearchConfig.getPrefs().putInt("pref_feed_first_loading_number", feedFirstLoadingNumber);
            }
            val hotKeysFirstLoadingNumber = config.getLong2("hot_keys_first_loading_number", 10L).toInt()
            if (hotKeysFirstLoadingNumber != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "pref_hot_keys_first_loading_number",
                    10
                )
            ) {
                SearchConfig.getPrefs().putInt("pref_hot_keys_first_loading_number", hotKeysFirstLoadingNumber);
            }
            val searchableAppsState: String = config.getString2("searchable_apps_state", "")
            // An empty remote value is skipped, so the remote side can replace the stored list but
            // never clear it. When nothing is stored yet, the comparison is against the built-in
            // JSON default, so a remote value identical to that text is not written.
            if (!TextUtils.isEmpty(searchableAppsState) && searchableAppsState != (SearchConfig.getPrefs().delegate as SharedPreferences).getString(
                    "searchable_apps_state",
                    "[{\"packageName\":\"com.miui.videoplayer\",\"switch\":1},{\"packageName\":\"com.xiaomi.glgm\",\"switch\":1}]"
                )
            ) {
                SearchConfig.getPrefs().putString("searchable_apps_state", searchableAppsState);
            }
            // Same rule for in_app_search: empty remote values are ignored. Because the stored
            // default is empty, any non-empty remote value is written on the first update.
            val locationString: String = config.getString2("in_app_search", "")
            if (!TextUtils.isEmpty(locationString) && locationString != (SearchConfig.getPrefs().delegate as SharedPreferences).getString(
                    "in_app_search",
                    ""
                )
            ) {
                SearchConfig.getPrefs().putString("in_app_search", locationString);
            }
            val bestMatchSwitch: Boolean = config.getBoolean2("best_match_switch", false)
            if (bestMatchSwitch != SearchConfig.isBestMatchSwitchOn()) {
                SearchConfig.getPrefs().putBoolean("best_match_switch", bestMatchSwitch);
            }
            val targetSearchResultLimit = config.getLong2("target_search_result_limit_num", 10L).toInt()
            if (targetSearchResultLimit != SearchConfig.getTargetSearchResultLimit()) {
                SearchConfig.getPrefs().putInt("target_search_result_limit_num", targetSearchResultLimit);
            }
            val resultPagePermissionStyle = config.getLong2("result_page_permission_style", 3L).toInt()
            if (resultPagePermissionStyle != SearchConfig.getResultPagePermissionStyle()) {
                SearchConfig.getPrefs().putInt("result_page_permission_style", resultPagePermissionStyle);
            }
            // The remote default is true and the stored default is false, so true is written on
            // the first update when the remote key is absent.
            val relatedSearchSwitch: Boolean = config.getBoolean2("related_search_switch", true)
            if (relatedSearchSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean(
                    "related_search_switch",
                    false
                )
            ) {
                SearchConfig.getPrefs().putBoolean("related_search_switch", relatedSearchSwitch);
            }
            val targetSearchSwitch: Boolean = config.getBoolean2("target_search_switch", false)
            if (targetSearchSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("target_search_switch", false)) {
                SearchConfig.getPrefs().putBoolean("target_search_switch", targetSearchSwitch);
            }
            // The remote default is 2 and the stored default is 0, so a fresh install with no
            // remote value stores 2.
            val networkSearchType: Int =
                config.getLong2("network_search_type", 2L).toInt()
            if (networkSearchType != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "network_search_type",
                    0
                )
            ) {
                SearchConfig.getPrefs().putInt("network_search_type", networkSearchType);
            }
            val aiAnswerSwitch = config.getLong2(
                "ai_answer_switch",
                0L
            ).toInt()
            // -1 marks SearchConfig.cachedAiSwitchType as not yet loaded. Only then is it filled
            // from the ai_answer_switch_type preference; later calls compare against the cached
            // value without reading prefs again.
            if (SearchConfig.cachedAiSwitchType == -1) {
                SearchConfig.cachedAiSwitchType = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "ai_answer_switch_type",
                    0
                )
            }
            // The remote key ai_answer_switch is stored under ai_answer_switch_type.
            if (aiAnswerSwitch != SearchConfig.cachedAiSwitchType) {
                SearchConfig.getPrefs().putInt("ai_answer_switch_type", aiAnswerSwitch);
            }
            // Stored under nlp_search_switch, not ai_search_switch. The remote default is 0 and
            // the stored default is 2, so 0 is written on the first update when the remote key is
            // absent.
            val aiSearchSwitch: Int = config.getLong2("ai_search_switch", 0L).toInt()
            if (aiSearchSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "nlp_search_switch",
                    2
                )
            ) {
                SearchConfig.getPrefs().putInt("nlp_search_switch", aiSearchSwitch);
            }
            val locationString2: String = config.getString2(
                "ai_search_banner_time",
                "{\"dayTipAfterClose\":7, \"maxCloseCount\":3}"
            )
            // Both defaults are the same JSON text, so an absent remote key writes nothing. The
            // text is stored without being parsed.
            if (!TextUtils.isEmpty(locationString2) && locationString2 != (SearchConfig.getPrefs().delegate as SharedPreferences).getString(
                    "ai_search_banner_time",
                    "{\"dayTipAfterClose\":7, \"maxCloseCount\":3}"
                )
            ) {
                SearchConfig.getPrefs().putString("ai_search_banner_time", locationString2);
            }
            // Skipped when SimpleGsonUtil.isEmptyJson reports the remote text as empty, so that
            // check, not TextUtils.isEmpty, decides what counts as blank here. The value is stored
            // under sp_remote_config_widget.
            val widegetConfig: String = config.getString2("s_widget_card_switch", "")
            if (!SimpleGsonUtil.isEmptyJson(widegetConfig) && widegetConfig != (SearchConfig.getPrefs().delegate as SharedPreferences).getString(
                    "sp_remote_config_widget",
                    ""
                )
            ) {
                SearchConfig.getPrefs().putString("sp_remote_config_widget", widegetConfig);
            }
            val serviceCardSwitch: String = config.getString2("s_service_card_switch", "")
            if (serviceCardSwitch !== (SearchConfig.getPrefs().delegate as SharedPreferences).getString(
                    "s_service_card_switch",
                    ""
                )
            ) {
                SearchConfig.getPrefs().putString("s_service_card_switch", serviceCardSwitch);
            }

            val bestMatchWaitTime = config.getLong2("best_match_wait_time", 100L).toInt()
            if (bestMatchWaitTime != SearchConfig.getBestMatchWaitTime()) {
                SearchConfig.getPrefs().putInt("best_match_wait_time", bestMatchWaitTime);
            }

            val dataReportPlatform: Int = config.getLong2("data_report_platform", 1L).toInt()
            if (dataReportPlatform != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("data_report_platform", 1)) {
                SearchConfig.getPrefs().putInt("data_report_platform", dataReportPlatform);
            }

            // The remote default is 0 and the stored default is 1, so with no remote key, 0 is
            // written on the first update.
            val keyboardSearchJump: Int = config.getLong2("keyboard_search_jump", 0L).toInt()
            if (keyboardSearchJump != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "keyboard_search_jump",
                    1
                )
            ) {
                SearchConfig.getPrefs().putInt("keyboard_search_jump", keyboardSearchJump);
            }
            val shoppingWaitingTime: Int = config.getLong2("shopping_waiting_time", 2L).toInt()
            if (shoppingWaitingTime != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("shopping_waiting_time", 2)
            ) {
                SearchConfig.getPrefs().putInt("shopping_waiting_time", shoppingWaitingTime);
            }
            // onSearchResult reads this key for the number of shopping goods to load, so a change
            // here takes effect on the next search result.
            val shoppingNum: Int = config.getLong2("s_shopping_num", 10L).toInt()
            if (shoppingNum != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_shopping_num", 10)
            ) {
                SearchConfig.getPrefs().putInt("s_shopping_num", shoppingNum);
            }
            val iconBackRefresh = config.getLong2("icon_back_refresh", 0L).toInt()
            if (iconBackRefresh != SearchConfig.getIconBackRefresh()) {
                SearchConfig.getPrefs().putInt("icon_back_refresh", iconBackRefresh);
            }

            val backHomepageRefreshTime: Int = config.getLong2("back_homepage_refresh_time", 0L).toInt()
            if (backHomepageRefreshTime != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "back_homepage_refresh_time",
                    0
                )
            ) {
                SearchConfig.getPrefs().putInt("back_homepage_refresh_time", backHomepageRefreshTime);
            }

            val nativeBackRefresh: Int = config.getLong2("native_back_refresh", 0L).toInt()
            if (nativeBackRefresh != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("native_back_refresh", 0)
            ) {
                SearchConfig.getPrefs().putInt("native_back_refresh", nativeBackRefresh);
            }

            val correctionAndOrderStrategy: Int = config.getLong2("correction_and_order_strategy", 1L).toInt()
            if (correctionAndOrderStrategy != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "correction_and_order_strategy",
                    1
                )
            ) {
                SearchConfig.getPrefs().putInt("correction_and_order_strategy", correctionAndOrderStrategy);
            }

            val abbreviationStrategy: Int = config.getLong2("abbreviation_strategy", 1L).toInt()
            if (abbreviationStrategy != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("abbreviation_strategy", 1)
            ) {
                SearchConfig.getPrefs().putInt("abbreviation_strategy", abbreviationStrategy);
            }
            val categoriesApplications: Int =
                config.getLong2("categories_applications", 1L).toInt()
            if (categoriesApplications != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "categories_applications",
                    1
                )
            ) {
                SearchConfig.getPrefs().putInt("categories_applications", categoriesApplications);
            }

            val associationApplication: Int = config.getLong2("association_application", 1L).toInt()
            if (associationApplication != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("association_application", 1)
            ) {
                SearchConfig.getPrefs().putInt("association_application", associationApplication);
            }

            val similarityThreshold: Int = config.getLong2("similarity_threshold", 2L).toInt()
            if (similarityThreshold != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("similarity_threshold", 2)
            ) {
                SearchConfig.getPrefs().putInt("similarity_threshold", similarityThreshold);
            }

            val multimodalInputSwitch: Int = config.getLong2("multimodal_input_switch", 2L).toInt()
            if (multimodalInputSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "multimodal_input_switch",
                    2
                )
            ) {
                SearchConfig.getPrefs().putInt("multimodal_input_switch", multimodalInputSwitch);
            }

            val aiFunctionEntryStyle: Int = config.getLong2("ai_function_entry_style", 0L).toInt()
            if (aiFunctionEntryStyle != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("ai_function_entry_style", 0)) {
                SearchConfig.getPrefs().putInt("ai_function_entry_style", aiFunctionEntryStyle);
            }
            val sourceDisplayNumber: Int = config.getLong2("source_display_number", 5L).toInt()
            if (sourceDisplayNumber != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("source_display_number", 5)) {
                SearchConfig.getPrefs().putInt("source_display_number", sourceDisplayNumber);
            }
            val pictureSearchSwitch: Int = config.getLong2("picture_search_switch", 0L).toInt()
            if (pictureSearchSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("picture_search_switch", 0)) {
                SearchConfig.getPrefs().putInt("picture_search_switch", pictureSearchSwitch);
            }
            val keyboardCloseBlank: Int = config.getLong2("keyboard_close_blank", 0L).toInt()
            if (keyboardCloseBlank != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("keyboard_close_blank", 0)) {
                SearchConfig.getPrefs().putInt("keyboard_close_blank", keyboardCloseBlank);
            }
            val personalizedSortSwitch: Boolean =
                config.getBoolean2("personalized_sort_switch_new", false)
            if (personalizedSortSwitch != SearchConfig.isPersonalizedSortEnabled()) {
                SearchConfig.getPrefs().putBoolean("personalized_sort_switch_new", personalizedSortSwitch);
            }

            // sort_strategy is read before hot_strategy but written after it; the two keys are
            // independent, so the order has no effect.
            val sortStrategy = config.getLong2("sort_strategy", 1L).toInt()
            val hotStrategy: Int = config.getLong2("hot_strategy", 1L).toInt()
            if (hotStrategy != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("hot_strategy", 1)) {
                SearchConfig.getPrefs().putInt("hot_strategy", hotStrategy);
            }
            if (sortStrategy != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("sort_strategy", 1)) {
                SearchConfig.getPrefs().putInt("sort_strategy", sortStrategy);
            }
            val tabRefreshTime = config.getLong2("tab_refresh_time", 60L).toInt()
            if (tabRefreshTime != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("tab_refresh_time", 60)
            ) {
                SearchConfig.getPrefs().putInt("tab_refresh_time", tabRefreshTime);
            }
            val spotifySearchSwitch = config.getLong2("spotify_search_switch", 0L).toInt()
            if (spotifySearchSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("spotify_search_switch", 0)) {
                SearchConfig.getPrefs().putInt("spotify_search_switch", spotifySearchSwitch);
            }
            val bookingSearchSwitch = config.getLong2("booking_search_switch", 0L).toInt()
            if (bookingSearchSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("booking_search_switch", 0)) {
                SearchConfig.getPrefs().putInt("booking_search_switch", bookingSearchSwitch);
            }
            val pictureSearchEntryStyle = config.getLong2("picture_search_entry_style", 0L).toInt()
            if (pictureSearchEntryStyle != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "picture_search_entry_style",
                    0
                )
            ) {
                SearchConfig.getPrefs().putInt("picture_search_entry_style", pictureSearchEntryStyle);
            }
            val satisfactionSurveyLink: String = config.getString2("satisfaction_survey_link", "")
            if (!TextUtils.isEmpty(satisfactionSurveyLink) && satisfactionSurveyLink != SearchConfig.getSatisfactionSurveyLink()) {
                SearchConfig.getPrefs().putString("satisfaction_survey_link", satisfactionSurveyLink);
            }
            val voiceInputSwitch: Int =
                config.getLong2("voice_input_switch", 2L).toInt()
            if (voiceInputSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("voice_input_switch", 2)
            ) {
                SearchConfig.getPrefs().putInt("voice_input_switch", voiceInputSwitch);
            }
            val aiAnswerWidgetSwitch: Int =
                config.getLong2("ai_answer_widget_switch", 0L).toInt()
            // The remote default is 0 and the stored default is 2, so 0 is written on the first
            // update when there is no remote key.
            if (aiAnswerWidgetSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("ai_answer_widget_switch", 2)
            ) {
                SearchConfig.getPrefs().putInt("ai_answer_widget_switch", aiAnswerWidgetSwitch);
            }
            val keyboardAutocompleteSwitch = config.getLong2("keyboard_autocomplete_switch", 0L).toInt()
            if (keyboardAutocompleteSwitch != SearchConfig.getKeyboardAutocompleteSwitch()) {
                SearchConfig.getPrefs().putInt("keyboard_autocomplete_switch", keyboardAutocompleteSwitch);
            }
            val inputSuggestionLogic: Int =
                config.getLong2("input_suggestion_logic", 2L).toInt()
            if (inputSuggestionLogic != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("input_suggestion_logic", 2)) {
                SearchConfig.getPrefs().putInt("input_suggestion_logic", inputSuggestionLogic);
            }

            val multiInputGuideSwitch: Int =
                config.getLong2("multi_input_guide_switch", 2L).toInt()
            if (multiInputGuideSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("multi_input_guide_switch", 2)
            ) {
                SearchConfig.getPrefs().putInt("multi_input_guide_switch", multiInputGuideSwitch);
            }

            val aiAnswerSugSwitch: Int = config.getLong2("ai_answer_sug_switch", 0L).toInt()
            if (aiAnswerSugSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("ai_answer_sug_switch", 0)) {
                SearchConfig.getPrefs().putInt("ai_answer_sug_switch", aiAnswerSugSwitch);
            }
            val resultFollowGuideSwitch: Int =
                config.getLong2("result_follow_guide_switch", 2L).toInt()
            if (resultFollowGuideSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("result_follow_guide_switch", 2)
            ) {
                SearchConfig.getPrefs().putInt("result_follow_guide_switch", resultFollowGuideSwitch);
            }
            val aiAppPredictSwitch: Int = config.getLong2("ai_app_predict_switch", 0L).toInt()
            if (aiAppPredictSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("ai_app_predict_switch", 0)) {
                SearchConfig.getPrefs().putInt("ai_app_predict_switch", aiAppPredictSwitch);
            }

            val textStrategy: Int = config.getLong2("text_strategy", 0L).toInt()
            if (textStrategy != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("text_strategy", 0)) {
                SearchConfig.getPrefs().putInt("text_strategy", textStrategy);
            }
            val multimodalStrategy: Int = config.getLong2("multimodal_strategy", 0L).toInt()
            if (multimodalStrategy != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("multimodal_strategy", 0)) {
                SearchConfig.getPrefs().putInt("multimodal_strategy", multimodalStrategy);
            }
            val inputSuggestionCacheLogic: Int =
                config.getLong2("input_suggestion_cache_logic", 0L).toInt()
            if (inputSuggestionCacheLogic != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "input_suggestion_cache_logic",
                    0
                )
            ) {
                SearchConfig.getPrefs().putInt("input_suggestion_cache_logic", inputSuggestionCacheLogic);
            }
            val localRagSwitch = config.getLong2("local_rag_switch", 1L).toInt()
            if (localRagSwitch != SearchConfig.getLocalRagSwitch()) {
                SearchConfig.getPrefs().putInt("local_rag_switch", localRagSwitch);
            }
            // Written on every update without a comparison, like js_engine_config and
            // remote_host_config further down. An absent remote key stores an empty string.
            val localRagHostConfig: String = config.getString2("local_rag_host_config", "")
            SearchConfig.getPrefs().putString("local_rag_host_config", localRagHostConfig);
            // Narrowed to Int and widened back to Long before storing, so only the low 32 bits
            // survive: 4294967301 becomes 5, and values above Int.MAX_VALUE can turn negative.
            val localRagAicrVersion = config.getLong2("local_rag_aicr_version", 0L).toInt().toLong()
            if (localRagAicrVersion != (SearchConfig.getPrefs().delegate as SharedPreferences).getLong("local_rag_aicr_version", 0L)
            ) {
                SearchConfig.getPrefs().putLong("local_rag_aicr_version", localRagAicrVersion);
            }
            val searchHintSwitch = config.getLong2("s_search_hint_switch", 0L).toInt()
            if (searchHintSwitch != SearchConfig.getSearchHintSwitch()) {
                SearchConfig.getPrefs().putInt("s_search_hint_switch", searchHintSwitch);
            }
            // From here on, remote and stored names differ: ai_answer_settings_switch maps to
            // sp_ai_answer_settings_switch, image_search_settings_switch to
            // sp_image_search_settings_switch, and result_page_ai_function to
            // sp_ai_answer_function_scene.
            val aiAnswerSettingsSwitch: Int =
                config.getLong2("ai_answer_settings_switch", 0L).toInt()
            if (aiAnswerSettingsSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "sp_ai_answer_settings_switch",
                    0
                )
            ) {
                SearchConfig.getPrefs().putInt("sp_ai_answer_settings_switch", aiAnswerSettingsSwitch);
            }
            val imageSearchSettingsSwitch: Int =
                config.getLong2("image_search_settings_switch", 2L).toInt()
            if (imageSearchSettingsSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "sp_image_search_settings_switch",
                    2
                )
            ) {
                SearchConfig.getPrefs().putInt("sp_image_search_settings_switch", imageSearchSettingsSwitch);
            }
            val resultPageAiFunction: Int =
                config.getLong2("result_page_ai_function", 0L).toInt()
            if (resultPageAiFunction != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "sp_ai_answer_function_scene",
                    0
                )
            ) {
                SearchConfig.getPrefs().putInt("sp_ai_answer_function_scene", resultPageAiFunction);
            }
            // finder_job_enable is stored as k_remote_config_job_enable.
            val finderJobEnable: Boolean = config.getBoolean2("finder_job_enable", false)
            if (finderJobEnable != (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean(
                    "k_remote_config_job_enable",
                    false
                )
            ) {
                SearchConfig.getPrefs().putBoolean("k_remote_config_job_enable", finderJobEnable);
            }

            // The game icon ad count and position are stored under rc_tab_ names, with defaults of
            // 10 and 1 on both sides.
            val gameIconAdsCount: Int = config.getLong2("s_game_iconads_count", 10L).toInt()
            if (gameIconAdsCount != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("rc_tab_game_icon_ads_count", 10)) {
                SearchConfig.getPrefs().putInt("rc_tab_game_icon_ads_count", gameIconAdsCount);
            }

            val gameIconAdsPosition: Int =
                config.getLong2("s_game_iconads_position", 1L).toInt()
            if (gameIconAdsPosition != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("rc_tab_game_icon_ads_position", 1)) {
                SearchConfig.getPrefs().putInt("rc_tab_game_icon_ads_position", gameIconAdsPosition);
            }
            val aiPicInputMaxDimension: Int =
                config.getLong2("ai_pic_input_max_dimension", 320L).toInt()
            if (aiPicInputMaxDimension != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
                    "ai_pic_input_max_dimension",
                    320
                )
            ) {
                SearchConfig.getPrefs().putInt("ai_pic_input_max_dimension", aiPicInputMaxDimension);
            }
            val hotSwitch: Int = config.getLong2("hot_switch", 0L).toInt()
            if (hotSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("hot_switch", 0)) {
                SearchConfig.getPrefs().putInt("hot_switch", hotSwitch);
            }

            val geminiConfig: Int = config.getLong2("gemini_config", 0L).toInt()
            if (geminiConfig != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("gemini_config", 0)) {
                SearchConfig.getPrefs().putInt("gemini_config", geminiConfig);
            }
            val enableCache: Boolean = config.getBoolean2("enable_cache", false)
            if (enableCache != (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("enable_cache", false)) {
                SearchConfig.getPrefs().putBoolean("enable_cache", enableCache);
            }
            val preLoadBehavior: Int =
                config.getLong2("s_pre_load_behavior", 1L).toInt()
            if (preLoadBehavior != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_pre_load_behavior", 1)) {
                SearchConfig.getPrefs().putInt("s_pre_load_behavior", preLoadBehavior);
            }
            val mergeTimes: Int = config.getLong2("s_merge_times", 3L).toInt()
            if (mergeTimes != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_merge_times", 3)) {
                SearchConfig.getPrefs().putInt("s_merge_times", mergeTimes);
            }
            val desktopPreLoad: Boolean = config.getBoolean2("s_desktop_Pre_load", false)
            if (desktopPreLoad != (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean(
                    "s_desktop_Pre_load",
                    false
                )
            ) {
                SearchConfig.getPrefs().putBoolean("s_desktop_Pre_load", desktopPreLoad);
            }
            val searchJitter: Int = config.getLong2("search_jitter", 200L).toInt()
            if (searchJitter != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("search_jitter", 200)) {
                SearchConfig.getPrefs().putInt("search_jitter", searchJitter);
            }
            val adTestCode: Int = config.getLong2("SEadtestcode", 0L).toInt()
            if (adTestCode != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("SEadtestcode", 0)) {
                SearchConfig.getPrefs().putInt("SEadtestcode", adTestCode);
            }
            // js_engine_config and remote_host_config are overwritten on every update and become
            // empty when the remote key is absent.
            val jsEngineConfig: String = config.getString2("js_engine_config", "")
            SearchConfig.getPrefs().putString("js_engine_config", jsEngineConfig);
            val cacheHosts: String = config.getString2("remote_host_config", "")
            SearchConfig.getPrefs().putString("remote_host_config", cacheHosts);
            // For this key and intention_request_cycle, the remote default is 1 and the stored
            // default is 0, so 1 is written on the first update when the keys are absent.
            val hotRequestCycle: Int = config.getLong2("hot_request_cycle", 1L).toInt()
            if (hotRequestCycle != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("hot_request_cycle", 0)) {
                SearchConfig.getPrefs().putInt("hot_request_cycle", hotRequestCycle);
            }
            val intentionRequestCycle: Int =
                config.getLong2("intention_request_cycle", 1L).toInt()
            if (intentionRequestCycle != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("intention_request_cycle", 0)) {
                SearchConfig.getPrefs().putInt("intention_request_cycle", intentionRequestCycle);
            }
            // Besides being stored, this value gates the browser, device and card updates at the
            // end: they run only when it is false.
            val serverConfigSwitch: Boolean = config.getBoolean2("server_config_switch", false)
            if (serverConfigSwitch != (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean(
                    "global_search_server_config_switch",
                    false
                )
            ) {
                SearchConfig.getPrefs().putBoolean("global_search_server_config_switch", serverConfigSwitch);
            }
            val preDownloadPosition: Int =
                config.getLong2("Spredownload_position", 5L).toInt()
            if (preDownloadPosition != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("Spredownload_position", 5)) {
                SearchConfig.getPrefs().putInt("Spredownload_position", preDownloadPosition);
            }

            val preDownloadScSwitch: Boolean = config.getBoolean2("Spredownload_sc_switch", false)
            if (preDownloadScSwitch != SearchConfig.isSpredownloadScEnabled()) {
                SearchConfig.getPrefs().putBoolean("Spredownload_sc_switch", preDownloadScSwitch);
            }

            val preDownloadAdload = config.getLong2("Spredownload_adload", 5L).toInt()
            if (preDownloadAdload != SearchConfig.getSpredownloadAdload()) {
                SearchConfig.getPrefs().putInt("Spredownload_adload", preDownloadAdload);
            }
            val gameTabMode: Int = config.getLong2("gametab_mode", 1L).toInt()
            if (gameTabMode != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("gametab_mode", 1)) {
                SearchConfig.getPrefs().putInt("gametab_mode", gameTabMode);
            }

            val tiktokWordStyle = config.getLong2("tiktok_word_style", 3L).toInt()
            if (tiktokWordStyle != SearchConfig.getTiktokWordStyle()) {
                SearchConfig.getPrefs().putInt("tiktok_word_style", tiktokWordStyle);
            }

            // A change in this value also clears the matching ever-shown flag, so the two are
            // written together. An unchanged value leaves the flag as it is.
            val tiktokUserConfig = config.getLong2("tiktok_user_config", 0L).toInt()
            if (tiktokUserConfig != SearchConfig.getTiktokUserConfig()) {
                SearchConfig.getPrefs().putInt("tiktok_user_config", tiktokUserConfig);
                SearchConfig.getPrefs().putBoolean("tiktok_ever_shown", false);
            }
            val newsTabAds: Boolean =
                config.getBoolean2("s_newstab_ads", false)
            if (newsTabAds != (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("s_newstab_ads", false)
            ) {
                SearchConfig.getPrefs().putBoolean("s_newstab_ads", newsTabAds);
            }

            val newsTabAdPosition: Int = config.getLong2("s_newstab_adposition", 5L).toInt()
            if (newsTabAdPosition != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_newstab_adposition", 5)) {
                SearchConfig.getPrefs().putInt("s_newstab_adposition", newsTabAdPosition);
            }

            // Both defaults are the text none, so a remote none with nothing stored writes
            // nothing. Empty remote titles are ignored.
            val newsTabTitle: String = config.getString2("s_newstab_tabtitle", "none")
            if (!TextUtils.isEmpty(newsTabTitle) && newsTabTitle != (SearchConfig.getPrefs().delegate as SharedPreferences).getString(
                    "s_newstab_tabtitle",
                    "none"
                )
            ) {
                SearchConfig.getPrefs().putString("s_newstab_tabtitle", newsTabTitle);
            }
            // These values are read on every update but applied only in the block at the end, when
            // server_config_switch is false.
            val firstBrowser: String = config.getString2("firstBrowser", "")
            val secondBrowser: String = config.getString2("secondBrowser", "")
            // When the remote key is absent, the default comes from CommonUtils.isTier3() on this
            // device. The result is stored later as pref_is_pep_device.
            var highEndPhone: Boolean =
                config.getBoolean2("highEndPhone", app.utils.CommonUtils.isTier3())
            // True only for a remote value of exactly 1; 0, 2 or an absent key give false.
            val showGetApps = config.getLong2("showGetApps", 0L) == 1L
            config.getString2("searchSugs", "")
            val sortScriptConfig: String = config.getString2("sortScriptConfig", "")
            val widgetConfig: String = config.getString2("widgetConfig", "")
            val gameTabSwitch = config.getLong2("s_game_tab_switch", 0L).toInt()
            if (gameTabSwitch != SearchConfig.getGameTabSwitch()) {
                SearchConfig.getPrefs().putInt("s_game_tab_switch", gameTabSwitch);
            }
            val gameTabAds: String = config.getString2("s_game_tab_ads", "")
            if (gameTabAds !== (SearchConfig.getPrefs().delegate as SharedPreferences).getString("s_game_tab_ads", "")) {
                SearchConfig.getPrefs().putString("s_game_tab_ads", gameTabAds);
            }
            val widgetServiceMatch: Int = config.getLong2("widget_service_match", 60L).toInt()
            if (widgetServiceMatch != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("widget_service_match", 60)) {
                SearchConfig.getPrefs().putInt("widget_service_match", widgetServiceMatch);
            }

            val searchHintRollTime: Int = config.getLong2("search_hint_roll_time", 5L).toInt()
            if (searchHintRollTime != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("search_hint_roll_time", 5)) {
                SearchConfig.getPrefs().putInt("search_hint_roll_time", searchHintRollTime);
            }

            val searchHintClickTime: Int = config.getLong2("search_hint_click_time", 3L).toInt()
            if (searchHintClickTime != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("search_hint_click_time", 3)) {
                SearchConfig.getPrefs().putInt("search_hint_click_time", searchHintClickTime);
            }
            val moreAppsSortStrategy =
                config.getLong2("moreapps_sort_strategy", 1L).toInt()
            if (moreAppsSortStrategy != SearchConfig.getMoreAppsSortStrategy()) {
                SearchConfig.getPrefs().putInt("moreapps_sort_strategy", moreAppsSortStrategy);
            }
            val adsCarousel: Int = config.getLong2("s_ads_carouse", 0L).toInt()
            if (adsCarousel != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_ads_carouse", 0)) {
                SearchConfig.getPrefs().putInt("s_ads_carouse", adsCarousel);
            }

            val nativeAdsCount: Int = config.getLong2("s_native_ads_count", 1L).toInt()
            if (nativeAdsCount != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_native_ads_count", 1)) {
                SearchConfig.getPrefs().putInt("s_native_ads_count", nativeAdsCount);
            }
            val waitingTime: Int = config.getLong2("s_waiting_time", 3L).toInt()
            if (waitingTime != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("s_waiting_time", 3)) {
                SearchConfig.getPrefs().putInt("s_waiting_time", waitingTime);
            }
            val shortcutIconAds = config.getLong2("shortcut_iconads", 0L).toInt()
            if (shortcutIconAds != (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("shortcut_iconads", 0)) {
                SearchConfig.getPrefs().putInt("shortcut_iconads", shortcutIconAds);
            }
            // Compared against AppUtils.getSearchCountryLanguageStrategy, but written to
            // VocabularyConfig.vocabularyPrefs rather than SearchConfig.getPrefs().
            val searchCountryLanguageStrategy: Int =
                config.getLong2("search_country_language_strategy", 1L).toInt()
            if (searchCountryLanguageStrategy != AppUtils.getSearchCountryLanguageStrategy()) {
                VocabularyConfig.vocabularyPrefs.putInt("search_country_language_strategy", searchCountryLanguageStrategy);
            }
            // JSON like {"light": 40, "dark": 60}, stored as "light,dark"
            val backgroundOpacity: String = config.getString2(
                "background_opacity",
                "{\"light\": 40, \"dark\": 60}"
            )
            // These fallbacks are what gets stored when the JSON cannot be parsed, and they match
            // the stored default of 40,60 below.
            var light = 40
            var dark = 60
            var innerException: Exception? = null
            // Worked cases: {"light": 50, "dark": 70} gives 50,70. {"light": 120, "dark": 30}
            // gives 40,30, since 120 is outside 0..100. A missing light key makes get return null,
            // so asInt throws and both defaults stay. Text that is not a JSON object throws from
            // asJsonObject, with the same result.
            try {
                val asJsonObject: JsonObject =
                    JsonParser.parseString(backgroundOpacity.trim()).asJsonObject
                val lightValue: Int = asJsonObject.get("light").asInt
                try {
                    // Read in its own try so that a bad dark value still lets a valid light value
                    // through.
                    val darkValue: Int = asJsonObject.get("dark").asInt
                    // Out-of-range values such as -5 or 101 are ignored one by one, so the other
                    // value can still be taken.
                    if (lightValue in 0..100) {
                        light = lightValue
                    }
                    if (darkValue in 0..100) {
                        dark = darkValue
                    }
                } catch (e: Exception) {
                    // A missing or non-numeric dark keeps 60 while light is still taken from the
                    // JSON when it is within 0..100.
                    if (lightValue in 0..100) {
                        light = lightValue
                    }
                    innerException = e
                }
            } catch (e: Exception) {
                innerException = e
            }
            // A parse failure is only logged as a warning. The method continues and stores
            // whatever light and dark hold at this point.
            if (innerException != null) {
                Logger2.w(
                    GlobalSearchRemoteConfig,
                    "checkHyperMaterialForSearchActivityViewParent:$innerException"
                )
            }
            val opacity = light.toString() + "," + dark
            // With nothing stored, the default 40,60 equals the parser fallbacks, so a missing or
            // broken remote value writes nothing on a fresh install.
            if (opacity != (SearchConfig.getPrefs().delegate as SharedPreferences).getString("background_opacity", "40,60")) {
                SearchConfig.getPrefs().putString("background_opacity", opacity);
            }
            // Unlike most string keys above, there is no emptiness check here, so an empty remote
            // value is compared and stored as it is.
            val locationString5: String = config.getString2("searchbox_location", "0")
            if (locationString5 != SearchConfig.getSearchboxLocation()) {
                SearchConfig.getPrefs().putString("searchbox_location", locationString5);
            }
            // Kept as a Long throughout, so no 32-bit narrowing applies to this interval.
            val adRequestInterval = config.getLong2("s_search_adRequestInterval", 1000L)
            if (adRequestInterval != (SearchConfig.getPrefs().delegate as SharedPreferences).getLong(
                    "s_search_adRequestInterval",
                    1000L
                )
            ) {
                SearchConfig.getPrefs().putLong("s_search_adRequestInterval", adRequestInterval);
            }
            // Uses the serverConfigSwitch just read from the remote config, not the stored
            // preference, so turning the switch on takes effect in the same update and skips this
            // block.
            if (!serverConfigSwitch) {
                // Empty browser names are skipped, so this block can replace the stored browsers
                // but never clear them.
                if (!TextUtils.isEmpty(firstBrowser) && firstBrowser != (SearchConfig.getPrefs().delegate as SharedPreferences).getString(
                        "pref_first_browser",
                        ""
                    )
                ) {
                    SearchConfig.getPrefs().putString("pref_first_browser", firstBrowser);
                }
                if (!TextUtils.isEmpty(secondBrowser) && secondBrowser != (SearchConfig.getPrefs().delegate as SharedPreferences).getString(
                        "pref_second_browser",
                        ""
                    )
                ) {
                    SearchConfig.getPrefs().putString("pref_second_browser", secondBrowser);
                }
                // The highEndPhone value, which may be the isTier3 default, is compared through
                // SearchConfig.isPepDevice and stored under pref_is_pep_device.
                if (highEndPhone != SearchConfig.isPepDevice()) {
                    SearchConfig.getPrefs().putBoolean("pref_is_pep_device", highEndPhone);
                }
                if (showGetApps != (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean(
                        "pref_show_getapps",
                        false
                    )
                ) {
                    SearchConfig.getPrefs().putBoolean("pref_show_getapps", showGetApps);
                }
                // These two are forwarded on every update while the switch is off, with no
                // comparison against a previous value, as long as isEmptyJson reports the JSON as
                // non-empty.
                if (!SimpleGsonUtil.isEmptyJson(sortScriptConfig)) {
                    CardManager.updateCardConfig(sortScriptConfig)
                }
                if (!SimpleGsonUtil.isEmptyJson(widgetConfig)) {
                    VocabularyRequestApi.updateWidgetVocabulary(widgetConfig)
                }
            }
        }
    }

    companion object {

        /**
         * Deletes the emoji spans around the cursor of [editable] when text around it is deleted.
         *
         * @param beforeLength number of characters to delete before the cursor
         * @param afterLength number of characters to delete after the cursor
         * @param inCodePoints whether the lengths count code points instead of chars
         * @return whether an emoji span was deleted
         */
        @JvmStatic
        fun deleteEmojiAround(
            ic: android.view.inputmethod.InputConnection,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            // Returns false without touching the text when the editable is null or either length
            // is negative.
            if (editable == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart: Int = Selection.getSelectionStart(editable)
            val selectionEnd: Int = Selection.getSelectionEnd(editable)
            // Works only with a collapsed cursor. No cursor (-1) or a selected range returns
            // false.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            val beforeEmojiStart: Int
            val afterEmojiEnd: Int
            // Code-point mode turns the requested counts into char offsets by walking over
            // surrogate pairs and gives up on a broken pair. Char mode, in the else branch, only
            // clamps.
            if (inCodePoints) {
                val remaining = Math.max(beforeLength, 0)
                val textLength = editable.length
                // -1 signals an invalid start. The walk cannot produce a valid offset when the
                // cursor lies past the end of the text.
                beforeEmojiStart =
                    if (selectionStart < 0 || textLength < selectionStart || remaining < 0) {
                        -1
                    } else {
                        // walk backwards by code points, a surrogate pair counts once
                        var waitingHighSurrogate = false
                        var remainingC = remaining
                        var index = selectionStart
                        var res = -1
                        // Trace for the letter a followed by one emoji (a high and a low
                        // surrogate), cursor 3, beforeLength 1. Index 2 is a low surrogate, so
                        // waitingHighSurrogate is set. Index 1 is the high half, which uses up the
                        // one code point. The next pass sees 0 remaining and returns 1, the start
                        // of the emoji.
                        while (true) {
                            if (remainingC == 0) {
                                res = index
                                break
                            }
                            index--
                            if (index < 0) {
                                // Running past the start of the text ends the walk at 0 with fewer
                                // code points than requested, unless it stopped inside a pair,
                                // which leaves -1.
                                if (!waitingHighSurrogate) {
                                    res = 0
                                }
                                break
                            }
                            val chatAt = editable[index]
                            // A low surrogate not preceded by a high one is a broken pair. The
                            // loop stops with res still -1, which makes the method return false.
                            if (waitingHighSurrogate) {
                                if (!chatAt.isHighSurrogate()) {
                                    break
                                }
                                remainingC--
                                waitingHighSurrogate = false
                            } else if (!chatAt.isSurrogate()) {
                                remainingC--
                            } else if (chatAt.isHighSurrogate()) {
                                // A high surrogate met with no low half after it is also treated
                                // as broken, and the walk ends with -1.
                                break
                            } else {
                                waitingHighSurrogate = true
                            }
                        }
                        res
                    }
                // The forward walk mirrors the backward one: a high surrogate waits for its low
                // half, and only a complete pair counts as one code point.
                var remainingAfter = Math.max(afterLength, 0)
                val endTextLength = editable.length
                afterEmojiEnd =
                    if (selectionEnd < 0 || endTextLength < selectionEnd || remainingAfter < 0) {
                        -1
                    } else {
                        // walk forwards by code points, a surrogate pair counts once
                        var waitingLowSurrogate = false
                        var endIndex = selectionEnd
                        var result = -1
                        // Trace for an emoji followed by b, cursor 0, afterLength 1. Index 0 is
                        // the high half, so endIndex becomes 1 and the walk waits. Index 1 is the
                        // low half, so the count drops to 0 and endIndex becomes 2, returned as
                        // the end just past the emoji.
                        while (true) {
                            if (remainingAfter == 0) {
                                result = endIndex
                                break
                            }
                            // Reaching the end of the text early clamps the result to the text
                            // length, unless a high surrogate is still waiting for its low half,
                            // which gives -1.
                            if (endIndex >= endTextLength) {
                                if (!waitingLowSurrogate) {
                                    result = endTextLength
                                }
                                break
                            }
                            val chatAt = editable[endIndex]
                            if (waitingLowSurrogate) {
                                if (!chatAt.isLowSurrogate()) {
                                    break
                                }
                                remainingAfter--
                                endIndex++
                                waitingLowSurrogate = false
                            } else if (!chatAt.isSurrogate()) {
                                remainingAfter--
                                endIndex++
                            } else if (chatAt.isLowSurrogate()) {
                                // A low surrogate with no high half before it stops the walk with
                                // -1.
                                break
                            } else {
                                endIndex++
                                waitingLowSurrogate = true
                            }
                        }
                        result
                    }
                // If either walk fails, at a broken pair or a bad cursor, the method returns
                // before any span lookup.
                if (beforeEmojiStart == -1 || afterEmojiEnd == -1) {
                    return false
                }
            } else {
                // Char mode clamps to the text: cursor 2 with beforeLength 5 starts at 0, and
                // cursor 8 with afterLength 10 in a 10-char text ends at 10.
                beforeEmojiStart = Math.max(selectionStart - beforeLength, 0)
                afterEmojiEnd = Math.min(selectionEnd + afterLength, editable.length)
            }
            // A range touching no EmojiSpan deletes nothing and returns false, even when the
            // lengths are positive.
            val delBys = editable.getSpans(beforeEmojiStart, afterEmojiEnd, EmojiSpan::class.java)
            if (delBys == null || delBys.isEmpty()) {
                return false
            }
            // The range grows to cover the whole of every EmojiSpan that touches it, so a span that
            // is only partly inside is still removed entirely.
            var minX = beforeEmojiStart
            var maxX = afterEmojiEnd
            // Example: an EmojiSpan over 4..6 and cursor 6 with beforeLength 1 in char mode give
            // the range 5..6. The loop widens it to 4..6, so both chars of the emoji are deleted.
            for (delBy in delBys) {
                val ss: Int = editable.getSpanStart(delBy)
                val se: Int = editable.getSpanEnd(delBy)
                minX = Math.min(ss, minX)
                maxX = Math.max(se, maxX)
            }
            // Clamped again so the widened range stays within the current text bounds before the
            // delete.
            val start = Math.max(minX, 0)
            val end = Math.min(maxX, editable.length)
            // The batch edit wraps the delete so the connection treats it as a single edit; the
            // text itself is changed on the editable directly.
            ic.beginBatchEdit()
            editable.delete(start, end)
            ic.endBatchEdit()
            return true
        }

        /**
         * Builds a fresh, stateless helper. Only getPackageName is called on shortcutInfo, and
         * nothing from it ends up in the returned object. MethodRecorder.i and MethodRecorder.o
         * wrap the body with the same id, so any new early return must still reach the o call.
         */
        @JvmStatic
        fun createFromLaunch(shortcutInfo: FunctionLaunch): GlobalSearchHelper {
            MethodRecorder.i(14383)
            val componentName: GlobalSearchHelper = GlobalSearchHelper()
            shortcutInfo.getPackageName()
            MethodRecorder.o(14383)
            return componentName
        }

        // true for end-to-end headers, false for hop-by-hop ones
        @JvmStatic
        fun isHopByHopHeader(headerName: String?): Boolean {
            // Compares case-insensitively against eight names. keep-alive or TRANSFER-ENCODING
            // give false, Content-Type gives true, and a null name matches none of them, so it
            // also gives true.
            return (!"Connection".equals(headerName, ignoreCase = true) &&
                    !"Keep-Alive".equals(headerName, ignoreCase = true) && !"Proxy-Authenticate".equals(headerName, ignoreCase = true) &&
                    !"Proxy-Authorization".equals(headerName, ignoreCase = true) && !"TE".equals(headerName, ignoreCase = true) &&
                    !"Trailers".equals(headerName, ignoreCase = true) && !"Transfer-Encoding".equals(
                headerName,
                ignoreCase = true
            ) &&
                    !"Upgrade".equals(headerName, ignoreCase = true))
        }

        @JvmStatic
        fun isWithinCornerLimit(
            size: Float,
            first: Float,
            second: Float,
            smoothing: Double
        ): Boolean {
            // The bound grows with smoothing. Smoothing 0.6 gives a factor of about 1.276, so
            // first 10 and second 10 allow sizes up to about 25.52, and 26 fails. With smoothing
            // 0, the bound is just first + second. The Float 0.46 is widened to Double, so the
            // factor is not exactly 0.46.
            return size <= (smoothing * 0.46f + 1.0) * (first + second)
        }

        @JvmStatic
        fun isWithinRadiusLimit(
            size: Float,
            first: Float,
            second: Float,
            smoothing: Double
        ): Boolean {
            // Same bound as isWithinCornerLimit: size must not exceed (1 + 0.46 × smoothing) ×
            // (first + second). For smoothing 1, first 4 and second 6, the limit is about 14.6.
            return size <= (smoothing * 0.46f + 1.0) * (first + second)
        }
    }
}
