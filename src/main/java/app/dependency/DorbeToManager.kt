/*
 * Singleton holding the DorbeToData shown by the summer games widgets, plus per-widget countdown
 * state, and deciding when to fetch fresh data. getDorbeToData returns the in-memory copy and
 * falls back to JSON cached in preferences per region; it may first trigger requestData.
 * requestData checks privacy consent, network, the refresh interval and the loading flag in that
 * order, records the request time, then queues a TaskRunnable of type 0. DorbeToCallback later
 * clears loading, stores the result and advances page. startCountdown and endCountdown set a
 * per-widget flag and broadcast to DorbeToWidgetProvider.
 */
package app.dependency

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.sports.DorbeToWidgetProvider
import com.mi.globalminusscreen.service.sports.data.DorbeToData
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import api.SummerGamesApi
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor
import app.dispatch2.ParamActionTask
import app.dispatch2.StringBuilderUtil
import app.picker4.WidgetUtils
import app.utils.CommonUtils

object DorbeToManager {
    var dorbeToData: DorbeToData? = null
    // Whether the launcher page is the one in front: the overlay window sets it as it opens and closes.
    var launcherActive: Boolean = false
    /**
     * Reading value creates the SummerGamesApi on first use; TaskRunnable reads it before each
     * summer games request.
     */
    val cacheLazy: Lazy<SummerGamesApi> = lazy { SummerGamesApi() }
    /**
     * Set by requestData just before queuing the fetch, and cleared by both DorbeToCallback paths;
     * while true, further requestData calls return early.
     */
    @Volatile
    var loading: Boolean = false
    @Volatile
    var initialized: Boolean = false
    /**
     * All three maps are keyed by app widget id. ConcurrentHashMap lets widget updates and
     * executor tasks read and write them from different threads.
     */
    val countdownFlags = ConcurrentHashMap<Int, Boolean>()
    val countdownTasks = ConcurrentHashMap<Int, WidgetUpdateTask>()
    val countdownTexts = ConcurrentHashMap<Int, String>()

    /**
     * Sent as the "page" query parameter; DorbeToCallback advances it after each non-null result
     * and wraps it back to 1 at 100.
     */
    @Volatile
    var page = 1
    val listeners = CopyOnWriteArrayList<Any>()

    /** Data is requested again at most once a week. */
    fun isRefreshDue(): Boolean {
        MethodRecorder.i(3535)
        MethodRecorder.i(3525)
        val longPref = PrefHelpers.getLong(
            "summer_games_request_time_" + DeviceUtils2.getCachedRegion(),
            0L
        )
        MethodRecorder.o(3525)
        // A stored 0, which is also the default when the key is missing, means this region was
        // never requested. 604800000 ms is 7 × 24 × 3600 × 1000, so a request stored at time T
        // makes this due from T + 604800000 on.
        val due = longPref == 0L || System.currentTimeMillis() - longPref >= 604800000L
        MethodRecorder.o(3535)
        return due
    }

    @JvmStatic
    fun endCountdown(widgetId: Int) {
        MethodRecorder.i(3514)
        setCountdownFlag(widgetId, false)

        val context: Context = PAApplication.instance
        val intent = Intent("com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_END_COUNTDOWN")
        intent.setComponent(
            ComponentName(
                context,
                DorbeToWidgetProvider::class.java
            )
        )
        intent.putExtra("appWidgetId", widgetId)
        context.sendBroadcast(intent)
        MethodRecorder.o(3514)
    }

    fun dispatchTask(param: String) {
        MethodRecorder.i(3523)
        TaskExecutor.submit(ParamActionTask(param, 1))
        MethodRecorder.o(3523)
    }

    /**
     * Returns the cached text for the widget and refills it from WidgetUtils.getWidgetSource when
     * it is null, empty or "None".
     */
    fun getCountdownText(widgetId: Int): String? {
        MethodRecorder.i(3519)

        val countdownTexts = countdownTexts
        var countdownText: String?

        countdownText = countdownTexts.get(widgetId)

        if (countdownText == null || countdownText.isEmpty() || countdownText == "None") {
            val str = WidgetUtils.getWidgetSource(widgetId)
            countdownText = str
            countdownTexts.put(widgetId, str)
        }
        MethodRecorder.o(3519)
        return countdownText
    }

