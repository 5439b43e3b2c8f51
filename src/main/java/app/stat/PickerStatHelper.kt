/*
 * Tracks where each picker widget was added from (its session) and turns a session's start time
 * into an age bucket for track parameters. Sessions live in widgetSessions, keyed by the widget's
 * origin id, or by its own id when no origin is found, and each stored record is also handed to a
 * TaskExecutor task. Widgets without an origin id get a per-provider session instead.
 * recordItemSession and recordWidgetSession store sessions. getItemSession and
 * getWidgetSessionForProvider resolve them through a chain of fallbacks. putAddTime adds the age
 * bucket. setPickerSource registers the source that recordItemSession uses.
 */
package app.stat

import android.os.Bundle
import android.text.TextUtils
import app.dependency.DependencyFactory
import app.picker4.WidgetUtils
import app.util4.LauncherDbReader
import app.util4.Logger2
import app.util4.TaskExecutor
import app.widget.card.WidgetCard
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.picker.base.DispatchRunnable
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.entity.GadgetInfo
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.entity.ShortcutPlaceholderProviderInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import widget.DbRepositoryProvider
import widget.session.SessionRecord

object PickerStatHelper {
    private const val TAG = "PickerStatHelper"

    /**
     * At the last stage of getWidgetSession, a widget of one of these providers with no origin id
     * resolves to "default".
     */
    @JvmField
    val excludedProviders = arrayOf(
        "HealthWidgetProvider_2x1"
    )

