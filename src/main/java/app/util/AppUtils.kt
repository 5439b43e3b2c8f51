/*
 * Collects static helpers in a companion object, exposed to Java through @JvmStatic and @JvmField:
 * analytics wrappers, device and UI queries, and preference accessors for the cricket widget. The
 * cricket helpers key most preferences by widget id. They share sourceCache, a lazily built map
 * from tournament slug to content source, which getTournamentSource, loadTournamentSourceCache and
 * refreshTournamentCache fill and which is saved back as JSON in preferences. Parsing helpers turn
 * stored JSON strings into match and tournament lists, and broadcast helpers tell the widget
 * provider to refresh. The remaining helpers stand alone: download range handling, HTTP
 * enqueueing, RxJava error routing, an unsigned decimal parser, SQLite argument binding and
 * reflective View calls.
 */
package app.util

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RemoteViews
import androidx.appcompat.app.MultiContextTask
import androidx.camera.core.impl.utils.executor.createHttpClient
import transport.HttpResponse2Thread
import io.reactivex.Scheduler as TaskScheduler
import app.search.config.AppLaunchTracer
import app.search.config.InstallationIdUtil
import app.search.config.RelatedSearchConfig
import androidx.sqlite.db.SupportSQLiteProgram
import coroutines.ValvaLorManager
import okhttp3.internal.delimiterOffset
import app.tracking.util.AbstractTrackingDecoder
import app.util4.Logger2
import app.util4.ReflectUtil
import app.util4.TaskExecutor
import app.view.ViewUtils
import com.mibefen.sdk.R
import com.bumptech.glide.PrefHelpers
import app.toggles.ToggleMediator
import com.mi.selletec.ui.globalsearch.privacy.PrivacyCloseDialogClickListener
import com.mi.selletec.ui.globalsearch.privacy.PrivacyGuideClickListener
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.picker.repository.cache.PickerFilter
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.cricket.CricketWidgetProvider
import com.mi.globalminusscreen.service.cricket.pojo.Match
import com.mi.globalminusscreen.service.cricket.pojo.MatchList
import com.mi.globalminusscreen.service.cricket.pojo.Tournament
import com.mi.globalminusscreen.service.cricket.pojo.TournamentList
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItemBean
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.xiaomi.downloader.service.RangeSupport
import com.mi.globalminusscreen.valvalor.service.TaskActionRunnable
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import miuix.appcompat.app.k_2
import org.json.JSONObject

abstract class AppUtils {