    /**
     * Returns at once, even when a refresh is due; requestData only queues the fetch, so a caller
     * sees new data on a later call after the broadcast.
     */
    fun getDorbeToData(widgetId: Int): DorbeToData? {
        MethodRecorder.i(3510)

        if (isRefreshDue())
            requestData(widgetId, false)

        val cached = dorbeToData

        if (cached != null) {
            MethodRecorder.o(3510)
            return cached
        }

        MethodRecorder.i(3527)
        var jsonToBean: DorbeToData? = null

        // A missing or unparsable cache entry, or any error reading it, leaves jsonToBean null.
        try {
            val region = DeviceUtils2.getCachedRegion()
            jsonToBean = GsonUtil.jsonToBean(
                DorbeToData::class.java,
                PrefHelpers.getString("summer_games_cache_" + region)
            ) as DorbeToData?
        } catch (th: Throwable) {
        }
        MethodRecorder.o(3527)

        // A null result is stored too, so the next call reads preferences again instead of
        // returning early.
        dorbeToData = jsonToBean
        MethodRecorder.o(3510)
        return jsonToBean
    }

    /**
     * A null task removes the widget's entry; WidgetUpdateTask in mode 1 does this.
     */
    fun setCountdownTask(widgetId: Int, task: WidgetUpdateTask?) {
        MethodRecorder.i(3534)
        if (task != null) {
            countdownTasks.put(widgetId, task)
        } else {
            countdownTasks.remove(widgetId)
        }
        MethodRecorder.o(3534)
    }

    fun setCountdownFlag(widgetId: Int, flag: Boolean) {
        MethodRecorder.i(3532)
        countdownFlags.put(widgetId, flag)
        MethodRecorder.o(3532)
    }

    @JvmStatic
    fun startCountdown(widgetId: Int) {
        MethodRecorder.i(3513)
        setCountdownFlag(widgetId, true)

        val context: Context = PAApplication.instance
        val intent = Intent("com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_START_COUNTDOWN")
        intent.setComponent(
            ComponentName(
                context,
                DorbeToWidgetProvider::class.java
            )
        )
        intent.putExtra("appWidgetId", widgetId)
        context.sendBroadcast(intent)
        MethodRecorder.o(3513)
    }

    /**
     * widgetId is passed through to DorbeToCallback, where -1 means refresh every placed widget.
     * force skips only the interval check: consent, network and the loading flag still apply.
     */
    fun requestData(widgetId: Int, force: Boolean) {
        MethodRecorder.i(3512)
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug(
                "HTTP",
                "not agree the privacy, won't fetch Summer Game data!"
            )
            MethodRecorder.o(3512)
            return
        }

        val application = PAApplication.instance

        if (!CommonUtils.isNetworkConnected(application)) {
            Logger2.debug(
                "HTTP",
                "no network, won't fetch Summer Game data!"
            )
            MethodRecorder.o(3512)
            return
        }
        if (!force && !isRefreshDue()) {
            MethodRecorder.o(3512)
            return
        }
        // This check and the assignment below are separate steps on a volatile field.
        if (loading) {
            Logger2.debug("SportsManager", "is loading Summer Game data now...")
            MethodRecorder.o(3512)
            return
        }
        loading = true
        MethodRecorder.i(3526)
        // The time is stored before the fetch is queued, so a fetch that later fails still counts,
        // and the next unforced request waits the full interval.
        PrefHelpers.putLong(
            StringBuilderUtil.concatTwoStrings("summer_games_request_time_", DeviceUtils2.getCachedRegion()),
            System.currentTimeMillis()
        )
        MethodRecorder.o(3526)
        Logger2.debug("SportsManager", "request Summer Game data... page = " + page)
        // Type 0 is TaskRunnable's summer games branch, and the widget id travels in the runType
        // slot.
        TaskExecutor.execute(TaskRunnable(application, widgetId, 0))
        MethodRecorder.o(3512)
    }
}