    /**
     * Lazy, so the session database (DependencyFactory kind 14) is first opened on the
     * TaskExecutor thread started by the init block below.
     */
    @JvmField
    val sessionStore: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyFactory(14))

    /**
     * Read and written from callers and from executor tasks, so a concurrent map is used. Each
     * record holds the session key and a start time, which is -1 when unknown.
     */
    @JvmField
    val widgetSessions = ConcurrentHashMap<Int, SessionRecord>()
    /**
     * Holds the session of a widget recorded without an origin id, keyed by the provider's short
     * class name or a MaML implUniqueCode. Each key keeps only its latest session.
     */
    private val providerSessionSources = ConcurrentHashMap<String, String>()
    /**
     * Widget ids recordWidgetSession has handled. addIfAbsent keeps each id once.
     */
    private val processedWidgetIds = CopyOnWriteArrayList<Int>()
    /**
     * Kept in insertion order. Putting an existing activity again changes its source but not its
     * position, and a null activity is a valid key.
     */
    val pickerSources = LinkedHashMap<PickerActivity<*>?, String>()

    init {
        // PickerSearchTaskRunnable kind 23 loads the stored sessions into widgetSessions.
        TaskExecutor.execute(PickerSearchTaskRunnable(23))
    }

    @JvmStatic
    fun putAddTimeFromString(originWidgetId: Int, widgetIdStr: String, params: Bundle) {
        MethodRecorder.i(8735)
        // toIntOrNull rejects empty, overflowing and non-numeric strings, and isDigitsOnly also
        // rejects signed forms such as "+5" or "-5". Only plain digit strings that fit in an Int
        // are passed on.
        val widgetId = widgetIdStr.toIntOrNull()
        if (!TextUtils.isDigitsOnly(widgetIdStr) || widgetId == null) {
            MethodRecorder.o(8735)
            return
        }

        putAddTime(originWidgetId, widgetId, params)
        MethodRecorder.o(8735)
    }

    @JvmStatic
    fun putAddTime(originWidgetId: Int, widgetId: Int, params: Bundle) {
        MethodRecorder.i(8736)
        val addTime = getDefaultAddTime(originWidgetId, widgetId)
        // An empty bucket leaves "add_time" unset instead of writing an empty string. Empty means
        // no usable id, no start time or a start in the future.
        if (!TextUtils.isEmpty(addTime)) {
            params.putString("add_time", addTime)
        }
        MethodRecorder.o(8736)
    }

    @JvmStatic
    fun getAddWayName(addWay: Int): String {
        MethodRecorder.i(8725)
        // Any code not listed, for example 3, gives "unknown".
        val name = when (addWay) {
            1 -> {
                "ixbeno"
            }
            2 -> {
                "desk"
            }
            7 -> {
                "selletec"
            }
            20 -> {
                "press_popup_ixbeno"
            }
            21 -> {
                "press_popup_desk"
            }
            else -> {
                "unknown"
            }
        }
        MethodRecorder.o(8725)
        return name
    }

    @JvmStatic
    fun getPackageSource(packageName: String?): String {
        MethodRecorder.i(8726)
        var source = "unknown"
        // Only these exact package names match. Null or any other package gives "unknown".
        if (packageName == "com.android.thememanager") {
            source = "theme"
        } else if (packageName == "com.mi.selletec") {
            source = "selletec"
        }
        MethodRecorder.o(8726)
        return source
    }

    @JvmStatic
    fun getCurrentPickerSource(): String {
        MethodRecorder.i(8724)
        if (pickerSources.isEmpty()) {
            MethodRecorder.o(8724)
            return ""
        }

        // The source of the activity inserted last is returned, so an activity registered earlier
        // and updated later does not take over.
        val value = pickerSources[pickerSources.keys.last()] ?: ""
        MethodRecorder.o(8724)
        return value
    }

    @JvmStatic
    private fun getDefaultAddTime(originWidgetId: Int, widgetId: Int): String {
        MethodRecorder.i(8734)
        val sessionCacheId = getCacheId(originWidgetId, widgetId)
        // A cache id of 0 or below means neither id resolved, so no bucket is given.
        if (isInvalidId(sessionCacheId)) {
            MethodRecorder.o(8734)
            return ""
        }

        // A missing record, or a start time of 0 or below (putSession writes -1 when no earlier
        // time exists), means the add time is unknown.
        val startTime = widgetSessions[sessionCacheId]?.startTime.let { it ?: -1 }
        if (startTime <= 0) {
            MethodRecorder.o(8734)
            return ""
        }

        val passedDays = AppUtils.currentDay() - AppUtils.dayOf(startTime)
        // The day count is negative when the start day lies after today, and then no bucket is
        // given.
        if (passedDays < 0) {
            MethodRecorder.o(8734)
            return ""
        }

        // Buckets round up. 0 days gives "0", 1–2 give "3", 3–6 give "7", 7–13 give "14", and 14
        // or more give "other"; for example, a session started 5 days ago gives "7".
        val statDay: String = when {
            passedDays == 0L -> {
                "0"
            }
            passedDays < 3 -> {
                "3"
            }
            passedDays < 7 -> {
                "7"
            }
            passedDays < 14 -> {
                "14"
            }
            else -> {
                "other"
            }
        }
        MethodRecorder.o(8734)
        return statDay
    }

    /**
     * Resolves an id in order: the given origin id, then the origin cached for widgetId, then a
     * database lookup, then widgetId itself. It returns -1 only when both inputs are 0 or below.
     */
    private fun getCacheId(originWidgetId: Int, widgetId: Int): Int {
        MethodRecorder.i(8731)
        if (isInvalidId(widgetId) && isInvalidId(originWidgetId)) {
            MethodRecorder.o(8731)
            return -1
        }

        var originId = getOriginWidgetId(originWidgetId, widgetId)
        // The database is read on the calling thread only while TaskExecutor.isReady() is false.
        // Otherwise a widget whose origin is not cached falls back to its own id.
        if (isInvalidId(originId) && !TaskExecutor.isReady()) {
            originId = queryOriginWidgetIdFromDb(originWidgetId, widgetId)
        }

        val sessionCacheId = if (isInvalidId(originId)) widgetId else originId
        MethodRecorder.o(8731)
        return sessionCacheId
    }

    // Looks up the session of a widget:
    //    stage1. from the session cache
    //    stage2. from the widget cards on screen
    //    stage3. from whether the widget was added on the launcher
    //    stage4. from the session recorded for the provider
    //    stage5. by provider for the excluded providers
    private fun getWidgetSession(originWidgetId: Int, widgetId: Int, provider: String): String {
        MethodRecorder.i(8730)
        // With neither id usable, only the provider record can give a session.
        if (isInvalidId(widgetId) && isInvalidId(originWidgetId)) {
            val providerSource = providerSessionSources[provider] ?: "unknown"
            MethodRecorder.o(8730)
            return providerSource
        }

        var realOriginWidgetId = getOriginWidgetId(originWidgetId, widgetId)
        if (isInvalidId(realOriginWidgetId) && !TaskExecutor.isReady()) {
            realOriginWidgetId = queryOriginWidgetIdFromDb(originWidgetId, widgetId)
        }
        // The cache id is resolved as in getCacheId. A database read also fills the origin cache
        // for later calls.
        val sessionCacheId = if (isInvalidId(realOriginWidgetId)) widgetId else realOriginWidgetId
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "getWidgetSession: provider=$provider, originWidgetId=$originWidgetId, widgetId=$widgetId, realOriginWidgetId=$realOriginWidgetId, sessionCacheId=$sessionCacheId")
        }

        // 1. 从会话缓存中找会话
        val sessionSource = widgetSessions[sessionCacheId]?.sessionKey
        if (sessionSource != null) {
            MethodRecorder.o(8730)
            return sessionSource
        }

        // 2. 从去重卡片中找对应的会话
        MethodRecorder.i(8737)
        // Stage 2 matches cards by widget id or by origin id. A match gives "desk" or "ixbeno"
        // from the card's add way.
        val cards: List<WidgetCard> = TrackReporter.getAllWidgetCards()
        var cardSession: String? = null
        // The loop does not break, so the last matching card decides. Add ways 1004, 1008 and 1011
        // count as "desk", and any other counts as "ixbeno".
        for (card in cards) {
            // && binds tighter than ||, so each side checks only its own id, and an id of 0 or
            // below never matches.
            if (!isInvalidId(widgetId) && card.itemInfo.widgetId == widgetId
                || !isInvalidId(realOriginWidgetId) && card.itemInfo.originWidgetId == realOriginWidgetId
            ) {
                val addWay = card.itemInfo.addWay
                if (addWay != 1004 && addWay != 1008 && addWay != 1011) {
                    cardSession = "ixbeno"
                } else {
                    cardSession = "desk"
                }
            }
        }

        // 3. 从是否上桌面中判断
        if ((cardSession.isNullOrEmpty())
            && (if (TaskExecutor.isReady()) WidgetUtils.getCachedWidgetSource(widgetId) else WidgetUtils.getWidgetSource(widgetId)) == "Launcher"
            && !isInvalidId(realOriginWidgetId) && realOriginWidgetId == widgetId) {
            // Stage 3 needs no card match, the widget to be its own origin, and a source lookup
            // returning "Launcher". The cached lookup is used while TaskExecutor.isReady() is true
            // and the direct one otherwise.
            cardSession = "desk"
        }
        // A session found from cards or the launcher is stored with resetTime false, so an earlier
        // start time survives and the add-time age is not restarted.
        if (!isInvalidId(sessionCacheId) && !cardSession.isNullOrEmpty()) {
            putSession(sessionCacheId, cardSession, false)
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "upgradeWidgetSession: sessionCacheId=$sessionCacheId, originWidgetId=$realOriginWidgetId, widgetId=$widgetId" + ", session=$cardSession")
        }
        MethodRecorder.o(8737)

        // Here cardSession is null, "ixbeno" or "desk", so any found value ends the lookup.
        if (cardSession != null) {
            MethodRecorder.o(8730)
            return cardSession as String
        }
        // 4. 从provider记录的会话中找
        val providerSource = providerSessionSources[provider]
        // Results from stage 4 and stage 5 are returned without being stored in widgetSessions.
        if (providerSource != null) {
            MethodRecorder.o(8730)
            return providerSource
        }
        var session: String? = null
        MethodRecorder.i(8743)
        // 5. 根据provider判断
        if (provider in excludedProviders) {
            if (isInvalidId(realOriginWidgetId)) {
                session = "default"
            }
        }
        MethodRecorder.o(8743)
        if (session != null) {
            MethodRecorder.o(8730)
            return session as String
        }

        MethodRecorder.o(8730)
        return "unknown"
    }

    @JvmStatic
    fun getWidgetSessionForProvider(widgetId: Int, provider: String): String {
        MethodRecorder.i(8732)
        // -1 marks the origin id as absent, so it is resolved from widgetId alone.
        val session = getWidgetSession(-1, widgetId, provider)
        MethodRecorder.o(8732)
        return session
    }

    /** The parameters of an item's widget event (DragToHomeTarget's move to home): nothing keeps any, null. */
    @JvmStatic
    fun getTrackParams(itemInfo: ItemInfo): Bundle? = null

    @JvmStatic
    //get session by itemInfo class type
    fun getItemSession(itemInfo: ItemInfo): String {
        MethodRecorder.i(8733)
        if (itemInfo is AppWidgetItemInfo) {
            // The short class name is the same key recordItemSession uses for widgets without an
            // origin id, so a session recorded per provider is found here.
            val provider = itemInfo.provider!!.shortClassName ?: ""
            val session = getWidgetSession(itemInfo.originWidgetId, itemInfo.widgetId, provider)
            MethodRecorder.o(8733)
            return session
        } else if (itemInfo is MaMlItemInfo) {
            // MaML items without an implUniqueCode give "unknown" directly. Otherwise gadgetId is
            // passed as the widget id and the code as the provider key.
            if (TextUtils.isEmpty(itemInfo.implUniqueCode)) {
                MethodRecorder.o(8733)
                return "unknown"
            }

            val session = getWidgetSession(itemInfo.originWidgetId, itemInfo.gadgetId, itemInfo.implUniqueCode ?: "")
            MethodRecorder.o(8733)
            return session
        } else if (itemInfo is GadgetInfo) {
            // Gadgets and shortcut placeholders carry their add source on the item itself, so no
            // lookup is done.
            val session = itemInfo.trackAddSource ?: "unknown"
            MethodRecorder.o(8733)
            return session
        } else if (itemInfo is ShortcutPlaceholderProviderInfo) {
            val session = itemInfo.trackAddSource ?: "unknown"
            MethodRecorder.o(8733)
            return session
        }
        MethodRecorder.o(8733)
        return "unknown"
    }

    fun isInvalidId(id: Int): Boolean {
        MethodRecorder.i(8742)
        // Any id of 0 or below counts as missing, and -1 is the value returned throughout for
        // none.
        val res = id <= 0
        MethodRecorder.o(8742)
        return res
    }

    fun getOriginWidgetId(originWidgetId: Int, widgetId: Int): Int {
        MethodRecorder.i(8740)
        // A valid origin id is returned as given. Otherwise the origin cached in
        // WidgetUtils.widgetOriginIds for widgetId is used, or -1 when none is cached. No database
        // is read here.
        if (!isInvalidId(originWidgetId)) {
            MethodRecorder.o(8740)
            return originWidgetId
        }

        if (isInvalidId(widgetId)) {
            MethodRecorder.o(8740)
            return -1
        }

        MethodRecorder.i(16355)
        val idCopy = WidgetUtils.widgetOriginIds.getOrDefault(widgetId, -1)
        MethodRecorder.o(16355)
        MethodRecorder.o(8740)
        return idCopy
    }

    @JvmStatic
    private fun queryOriginWidgetIdFromDb(originWidgetId: Int, widgetId: Int): Int {
        MethodRecorder.i(8741)
        // Reads both the widget repository and the launcher database on the calling thread, and
        // returns early without any read when the origin id is already valid.
        if (!isInvalidId(originWidgetId)) {
            MethodRecorder.o(8741)
            return originWidgetId
        }
        if (isInvalidId(widgetId)) {
            MethodRecorder.o(8741)
            return -1
        }
        var id = -1
        MethodRecorder.i(16356)
        val context = PAApplication.instance
        if (context == null) {
            MethodRecorder.o(16356)
        } else {
            //查询落盘信息
            val widgetEntity = DbRepositoryProvider.getInstance(context).getOneByAppWidgetId(widgetId)
            val widgetInfo = LauncherDbReader.findByWidgetId(widgetId, context)
            val originWidgetIds = WidgetUtils.widgetOriginIds
            // Only a record found in exactly one of the two sources is used. When both or neither
            // have one, the result stays -1 and nothing is cached. A found origin is cached so
            // getOriginWidgetId finds it without the database.
            when {
                widgetEntity != null && widgetInfo == null -> {
                    originWidgetIds.put(widgetId, widgetEntity.originWidgetId)
                    id = widgetEntity.originWidgetId
                    MethodRecorder.o(16356)
                }
                widgetEntity == null && widgetInfo != null -> {
                    originWidgetIds.put(widgetId, widgetInfo.originWidgetId)
                    id = widgetInfo.originWidgetId
                    MethodRecorder.o(16356)
                }
                else -> {
                    MethodRecorder.o(16356)
                }
            }
        }
        MethodRecorder.o(8741)
        return id
    }

    @JvmStatic
    fun recordItemSession(item: ItemInfo) {
        MethodRecorder.i(8727)
        val session = getCurrentPickerSource()
        // Nothing is recorded until a picker has registered a source with setPickerSource.
        if (session.isEmpty()) {
            MethodRecorder.o(8727)
            return
        }

        if (item is AppWidgetItemInfo) {
            // Without an origin id, the session is kept per provider. getWidgetSession and
            // recordWidgetSession read it back by the same provider key.
            if (isInvalidId(item.originWidgetId)) {
                providerSessionSources[item.provider!!.shortClassName] = session
                MethodRecorder.o(8727)
                return
            }

            if (!isInvalidId(item.widgetId)) {
                // Caches the link from widget id to origin id, so a later lookup by widget id
                // reaches the session stored under the origin.
                WidgetUtils.cacheWidgetOrigin(item.widgetId, item.originWidgetId)
            }

            // saveSession restarts the start time, so the add-time age counts from this call.
            saveSession(item.originWidgetId, session)
        } else if (item is MaMlItemInfo) {
            if (isInvalidId(item.originWidgetId)) {
                providerSessionSources[item.implUniqueCode ?: ""] = session
                MethodRecorder.o(8727)
                return
            }

            if (!isInvalidId(item.widgetId)) {
                WidgetUtils.cacheWidgetOrigin(item.widgetId, item.originWidgetId)
            }

            saveSession(item.originWidgetId, session)
        }
        MethodRecorder.o(8727)
    }

    //record item session before add
    @JvmStatic
    fun recordWidgetSession(originWidgetId: Int, widgetId: Int, provider: String) {
        MethodRecorder.i(8728)
        // A widget id above 0 is handled only once. Ids of 0 or below are never skipped.
        if (!isInvalidId(widgetId) && processedWidgetIds.contains(widgetId)) {
            MethodRecorder.o(8728)
            return
        }
        processedWidgetIds.addIfAbsent(widgetId)

        // The provider's pending session, or "unknown", which putSession ignores.
        val sessionSource = providerSessionSources[provider] ?: "unknown"
        var realOriginWidgetId = getOriginWidgetId(originWidgetId, widgetId)

        if (!isInvalidId(realOriginWidgetId)) {
            // An existing session for this origin is kept, so adding the widget again does not
            // restart its start time.
            if (widgetSessions[realOriginWidgetId] == null) {
                saveSession(realOriginWidgetId, sessionSource)
            }
        } else {
            // When no origin is cached, the database lookup runs on the executor, so the caller
            // does not wait. A found origin gets the provider's session with a fresh start time.
            TaskExecutor.execute {
                if (isInvalidId(originWidgetId)) {
                    realOriginWidgetId = queryOriginWidgetIdFromDb(originWidgetId, widgetId)
                    if (!isInvalidId(realOriginWidgetId)) {
                        saveSession(realOriginWidgetId, sessionSource)
                    }
                }
            }
        }
        MethodRecorder.o(8728)
    }

    @JvmStatic
    fun saveSession(cacheId: Int, session: String) {
        MethodRecorder.i(8738)
        // The start time is always set to the current time.
        putSession(cacheId, session, true)
        MethodRecorder.o(8738)
    }

    private fun putSession(cacheId: Int, session: String, resetTime: Boolean) {
        MethodRecorder.i(8739)
        // Ids of 0 or below and "unknown" are dropped, so an unknown source never replaces a
        // stored session.
        if (!isInvalidId(cacheId) && session != "unknown") {
            val sessionRecord = SessionRecord()
            sessionRecord.priority = cacheId
            sessionRecord.sessionKey = session
            // With resetTime false, the previous start time is kept. When there was none it is -1,
            // which getDefaultAddTime treats as no add time.
            val startTime = if (resetTime) System.currentTimeMillis() else widgetSessions[cacheId]?.startTime.let { it ?: -1 }
            sessionRecord.startTime = startTime
            widgetSessions[cacheId] = sessionRecord
            // The in-memory map is updated first, so reads see the session before the cache write
            // completes.
            // DispatchRunnable kind 28 inserts the record into the session database.
            TaskExecutor.execute(DispatchRunnable(sessionRecord, 28))
        }
        MethodRecorder.o(8739)
    }

    @JvmStatic
    fun setPickerSource(activity: PickerActivity<*>?, source: String) {
        MethodRecorder.i(8722)
        // The newest new key decides getCurrentPickerSource. Registering an activity that is
        // already present only changes its stored source.
        pickerSources.put(activity, source)
        MethodRecorder.o(8722)
    }

}