    companion object {

        /** Logs the parameters that have a value under eventName. */
        @JvmStatic
        fun trackEventWithFilteredParams(eventName: String, params: Map<String?, Any?>) {
            // Entries with a null key are dropped as well as null values, so {a=1, null=2, b=null}
            // logs only a=1.
            val filtered = HashMap<String, Any?>()
            for ((key, value) in params) {
                if (key != null && value != null) filtered[key] = value
            }
            AnalyticsTracker.getInstance().logEventWithMap(eventName, filtered)
        }

        @JvmStatic
        fun trackEvent(eventName: String) {
            // A null bundle logs the event with no parameters.
            AnalyticsTracker.getInstance().logEvent(null, eventName)
        }

        /** The follow-up guide under an AI answer was used; action says how. */
        @JvmStatic
        fun trackResultFollowGuide(action: String) {
            val properties = HashMap<String, String>()
            properties["action"] = action
            // Goes through AiSearchTracker, not AnalyticsTracker, with one parameter named action.
            app.tracking2.AiSearchTracker.trackEvent("result_follow_guide", properties)
        }

        @JvmStatic
        fun getDrawable(context: Context, resId: Int): android.graphics.drawable.Drawable? =
            androidx.core.content.ContextCompat.getDrawable(context, resId)

        @JvmStatic
        fun getMarketName(): String? = app.common3.CommonUtils.getMarketName()

        @JvmStatic
        fun getOsVersionName(): String? = app.common3.CommonUtils.getOsVersionName()

        /**
         * A null region becomes the empty string, so callers never see null.
         */
        @JvmStatic
        fun getRegion(): String = app.common3.CommonUtils.getRegion() ?: ""

        /**
         * The JvmName gives the getter a Java name that differs from the static getRegion(), so
         * the two JVM methods don't clash.
         */
        val region: String
            @JvmName("getRegionValue")
            get() = getRegion()

        @JvmStatic
        fun getLanguage2(): String = java.util.Locale.getDefault().language

        @JvmStatic
        fun isNetworkConnected(context: Context?): Boolean = app.utils.CommonUtils.isNetworkConnected(context)

        @JvmStatic
        fun isDarkMode(context: Context): Boolean = app.util4.DeviceUtils2.isDarkMode(context)

        /**
         * Same answer as isDarkMode; kept as a second name.
         */
        @JvmStatic
        fun isNightMode(context: Context): Boolean = isDarkMode(context)

        @JvmStatic
        fun hideKeyboard(context: Context, windowToken: android.os.IBinder?) {
            // If the service lookup yields null, nothing happens; flags 0 requests no special hide
            // behaviour.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager?
            imm?.hideSoftInputFromWindow(windowToken, 0)
        }

        @JvmStatic
        fun postOnMain(task: Runnable) {
            // Each call makes a new Handler on the main looper. Even on the main thread, the task
            // runs later as a queued message rather than inline.
            android.os.Handler(android.os.Looper.getMainLooper()).post(task)
        }

        /** The window that hosts the cards now: the launcher overlay or the app's own activity. */
        @JvmStatic
        fun getCurrentHost(): Any? = app.json.CardManager.getOverlay()

        /** A pressed view dims, and returns to full opacity when released. */
        @JvmStatic
        fun applyPressEffect(view: android.view.View?) {
            // Replaces any touch listener the view already had; a null view is ignored.
            view?.setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    android.view.MotionEvent.ACTION_DOWN -> v.alpha = 0.6f
                    android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> v.alpha = 1f
                }
                // Returning false leaves the event unconsumed, so the view's click and long-press
                // handling still runs after the alpha change.
                false
            }
        }

        /** The memory figures of the security center's widget provider. */
        @JvmStatic
        fun queryMemoryData(context: Context) = app.bridge.CommonUtils.getMemoryInfo(context)

        /** Whether the device is fully managed by an organisation; from names the caller in the log. */
        @JvmStatic
        fun checkFullyManaged(context: Context, from: String): Boolean {
            val managed = app.util4.DeviceUtils2.isDeviceManaged(context)
            Logger2.info(TAG, "checkFullyManaged from $from: $managed")
            return managed
        }

        /** The popular game list last loaded, and whether a load is still running. */
        @JvmField
        var cachedGameList: List<*>? = null

        @JvmField
        var gameList: List<*>? = null

        @JvmField
        var loadingConfig: Boolean = false

        /**
         * For example, widget 7 gives "cricket_fav_tournament_name_7".
         */
        @JvmStatic
        fun getFavTournamentNameKey(appWidgetId: Int): String = favTournamentNameKey(appWidgetId)

        /** Logs a one-parameter event: key = value, under eventName. */
        @JvmStatic
        fun trackEvent(key: String?, value: String?, eventName: String) {
            val bundle = Bundle()
            // Bundle accepts a null key or value, so both are passed through as given.
            bundle.putString(key, value)
            AnalyticsTracker.getInstance().logEvent(bundle, eventName)
        }

        /** Logs bundle as eventName and closes methodId. */
        @JvmStatic
        fun trackEvent(methodId: Int, eventName: String, bundle: Bundle?) {
            // setFillInIntentSafely calls MethodRecorder.i(14055) just before passing 14055 here,
            // so that pair brackets this logging call.
            AnalyticsTracker.getInstance().logEvent(bundle, eventName)
            MethodRecorder.o(methodId)
        }

        @JvmStatic
        fun trackEventWithParam(eventName: String, key: String, value: String?) =
            app.util3.AppUtils.trackEventWithParam(eventName, key, value)

        @JvmStatic
        fun trackEventWithParams(eventName: String, params: Map<String, *>) =
            app.util3.AppUtils.trackEventWithParams(eventName, params)

        @JvmStatic
        fun logBoolean(s: String, tag: String, flag: Boolean) = app.util3.AppUtils.logBoolean(s, tag, flag)

        @JvmStatic
        fun isRtlLayout(): Boolean = app.util3.AppUtils.isRtlLayout()

        @JvmStatic
        fun isPackageInstalled(context: Context, packageName: String?): Boolean =
            com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageInstalled(context, packageName)

        @JvmStatic
        fun reportSearchDwellTime() = app.common3.CommonUtils.reportSearchDwellTime()
        /**
         * Shared log tag for the cricket helpers and checkFullyManaged.
         */
        val TAG = "Cricket-Utils"
        /**
         * Null means not loaded yet; getTournamentSource and refreshTournamentCache test for null
         * to trigger loadTournamentSourceCache.
         */
        @JvmField
        var sourceCache: ConcurrentHashMap<String?, String?>? = null
        /**
         * Cached value of the system property read by isTier3Device; empty means it has not been
         * read successfully.
         */
        var rsaFeature: String? = null

        @JvmStatic
        fun getAppContext(context: Context): Context {
            MethodRecorder.i(13648)
            // Always returns the application context, so it can be held without keeping an
            // Activity alive.
            val result = context.applicationContext

            MethodRecorder.o(13648)
            return result
        }

        fun favTournamentKey(appWidgetId: Int): String {
            MethodRecorder.i(13622)
            // Widget 12 gives "cricket_fav_tournament_12"; getFavTournament and
            // updateFavTournament both use this key, so they stay in step.
            val result = "cricket_fav_tournament_" + appWidgetId

            MethodRecorder.o(13622)
            return result
        }

        @JvmStatic
        fun getFavTournament(appWidgetId: Int): String {
            MethodRecorder.i(13618)
            Logger2.debug(TAG, "getCricketFavTournament : appWidgetId = $appWidgetId")
            // Falls back to "featured" when nothing is stored for this widget.
            val favTournament =
                PrefHelpers.getString(
                    favTournamentKey(appWidgetId),
                    "featured"
                )

            MethodRecorder.o(13618)
            return favTournament
        }

        @JvmStatic
        fun getFavTournamentId(): String {
            MethodRecorder.i(13621)
            // Reads the key with no widget id appended, and returns "featured" both when it is
            // absent and when it is stored empty.
            val str = PrefHelpers.getString("cricket_fav_tournament_")
            val result =
                if (TextUtils.isEmpty(str)) "featured" else str

            MethodRecorder.o(13621)
            return result
        }

        fun favTournamentNameKey(appWidgetId: Int): String {
            MethodRecorder.i(13626)
            // Separate from favTournamentKey, so the display name is stored apart from the id.
            val result = "cricket_fav_tournament_name_" + appWidgetId

            MethodRecorder.o(13626)
            return result
        }

        @JvmStatic
        fun getFavTournamentName(appWidgetId: Int): String {
            MethodRecorder.i(13623)
            Logger2.debug(TAG, "getCricketFavTournamentName : appWidgetId = $appWidgetId")
            // The default name "Featured" is the display form of the default id "featured" used by
            // getFavTournament.
            val favTournament =
                PrefHelpers.getString(
                    favTournamentNameKey(appWidgetId),
                    "Featured"
                )

            MethodRecorder.o(13623)
            return favTournament
        }

        fun getRequestTimestamp(appWidgetId: Int): Long {
            MethodRecorder.i(13609)
            // Returns 0 when this widget has never recorded a request. The key string must match
            // the one in updateRequestTimestamp.
            val timestamp =
                PrefHelpers.getLong(
                    "timestamp_cricket_request_time_" + appWidgetId,
                    0L
                )

            MethodRecorder.o(13609)
            return timestamp
        }

        @JvmStatic
        fun updateRequestTimestamp(appWidgetId: Int, timestamp: Long) {
            MethodRecorder.i(13610)
            Logger2.debug(
                TAG,
                "updateRequestTimeStamp $timestamp, appWidgetId = $appWidgetId"
            )
            // Overwrites any earlier time for the same widget.
            PrefHelpers.putLong(
                "timestamp_cricket_request_time_" + appWidgetId,
                timestamp
            )

            MethodRecorder.o(13610)
        }

        @JvmStatic
        fun updateFavTournament(appWidgetId: Int, favTournament: String) {
            MethodRecorder.i(13619)
            Logger2.debug(
                TAG,
                "updateCricketFavTournament appWidgetId = " + appWidgetId + ",favTournament = " + favTournament
            )
            // Only the id is written here; the display name under favTournamentNameKey is not
            // updated by this method.
            PrefHelpers.putString(
                favTournamentKey(appWidgetId),
                favTournament
            )

            MethodRecorder.o(13619)
        }

        fun reportSearchClick(
            currentQuery: String?,
            clickQuery: String?,
            type: Int?
        ) {
            // Null queries are sent as empty strings; unlike reportSearchAction, this sets action
            // to "2" and adds both queries.
            val event: app.tracking.TrackingEvent = RelatedSearchConfig()
            (event.i_2 as HashMap<String, Any?>)["type"] = type
            event.y("action", "2")
            event.y("current_query", currentQuery ?: "")
            event.y("click_query", clickQuery ?: "")
            app.tracking.TrackingEvent.w(event, 3)
        }

        fun reportSearchAction(action: Int) {
            // Same event class as reportSearchClick, with action "1" and no query fields.
            val event: app.tracking.TrackingEvent = RelatedSearchConfig()
            (event.i_2 as HashMap<String, Any?>)["type"] = action
            event.y("action", "1")
            app.tracking.TrackingEvent.w(event, 3)
        }

        @JvmStatic
        fun reportValidSearchQuery(query: String) {
            val event: app.tracking.TrackingEvent = AppLaunchTracer("valid_search_query")
            event.y("query", query)
            // The session id comes from InstallationIdUtil's cached hashed id, requested with
            // false.
            val sessionId = InstallationIdUtil.getCachedHashedId(false)
            event.y("search_session_id", sessionId)
            app.tracking.TrackingEvent.w(event, 3)
        }

        @JvmStatic
        fun getSource(result: String?): String {
            MethodRecorder.i(13655)

            // The default source name is returned for a null or empty input, for text that is not
            // a JSON object, and for an object without a source field.
            var source = "Sportskeeda"
            if (!TextUtils.isEmpty(result)) {
                try {
                    // optString supplies the fallback when the field is missing; the catch covers
                    // malformed JSON.
                    source = JSONObject(result)
                        .optString("source", "Sportskeeda")
                } catch (ignored: Exception) {
                }
            }

            MethodRecorder.o(13655)
            return source
        }

        fun buildSourceBundle(appWidgetId: Int): Bundle {
            MethodRecorder.i(13653)
            val bundle = Bundle()

            MethodRecorder.i(13654)
            // Looks up the source of the tournament this widget currently follows, which may
            // trigger the lazy cache load.
            val cpSource = getTournamentSource(getFavTournament(appWidgetId))
            MethodRecorder.o(13654)
            // The key is added only for a non-empty source, so the bundle can come back empty.
            if (!TextUtils.isEmpty(cpSource)) {
                bundle.putString("cri_source", cpSource)
            }

            MethodRecorder.o(13653)
            return bundle
        }

        fun recordAdPreloadClickTime() {
            MethodRecorder.i(13652)
            // Stores the click time in milliseconds under a fixed key, then logs two click events
            // asynchronously.
            PrefHelpers.putLong(
                "last_time_item_click_for_ad_preload",
                System.currentTimeMillis()
            )
            TrackReporter.trackEventAsyncByName("cm_item_click")
            TrackReporter.trackEventAsyncByName("item_click")

            MethodRecorder.o(13652)
        }

        fun buildSettingUri(appWidgetId: String): Uri {
            MethodRecorder.i(13650)
            // Builds a "cricket" scheme URI with path "setting", carrying the widget id as text
            // under the EXTRA_APPWIDGET_ID parameter name.
            val uri = Uri.Builder().scheme("cricket")
                .authority("com.mi.globalminusscreen")
                .path("setting")
                .appendQueryParameter(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId
                )
                .build()
            MethodRecorder.o(13650)
            return uri
        }

        @JvmStatic
        fun sendWidgetUpdateBroadcast(appWidgetId: Int, context: Context) {
            MethodRecorder.i(13651)
            // The explicit component makes the broadcast reach only CricketWidgetProvider.
            val intent = Intent("miui.appwidget.action.APPWIDGET_UPDATE")
            intent.setComponent(
                ComponentName(
                    context,
                    CricketWidgetProvider::class.java
                )
            )
            // The provider reads this extra to know which widget instance to update.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            context.sendBroadcast(intent)

            MethodRecorder.o(13651)
        }

        fun formatPublishTime(bean: NewsFeedItemBean): String {
            MethodRecorder.i(3350)

            // A publish time of 0 is treated as unknown and yields an empty label.
            if (bean.publishTime == 0L) {
                MethodRecorder.o(3350)
                return ""
            }

            // Elapsed milliseconds. A publish time in the future gives a negative value, which
            // falls into the "just now" branch.
            val residue =
                System.currentTimeMillis() - bean.publishTime

            var publishTimeText = ""
            val res = PAApplication.instance.resources

            // The thresholds are 3 minutes, 1 hour, 1 day and 7 days in milliseconds. For example,
            // 150,000 ms gives "just now" and 7,200,000 ms gives the 2-hours plural.
            if (residue < 180000L) {
                publishTimeText = res.getString(R.string.just_now)
            } else if (residue < 3600000L) {
                // Integer division truncates: 2,700,000 ms gives 45 minutes and 2,759,999 ms also
                // gives 45.
                val minutes = (residue / 60000L).toInt()
                publishTimeText = res.getQuantityString(
                    R.plurals.mins_ago,
                    minutes,
                    minutes
                )
            } else if (residue < 86400000L) {
                val hours = (residue / 3600000L).toInt()
                publishTimeText = res.getQuantityString(
                    R.plurals.hours_ago,
                    hours,
                    hours
                )
            } else if (residue < 604800000L) {
                val days = (residue / 86400000L).toInt()
                publishTimeText = res.getQuantityString(
                    R.plurals.days_ago,
                    days,
                    days
                )
            } else {
                // Items older than 7 days show an absolute date, formatted with the pattern from
                // resources.
                val simpleDateFormat = SimpleDateFormat()
                simpleDateFormat.applyPattern(
                    PAApplication.instance
                        .getString(R.string.publish_date_pattern)
                )
                // A negative publish time leaves the label empty.
                if (bean.publishTime > 0) {
                    publishTimeText = simpleDateFormat.format(bean.publishTime)
                }
            }

            MethodRecorder.o(3350)
            return publishTimeText
        }

        @Synchronized
        fun getTournamentSource(tournamentId: String?): String {
            MethodRecorder.i(13627)
            // The first caller builds the map; the method is synchronized, so concurrent callers
            // wait instead of loading twice.
            if (sourceCache == null) {
                loadTournamentSourceCache()
            }

            // A null or empty id skips the lookup and returns the default source name.
            if (TextUtils.isEmpty(tournamentId)) {
                MethodRecorder.o(13627)
                return "Sportskeeda"
            }

            // Ids missing from the map also get the default source name.
            val source: String =
                sourceCache!!.getOrDefault(tournamentId, "Sportskeeda")!!
            MethodRecorder.o(13627)
            return source
        }

        // Builds the tournament-to-source map from the saved map and the cached tournament list.
        @Synchronized
        fun loadTournamentSourceCache() {
            MethodRecorder.i(13628)
            // A second call finds the map already built and returns at once, so the preference
            // data is read only once.
            if (sourceCache != null) {
                MethodRecorder.o(13628)
                return
            }
            // The map is assigned before it is filled, so even a failed parse leaves a non-null,
            // possibly empty, cache.
            sourceCache =
                ConcurrentHashMap()
            val mapStr =
                PrefHelpers.getString("tournament_cp_map")
            // A missing or malformed saved map is ignored, keeping whatever entries were added
            // before the failure.
            try {
                val map = JSONObject(mapStr)
                val keys = map.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    sourceCache!!.put(key!!, map.getString(key))
                }
            } catch (ignored: Throwable) {
            }
            // Tournaments from the stored list are applied after the saved map, so their source
            // overrides a saved entry with the same slug.
            val tournamentResult = PrefHelpers.getString("cricket_tournament_list")
            val list = parseTournamentList(tournamentResult)
            if (list == null || list.isEmpty()) {
                MethodRecorder.o(13628)
                return
            }
            // One source value, taken from the top-level source field of the list JSON, is
            // assigned to every tournament in it.
            val source = getSource(tournamentResult)
            list.forEach { tournament ->
                sourceCache!![tournament.tournamentSlug] = source
            }
            MethodRecorder.o(13628)
        }

        @JvmStatic
        fun setMiBackgroundBlurMode(blurMode: Int, view: View?) {
            MethodRecorder.i(15868)
            // The method is looked up on View by name with one int parameter and invoked at run
            // time.
            ReflectUtil.invokeObjectSafe(
                View::class.java,
                view,
                "setMiBackgroundBlurMode",
                Void.TYPE,
                arrayOf<Class<*>>(Integer.TYPE),
                *arrayOf<Any?>(blurMode)
            )
            MethodRecorder.o(15868)
        }

        @JvmStatic
        fun setMiBackgroundBlurRadius(blurRadius: Int, view: View?) {
            MethodRecorder.i(15869)
            ReflectUtil.invokeObjectSafe(
                View::class.java,
                view,
                "setMiBackgroundBlurRadius",
                Void.TYPE,
                arrayOf<Class<*>>(Integer.TYPE),
                *arrayOf<Any?>(blurRadius)
            )
            MethodRecorder.o(15869)
        }

        @JvmStatic
        fun hasLiveMatch(matches: List<Match?>?): Boolean {
            MethodRecorder.i(13641)
            if (matches == null) {
                MethodRecorder.o(13641)
                return false
            }

            // Returns at the first match whose status equals "live" ignoring case, so "LIVE"
            // counts too.
            for (match in matches) {
                if ("live".equals(match!!.status, ignoreCase = true)) {
                    MethodRecorder.o(13641)
                    return true
                }
            }

            MethodRecorder.o(13641)
            return false
        }

        @JvmStatic
        fun parseMatchList(result: String?): List<Match?>? {
            MethodRecorder.i(13642)
            // Empty input yields an empty list, while a parse failure yields null, so callers can
            // tell "no data" from "bad data".
            if (TextUtils.isEmpty(result)) {
                MethodRecorder.o(13642)
                return ArrayList()
            }
            var matchList: MatchList? = null
            try {
                matchList = GsonUtil.jsonToBean(
                    MatchList::class.java,
                    result
                ) as MatchList?
            } catch (e: Exception) {
                Logger2.error(TAG, "error parsing match list")
            }

            MethodRecorder.o(13642)
            return if (matchList == null) null else matchList.matches
        }

        @JvmStatic
        fun parseTournamentList(result: String?): MutableList<Tournament>? {
            MethodRecorder.i(13643)
            var tournamentList: TournamentList? = null
            try {
                // A parse failure is logged and leaves tournamentList null, so the method returns
                // null.
                tournamentList = GsonUtil.jsonToBean(
                    TournamentList::class.java,
                    result
                ) as TournamentList?
            } catch (e: Exception) {
                Logger2.error(TAG, "Error parsing tournament list")
            }

            val list =
                if (tournamentList == null) null else tournamentList.tournaments
            MethodRecorder.i(13644)
            // Entries matching PickerFilter(5) are removed in place, so the list returned is the
            // filtered one.
            if (list != null && !list.isEmpty()) {
                list.removeIf(PickerFilter(5))
            }

            MethodRecorder.o(13644)
            MethodRecorder.o(13643)
            return list
        }

        fun cacheTournamentList() {
            MethodRecorder.i(13656)
            // Copies the stored list to a key suffixed with its source; source "A" gives
            // "cricket_tournament_list_A".
            val tournamentResult = PrefHelpers.getString("cricket_tournament_list")
            if (!TextUtils.isEmpty(tournamentResult)) {
                PrefHelpers.putString(
                    "cricket_tournament_list_" + getSource(
                        tournamentResult
                    ), tournamentResult
                )
            }

            MethodRecorder.o(13656)
        }

        fun refreshTournamentCache(result: String?) {
            MethodRecorder.i(13631)
            // When the cache is not built yet, it is loaded from preferences, and the result
            // argument is not merged in that case.
            if (sourceCache == null) {
                loadTournamentSourceCache()
            } else {
                // An empty or unparseable result returns early, so the saved map is not rewritten.
                if (TextUtils.isEmpty(result)) {
                    MethodRecorder.o(13631)
                    return
                }
                val list =
                    parseTournamentList(result)
                if (list == null || list.isEmpty()) {
                    MethodRecorder.o(13631)
                    return
                }
                // Every tournament in the new result is mapped to that result's single source,
                // overwriting older entries with the same slug.
                val source = getSource(result)
                list.forEach { tournament ->
                    sourceCache!![tournament.tournamentSlug] = source
                }
            }
            // Persists the current tournament-to-source map.
            synchronized(
                AppUtils::class.java
            ) {
                MethodRecorder.i(13629)
                // Null here leaves the saved map untouched. Otherwise the whole map is written,
                // replacing the previous JSON.
                if (sourceCache == null) {
                    MethodRecorder.o(13629)
                    return@synchronized
                }
                try {
                    val map = JSONObject()
                    // ConcurrentHashMap iteration does not throw if another thread changes the map
                    // during the loop.
                    for ((key, value) in sourceCache!!) {
                        map.put(key, value)
                    }
                    PrefHelpers.putString(
                        "tournament_cp_map",
                        map.toString()
                    )
                } catch (ignored: Throwable) {
                }
                MethodRecorder.o(13629)
            }

            MethodRecorder.o(13631)
        }

        @JvmStatic
        fun sendTournamentChangedBroadcast(context: PAApplication?, extras: Bundle?) {
            MethodRecorder.i(13632)
            Logger2.debug(TAG, "sendTournamentChangedBroadcast : ")
            val updateMatchIntent = Intent()
            // Extras are required here; they are copied onto a broadcast with the match-list
            // update action.
            updateMatchIntent.putExtras(extras!!)
            updateMatchIntent.setAction("acation_update_cricket_match_list")
            getAppContext(context!!).sendBroadcast(updateMatchIntent);

            // getInt returns 0 when the widget id extra is absent.
            val id = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID
            )
            MethodRecorder.i(9978)
            Logger2.debug("WidgetUpdateUtil", " updateOneWidgetData ")
            // Tells the collection view in that widget that its data changed, so its adapter
            // reloads.
            AppWidgetManager.getInstance(PAApplication.instance)
                .notifyAppWidgetViewDataChanged(id, R.id.picker_item_rectangle_right)
            MethodRecorder.o(9978)

            MethodRecorder.o(13632)
        }

        fun stripQueryString(url: String?): String {
            MethodRecorder.i(1403)
            // Null or empty input returns the four-letter text "null", not a null reference.
            if (TextUtils.isEmpty(url)) {
                MethodRecorder.o(1403)
                return "null"
            }

            var r: String = url!!
            // Everything from the first '?' on is dropped: "path?x=1" becomes "path", and text
            // without '?' comes back whole.
            val index = url.delimiterOffset("?", 0, url.length)
            if (index > -1) {
                r = url.subSequence(0, index).toString()
            }

            MethodRecorder.o(1403)
            return r
        }

        fun describeCaptureFlags(flags: Int): String {
            val result = ArrayList<String>()
            // Each bit adds one name, in the fixed order image, preview, video.
            if ((flags and 4) != 0) {
                result.add("IMAGE_CAPTURE")
            }
            if ((flags and 1) != 0) {
                result.add("PREVIEW")
            }
            if ((flags and 2) != 0) {
                result.add("VIDEO_CAPTURE")
            }
            // For example, flags 5 gives "IMAGE_CAPTURE|PREVIEW" and flags 0 gives an empty
            // string.
            return result.joinToString("|")
        }

        fun readFileText(file: File): String {
            // A missing path or a directory returns an empty string without opening anything.
            if (!file.exists() || !file.isFile) {
                return ""
            }
            var isr: InputStreamReader? = null
            val writer = StringWriter()
            try {
                isr = InputStreamReader(
                    FileInputStream(file), "UTF-8"
                )
                // Reads 1024 characters at a time until read reports -1, which signals end of
                // stream.
                val buf = CharArray(1024)
                var len: Int
                while ((isr.read(buf).also { len = it }) != -1) {
                    writer.write(buf, 0, len)
                }
                return writer.toString()
            } catch (e: Exception) {
                return ""
            } finally {
                // The reader is closed on every path; a close failure is ignored.
                try {
                    isr?.close()
                } catch (ignored: IOException) {
                }
            }
        }

        @JvmStatic
        fun isTier3Device(): Int { // 0:其他档位   1:tier3
            // Only an empty cache triggers a read. A failed read stores an empty string, so the
            // next call tries again.
            if (TextUtils.isEmpty(rsaFeature)) {
                var result = ""
                try {
                    val cls = Class.forName("android.os.SystemProperties")
                    val get =
                        cls.getMethod("get", String::class.java, String::class.java)
                    // android.os.SystemProperties is reached by reflection; "unknown" is returned
                    // when the property is unset.
                    result = get.invoke(
                        cls, "ro.com.miui.rsa.feature", "unknown"
                    ) as String
                } catch (e: Throwable) {
                    Logger2.error(e.message)
                }
                rsaFeature = result
            }
            // Only the exact value "tier3" yields 1.
            return if ("tier3" == rsaFeature) 1 else 0
        }

        fun isIntentResolvable(context: Context, intent: Intent?): Boolean {
            MethodRecorder.i(15078)

            if (intent == null) {
                MethodRecorder.o(15078)
                return false
            }

            val packageManager = context.packageManager
            // Flags 0 is a plain lookup; null means no activity can handle the intent.
            val result = packageManager.resolveActivity(
                intent,
                0
            )

            MethodRecorder.o(15078)
            return result != null
        }

        fun handleRangeSupport(task: SuperTask) {
            MethodRecorder.i(1281)
            MethodRecorder.i(818)
            // The chosen branch depends on the range support recorded for the task.
            val support = task.originRangeSupport
            MethodRecorder.o(818)
            when (support) {
                RangeSupport.UNKNOWN -> {
                    Logger2.debug(
                        "ValvaLor",
                        "start download with RANGE_NOT_SUPPORT!"
                    )
                    MethodRecorder.i(821)
                    // The task is forced to one thread and one fragment, marked as not supporting
                    // ranges, and then saved with updateDatabase.
                    task.threadCount = 1
                    MethodRecorder.o(821)
                    MethodRecorder.i(823)
                    task.fragmentCount = (1)
                    MethodRecorder.o(823)
                    MethodRecorder.i(819)
                    task.originRangeSupport = RangeSupport.NOT_SUPPORT
                    MethodRecorder.o(819)
                    task.updateDatabase()
                }

                RangeSupport.SUPPORT -> {
                    Logger2.debug(
                        "ValvaLor",
                        "change from original RANGE_SUPPORT to RANGE_NOT_SUPPORT!"
                    )
                    // Runs TaskActionRunnable(0, task) inside a transaction on ValvaLorManager.db.
                    ValvaLorManager.db
                        .runInTransaction(
                            TaskActionRunnable(
                                0,
                                task
                            )
                        )
                }

                // A task already marked NOT_SUPPORT is only logged; nothing is changed.
                RangeSupport.NOT_SUPPORT -> Logger2.error(
                    "ValvaLor",
                    "continue download with RANGE_NOT_SUPPORT!"
                )
            }
            MethodRecorder.o(1281)
        }

        fun refreshWidgetInfo(context: Context?, itemInfo: ItemInfo?) {
            MethodRecorder.i(8178)
            if (itemInfo == null) {
                MethodRecorder.o(8178)
                return
            }

            // Only these three item types submit MultiContextTask(context, 4) to TaskExecutor;
            // other types do nothing.
            if (itemInfo is AppWidgetItemInfo || itemInfo is MaMlItemInfo || itemInfo is StackItemInfo) {
                TaskExecutor.execute(MultiContextTask(context, 4))
            }

            MethodRecorder.o(8178)
        }

        fun enqueueTaskRequest(
            task: SuperTask,
            listener: (SuperTask) -> Unit,
            copyErrorHandler: (SuperTask) -> Unit
        ) {
            MethodRecorder.i(1280)
            // task.uri must be non-null here.
            val request: okhttp3.Request = okhttp3.Request.Builder()
                .url(task.uri!!)
                .method("GET", null)
                .build()
            MethodRecorder.i(1471)
            val useHttpV1 = HttpResponse2Thread.OF_HTTP_V1
            MethodRecorder.o(1471)
            // A new client is built on each call from the one createHttpClient returns, using the
            // HTTP/1 flag read just above.
            val clientBuilder: okhttp3.OkHttpClient.Builder = createHttpClient(useHttpV1, null).newBuilder()
            // The call is asynchronous: this method returns before any response, and
            // ToggleMediator receives the task with both callbacks.
            clientBuilder.build().newCall(request)
                .enqueue(ToggleMediator(
                    task, copyErrorHandler, listener))
            MethodRecorder.o(1280)
        }

        fun throwIfFatal(t: Throwable) {
            // Only these error kinds are rethrown; any other throwable returns normally so the
            // caller can go on handling it.
            when (t) {
                is VirtualMachineError -> throw t
                is ThreadDeath -> throw t
                is LinkageError -> throw t
            }
        }

        fun reportErrorToHandler(throwable: Throwable?) {
            // A null input is replaced by a NullPointerException carrying this message.
            var t : Throwable = throwable ?: NullPointerException(
                "onError called with null. Null values are generally not allowed in 2.x operators and sources.")
            // The listed types, and the null case, are delivered unchanged; any other throwable is
            // wrapped in UndeliverableException.
            when (throwable) {
                null, is OnErrorNotImplementedException, is MissingBackpressureException, is IllegalStateException, is NullPointerException, is IllegalArgumentException, is CompositeException -> {}
                else -> {
                    t = UndeliverableException(throwable)
                }
            }

            // The stack trace is printed before the current thread's uncaught-exception handler
            // receives the throwable, which may end the thread.
            t.printStackTrace()
            val thread = Thread.currentThread()
            val handler = thread.uncaughtExceptionHandler
            handler.uncaughtException(thread, t)
        }

        // Parses an unsigned decimal number; returns null on bad input or overflow.
        fun String.toULongOrNull(): ULong? {
            RequestHelper.checkRadix(10)
            val len = length
            // An empty string is not a number.
            if (len == 0) return null

            var start = 0
            val firstChar = this[0]
            // Only a leading '+' is accepted among characters below '0': "+42" gives 42, while "+"
            // and "-5" give null.
            if (firstChar < '0') {
                start = 1
                if (len == 1 || firstChar != '+') return null
            }

            val radix = 10L
            var result = 0L
            var limit = 512409557603043100L
            for (index in start until len) {
                val digit = Character.digit(this[index].code, 10)
                if (digit < 0) return null
                // When result first passes the starting limit, limit becomes 2^64−1 divided by 10,
                // which is 1844674407370955161. A result above that would overflow on the next
                // multiply.
                if (java.lang.Long.compareUnsigned(result, limit) > 0) {
                    if (limit != 512409557603043100L) return null
                    limit = java.lang.Long.divideUnsigned(-1L, radix)
                    if (java.lang.Long.compareUnsigned(result, limit) > 0) return null
                }

                val beforeShift = result * radix
                result = (digit.toLong() and 0xffffffffL) + beforeShift
                // At 1844674407370955161, digit 5 gives 18446744073709551615, but digit 6 wraps to
                // 0. That is below beforeShift, so the method returns null.
                if (java.lang.Long.compareUnsigned(result, beforeShift) < 0) return null // overflow
            }
            // The bits are reread as unsigned, so values above Long.MAX_VALUE come back correctly.
            return result.toULong()
        }

        fun showSearchIntroDialog(context: Context, searchGuide: Boolean) {
            // Clearing any earlier reference first means a new dialog is inflated and built on
            // every call.
            if (AbstractTrackingDecoder.sDialog != null) {
                AbstractTrackingDecoder.sDialog = null
            }

            if (AbstractTrackingDecoder.sDialog == null) {
                // Inflated with no parent, so the dialog builder owns the root view.
                val viewRoot = LayoutInflater.from(context).inflate(com.mi.selletec.ui.R.layout.selletec_ui_search_introduce_dialog, null)

                AbstractTrackingDecoder.sDialog = k_2(context).apply {
                    w(context.getString(com.mi.selletec.ui.R.string.search_introduce_title))
                    y(viewRoot)
                }.a()

                val btnCancel = viewRoot.findViewById<Button>(com.mi.selletec.ui.R.id.btn_cancel)
                ViewUtils.setSafeOnClickListener(btnCancel)
                // Cancel gets PrivacyGuideClickListener(0).
                btnCancel.setOnClickListener(PrivacyGuideClickListener(0))

                val btnContinue = viewRoot.findViewById<Button>(com.mi.selletec.ui.R.id.btn_continue)
                ViewUtils.setSafeOnClickListener(btnContinue)
                // Continue gets a PrivacyCloseDialogClickListener holding the context and the
                // searchGuide flag.
                btnContinue.setOnClickListener(
                    PrivacyCloseDialogClickListener(
                        0, context, searchGuide))
            }
            // The dialog built above is shown at once.
            AbstractTrackingDecoder.sDialog?.show()
        }

        @JvmStatic
        fun setFillInIntentSafely(views: RemoteViews, viewId: Int, fillInIntent: Intent, fromName: String) {
            MethodRecorder.i(4015)
            // Any throwable from setting the fill-in intent is caught, so binding the rest of the
            // RemoteViews can go on.
            try {
                views.setOnClickFillInIntent(viewId, fillInIntent)
            } catch (throwable: Throwable) {
                // The failure is printed and logged as "key_fill_intent_crash", with fromName
                // telling which caller hit it.
                throwable.printStackTrace()
                MethodRecorder.i(14055)
                val params = Bundle()
                params.putString("from_name", fromName)
                trackEvent(14055, "key_fill_intent_crash", params)
            }
            MethodRecorder.o(4015)
        }

        @JvmStatic
        fun setPassWindowBlurEnabled(decorView: View, passBlur: Boolean) {
            MethodRecorder.i(15875)
            // Looked up on View by name with one boolean parameter and invoked at run time.
            ReflectUtil.invokeObjectSafe(
                View::class.java,
                decorView,
                "setPassWindowBlurEnabled",
                Void.TYPE,
                arrayOf<Class<*>>(java.lang.Boolean.TYPE),
                *arrayOf<Any?>(passBlur))
            MethodRecorder.o(15875)
        }

        @JvmStatic
        fun requireScheduler(callable: Callable<*>): TaskScheduler
        {
            try {
                // Calls the callable exactly once on the calling thread.
                val scheduler = callable.call()
                // A null result fails here with this message before the cast.
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null")
                return scheduler as TaskScheduler
            } catch (ex: Throwable) {
                // Every failure, including the null check, leaves through
                // ExceptionHelper.wrapOrThrow, so this method either returns a scheduler or
                // throws.
                throw io.reactivex.internal.util.ExceptionHelper.wrapOrThrow(ex)
            }
        }

        fun bindStatementArguments(statement: SupportSQLiteProgram, args: Array<out Any?>?) {
            // A null array binds nothing. SQLite positions start at 1, so index 0 binds position
            // 1.
            args?.forEachIndexed { index, value ->
                val position = index + 1
                when (value) {
                    // For [5, "a", null], this calls bindLong(1, 5), bindString(2, "a") and
                    // bindNull(3). true binds 1, and any other type, such as Char, throws.
                    null -> statement.bindNull(position)
                    is ByteArray -> statement.bindBlob(position, value)
                    is Float -> statement.bindDouble(position, value.toDouble())
                    is Double -> statement.bindDouble(position, value)
                    is Long -> statement.bindLong(position, value)
                    is Int -> statement.bindLong(position, value.toLong())
                    is Short -> statement.bindLong(position, value.toLong())
                    is Byte -> statement.bindLong(position, value.toLong())
                    is String -> statement.bindString(position, value)
                    is Boolean -> statement.bindLong(position, if (value) 1 else 0)
                    else -> throw IllegalArgumentException("Cannot bind $value at index $position Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String")
                }
            }
        }

    }
}
