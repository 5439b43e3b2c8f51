/*
 * Tracks where each widget came from and when it was added, so callers can put that into
 * statistics. The source is a session string: "desk", "ixbeno", a picker source, "default" or
 * "unknown". Sessions live in an in-memory cache keyed by origin widget id. That cache is mirrored
 * to a Room table written on TaskExecutor and preloaded from the table when the object is first
 * touched. Picker flows store a session through recordItemSession or cacheWidgetSession, and
 * reporting code reads it back through getSessionForItem, getSessionByWidgetId or
 * putWidgetAddTime. Ids are resolved from the given origin id, then the
 * WidgetUtils.widgetOriginIds map, then the widget databases when TaskExecutor.isReady() is false.
 */
package com.mi.globalminusscreen.widget.stat

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.annotation.WorkerThread
import androidx.room.Room
import com.mi.globalminusscreen.PAApplication
import app.picker4.WidgetUtils
import com.mi.globalminusscreen.service.track.DauReporter
import com.mi.globalminusscreen.utils.LogUtils
import app.util4.TaskExecutor
import com.mi.globalminusscreen.utils.WidgetInfoLookup
import com.mi.globalminusscreen.utiltools.util.CommonUtils
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.mi.globalminusscreen.widget.stat.db.OriginSessionDatabase
import originsession.OriginSession
import originsession.OriginSessionDao
import widgetdb.RunRecord
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * WidgetStatHelper 统一管理widget ID和Provider Session的映射。
 * - 内存缓存provider session和widget session（方案1）
 * - DB存储widget的session（方案2）
 * - 负责识别widget来源：desk或appvault
 */
object WidgetStatHelper {

    // 使用默认session的provider类名称
    private val defaultProviders = arrayOf(
        "HealthWidgetProvider_2x1"
    )

    /**
     * Built on first access, and every access shown here is inside a TaskExecutor task, so the
     * Room builder and its queries do not run on the caller's thread.
     */
    private val originSessionDao: OriginSessionDao by lazy {
        Room.databaseBuilder(
            PAApplication.instance,
            OriginSessionDatabase::class.java,
            "origin_session.db"
        )
            .addMigrations(OriginSessionDatabase.migration)
            .build()
            .originSessionDao()
    }

    // 已经缓存过 session 的 widgetId，避免重复处理
    private val addedWidgetIds = CopyOnWriteArrayList<Int>()

    // 从选择页面来的 session 来源
    var pickerSessionSourceMap = LinkedHashMap<Activity, String>()

    // 记录 originWidgetId 未知时 provider 对应的 Session
    private val providerSessionMap = ConcurrentHashMap<String, String>()

    // originWidgetId 到 Session 的缓存
    private val sessionCache = ConcurrentHashMap<Int, OriginSession>()

    /**
     * Runs once, when the object is first referenced; the preload is asynchronous, so lookups made
     * right after first use can miss rows that exist only in the table. On failure the error is
     * logged and the cache keeps whatever saveSession has already put into it.
     */
    init {
        TaskExecutor.execute { // 应用启动时预加载数据库缓存
            runCatching {
                val sessions = originSessionDao.getAllSession()
                sessions.forEach {
                    // Keyed by originWidgetId, the same key saveSession uses, so a preloaded row
                    // and a saved session for the same widget replace each other.
                    sessionCache[it.originWidgetId] = it
                }
                if (LogUtils.debugEnabled) {
                    LogUtils.d("PickerStatHelper", "Preloaded ${sessions.size} sessions to cache")
                }
            }.onFailure {
                Log.e("PickerStatHelper", "Failed to preload sessions", it)
                if (LogUtils.debugEnabled) {
                    LogUtils.d(
                        "PickerStatHelper", "Failed to preload sessions: ${it.stackTraceToString()}"
                    )
                }
            }
        }
    }

    /**
     * 将 widget 的添加时间区间写入 bundle
     * @param originWidgetId original widget ID
     * @param widgetId miui widget ID
     */
    fun putWidgetAddTime(originWidgetId: Int, widgetId: Int, bundle: Bundle) {
        // Chooses the cache key: -1 when neither id is positive, otherwise the resolved origin id,
        // or widgetId itself when no origin id can be found. For example, originWidgetId 0 and
        // widgetId 57 with no mapping give key 57.
        val sessionCacheId = if (widgetId <= 0 && originWidgetId <= 0) {
            -1
        } else {
            var realOriginWidgetId = getMiuiOriginWidgetId(originWidgetId, widgetId)
            // The database fallback runs only while TaskExecutor.isReady() is false.
            if (realOriginWidgetId <= 0 && !TaskExecutor.isReady()) {
                realOriginWidgetId = queryOriginWidgetIdFromDb(originWidgetId, widgetId)
            }
            realOriginWidgetId.takeIf { it > 0 } ?: widgetId
        }
        // Only a positive addTime counts; saveSession stores -1 for sessions derived without an
        // earlier timestamp, so those yield no add_time.
        val addTimeRange = if (sessionCacheId > 0) {
            val addTime = sessionCache[sessionCacheId]?.addTime ?: -1L
            if (addTime > 0L) {
                // 按本地时区计算距添加当天的天数
                val days =
                    CommonUtils.getLocalDayCount() - (addTime + TimeZone.getDefault().rawOffset) / 86400000L
                // The addTime is shifted by the zone's raw offset (daylight saving not included)
                // and divided by one day in milliseconds, then subtracted from
                // CommonUtils.getLocalDayCount(). Buckets are upper bounds: days 1 to 2 give "3",
                // 3 to 6 give "7" and 7 to 13 give "14", so days = 5 yields "7". A negative count,
                // as from a future addTime, yields nothing.
                when {
                    days < 0L -> ""
                    days == 0L -> "0"
                    days < 3L -> "3"
                    days < 7L -> "7"
                    days < 14L -> "14"
                    else -> "other"
                }
            } else {
                ""
            }
        } else {
            ""
        }
        // The bundle is left untouched when no range was found, so add_time is absent rather than
        // empty.
        if (!TextUtils.isEmpty(addTimeRange)) {
            bundle.putString("add_time", addTimeRange)
        }
    }

    /**
     * 将 widget 的添加时间区间写入 bundle
     * @param widgetIdStr 字符串形式的 miui widget ID
     * @param originWidgetId original widget ID
     */
    fun putWidgetAddTimeById(bundle: Bundle, widgetIdStr: String, originWidgetId: Int) {
        // isDigitsOnly rejects a minus sign, so a negative id never reaches putWidgetAddTime; an
        // empty string passes here and is stopped by toIntOrNull.
        if (!TextUtils.isDigitsOnly(widgetIdStr)) {
            return
        }
        // 空字符串或超出 Int 范围时不处理
        val widgetId = widgetIdStr.toIntOrNull() ?: return
        putWidgetAddTime(originWidgetId, widgetId, bundle)
    }

    /**
     * 根据 widgetId 返回相应的 session 字符串
     * @param originWidgetId original widget ID
     * @param widgetId miui widget ID
     */
    private fun getWidgetSession(
        originWidgetId: Int, widgetId: Int, provider: String
    ): String {
        // With no usable id there is nothing to key the cache on, so only the per-provider session
        // stored by recordItemSession can answer.
        if (widgetId <= 0 && originWidgetId <= 0) {
            // 使用 provider 保存的 session
            return providerSessionMap[provider] ?: "unknown"
        }
        var realOriginWidgetId = getMiuiOriginWidgetId(originWidgetId, widgetId)
        // 如果originWidgetId无效，从数据库查找（仅在非UI线程执行，避免阻塞主线程）
        if (realOriginWidgetId <= 0 && !TaskExecutor.isReady()) {
            realOriginWidgetId = queryOriginWidgetIdFromDb(originWidgetId, widgetId)
        }
        // Same key rule as putWidgetAddTime, so a session saved here under widgetId is found there
        // too.
        val sessionCacheId = realOriginWidgetId.takeIf { it > 0 } ?: widgetId
        if (LogUtils.debugEnabled) {
            LogUtils.d(
                "PickerStatHelper",
                "getWidgetSession: provider=$provider, originWidgetId=$originWidgetId, " + "widgetId=$widgetId, realOriginWidgetId=$realOriginWidgetId, " + "sessionCacheId=$sessionCacheId"
            )
        }
        // A cache hit skips the card scan and any saving below. The final result falls back in
        // order: cached or derived session, then the provider session, then "default" for a
        // provider in defaultProviders with no origin id, else "unknown".
        var sessionDetail = sessionCache[sessionCacheId]?.provider
        if (sessionDetail == null) {
            // The scan does not stop at the first match, so when several cards match, the last one
            // decides the session.
            for (widget in DauReporter.getAllWidgetCards()) {
                if ((widgetId > 0 && widget.itemInfo.widgetId == widgetId) || (realOriginWidgetId > 0 && widget.itemInfo.originWidgetId == realOriginWidgetId)) {
                    // Any addWay outside the three listed values counts as ixbeno.
                    sessionDetail = when (widget.itemInfo.addWay) {
                        // Desk
                        1004, 1008, 1011 -> "desk"
                        // Ixbeno
                        else -> "ixbeno"
                    }
                }
            }
            // 如果没有找到SessionDetail，且被添加的小部件是launcher
            if (sessionDetail.isNullOrEmpty()) {
                // When the UI is ready, only the in-memory provider cache is consulted, so no
                // query runs. Otherwise WidgetUtils is asked directly.
                val supplyModule = if (TaskExecutor.isReady()) {
                    // The fallback "Unknown" never equals "Launcher", so an id missing from
                    // widgetSources cannot become "desk" here.
                    WidgetUtils.widgetSources.getOrDefault(widgetId, "Unknown")
                } else {
                    WidgetUtils.getWidgetSource(widgetId)
                }
                // originWidgetId 与 widgetId 相同时视为桌面添加
                if (supplyModule == "Launcher" && realOriginWidgetId > 0 && realOriginWidgetId == widgetId) {
                    sessionDetail = "desk"
                }
            }
            // 方案2
            if (sessionCacheId > 0 && !sessionDetail.isNullOrEmpty()) {
                // Saved with isInit false, so a derived session keeps an earlier cached addTime or
                // gets -1, never a fresh add time.
                saveSession(sessionCacheId, sessionDetail, false)
            }
            if (LogUtils.debugEnabled) {
                LogUtils.d(
                    "PickerStatHelper",
                    "upgradeWidgetSession: sessionCacheId=$sessionCacheId, originWidgetId=$realOriginWidgetId, widgetId=$widgetId, session=$sessionDetail"
                )
            }
        }
        // 兜底使用providerSessionMap中保存的session
        return sessionDetail ?: providerSessionMap[provider]
            ?: if (defaultProviders.contains(provider) && realOriginWidgetId <= 0) {
                "default"
            } else {
                "unknown"
            }
    }

    /**
     * 根据 widgetId 返回相应的 session 字符串
     * @param widgetId miui widget ID
     * @param provider 小部件的 provider ID
     */
    fun getSessionByWidgetId(
        widgetId: Int, provider: String
    ): String {
        // Passing -1 as origin makes the id resolve from widgetId through widgetOriginIds or the
        // databases.
        return getWidgetSession(-1, widgetId, provider)
    }

    /**
     * 根据 ItemInfo 返回相应的 Session 字符串
     */
    fun getSessionForItem(itemInfo: ItemInfo): String {
        // MaMl items use gadgetId as the widget id and implUniqueCode as the provider key, the
        // same key recordItemSession stores for them.
        return when (itemInfo) {
            is AppWidgetItemInfo -> {
                getWidgetSession(
                    originWidgetId = itemInfo.originWidgetId,
                    widgetId = itemInfo.widgetId,
                    provider = itemInfo.provider.shortClassName
                )
            }

            is MaMlItemInfo -> {
                getWidgetSession(
                    originWidgetId = itemInfo.originWidgetId,
                    widgetId = itemInfo.gadgetId,
                    provider = itemInfo.implUniqueCode
                )
            }

            else -> "unknown"
        }
    }

    /**
     * 根据当前 Picker 来源记录 ItemInfo 的 Session
     * @param itemInfo 小部件的 ItemInfo
     */
    fun recordItemSession(itemInfo: ItemInfo) {
        val pickerSkuSource = getPickerSource()
        // Nothing is recorded unless pickerSessionSourceMap holds an entry with a non-empty
        // source.
        if (pickerSkuSource.isEmpty()) return
        when (itemInfo) {
            is AppWidgetItemInfo -> {
                // With a known origin id, the widgetId mapping is stored so later lookups by
                // widgetId alone resolve to it, and the session is saved with the current time.
                // Without one, the session is kept per provider until a lookup or
                // cacheWidgetSession can use it.
                if (itemInfo.originWidgetId > 0) {
                    if (itemInfo.widgetId > 0) {
                        val widgetId = itemInfo.widgetId
                        val originWidgetId = itemInfo.originWidgetId
                        if (widgetId != -1 && widgetId != 0 && originWidgetId != -1 && originWidgetId != 0) {
                            WidgetUtils.widgetOriginIds[widgetId] = originWidgetId
                        }
                    }
                    saveSession(itemInfo.originWidgetId, pickerSkuSource, true)
                } else {
                    // Overwrites any earlier value for the same provider, so the latest pick wins.
                    providerSessionMap[itemInfo.provider.shortClassName] = pickerSkuSource
                }
            }

            is MaMlItemInfo -> {
                // Same handling as app widgets, with implUniqueCode as the provider key.
                if (itemInfo.originWidgetId > 0) {
                    if (itemInfo.widgetId > 0) {
                        val widgetId = itemInfo.widgetId
                        val originWidgetId = itemInfo.originWidgetId
                        if (widgetId != -1 && widgetId != 0 && originWidgetId != -1 && originWidgetId != 0) {
                            WidgetUtils.widgetOriginIds[widgetId] = originWidgetId
                        }
                    }
                    saveSession(itemInfo.originWidgetId, pickerSkuSource, true)
                } else {
                    providerSessionMap[itemInfo.implUniqueCode] = pickerSkuSource
                }
            }
        }
    }

    /**
     * 根据 provider 的 session 缓存 widget 的 Session，方案1
     * @param originWidgetId original widget ID
     * @param widgetId miui widget ID
     * @param provider 小部件的 provider ID
     */
    fun cacheWidgetSession(originWidgetId: Int, widgetId: Int, provider: String) {
        // Each widgetId is processed at most once per process, even when the first attempt stored
        // nothing, for example because the provider session was "unknown".
        if (addedWidgetIds.contains(widgetId)) {
            return
        }
        addedWidgetIds.addIfAbsent(widgetId)
        // saveSession drops "unknown", so without a provider session nothing is stored.
        val sessionDetail = providerSessionMap[provider] ?: "unknown"

        var realOriginWidgetId = getMiuiOriginWidgetId(originWidgetId, widgetId)
        if (realOriginWidgetId > 0) {
            // An existing session is not overwritten, so one recorded by recordItemSession keeps
            // its source and add time.
            if (sessionCache[realOriginWidgetId] == null) {
                saveSession(realOriginWidgetId, sessionDetail, true)
            }
        } else {
            // 缓存中没有时在工作线程从数据库查找
            TaskExecutor.execute {
                // Runs in a worker task because it reads the databases; the caller returns before
                // the lookup finishes.
                realOriginWidgetId = queryOriginWidgetIdFromDb(originWidgetId, widgetId)
                if (realOriginWidgetId > 0 && sessionCache[realOriginWidgetId] == null) {
                    saveSession(realOriginWidgetId, sessionDetail, true)
                }
            }
        }
    }

    /**
     * 存储或更新sessionCache及session表
     */
    private fun saveSession(originWidgetId: Int, sessionDetail: String, isInit: Boolean) {
        // "unknown" is never stored, so a later call can still replace it with a real session.
        if (originWidgetId <= 0 || sessionDetail == "unknown") {
            return
        }
        val session = OriginSession().also {
            it.originWidgetId = originWidgetId
            it.provider = sessionDetail
            // isInit true stamps the current time as the add time; false keeps the cached add
            // time, or -1 when there is none.
            it.addTime = if (isInit) {
                System.currentTimeMillis()
            } else {
                sessionCache[originWidgetId]?.addTime ?: -1
            }
        }
        // The cache is updated before the asynchronous write, so readers see the new session at
        // once even if the write fails.
        sessionCache[originWidgetId] = session // 放入缓存
        TaskExecutor.execute { originSessionDao.insertOrReplaceSession(session) }
    }

    fun getPickerSource(): String {
        if (pickerSessionSourceMap.isEmpty()) {
            return ""
        }
        // LinkedHashMap keeps insertion order, so this returns the source of the earliest added
        // Activity still in the map; a null value gives an empty string.
        return pickerSessionSourceMap[pickerSessionSourceMap.keys.first()] ?: ""
    }

    /**
     * Resolves from memory only: a positive origin id wins, otherwise widgetOriginIds is
     * consulted, and -1 means not found.
     */
    private fun getMiuiOriginWidgetId(originWidgetId: Int, miuiWidgetId: Int): Int {
        return if (originWidgetId > 0) {
            originWidgetId
        } else if (miuiWidgetId <= 0) {
            -1
        } else {
            WidgetUtils.widgetOriginIds.getOrDefault(miuiWidgetId, -1)
        }
    }

    /**
     * 从数据库查询 originWidgetId，需在非 UI 线程调用
     */
    @WorkerThread
    private fun queryOriginWidgetIdFromDb(originWidgetId: Int, miuiWidgetId: Int): Int {
        if (originWidgetId > 0) {
            return originWidgetId
        }
        if (miuiWidgetId <= 0) {
            return -1
        }
        val context = PAApplication.instance ?: return -1
        val widgetInfo = RunRecord.getDatabase(context).widgetInfoDao.getOneByAppWidgetId(miuiWidgetId)
        val appWidget = WidgetInfoLookup.findWidgetInfo(miuiWidgetId, context)
        // An id is returned only when exactly one of the two sources knows the widget; if both or
        // neither do, the result is -1. A found id is written to widgetOriginIds so later
        // memory-only lookups succeed without the database.
        when {
            widgetInfo != null && appWidget == null -> {
                WidgetUtils.widgetOriginIds[miuiWidgetId] = widgetInfo.originWidgetId
                return widgetInfo.originWidgetId
            }

            widgetInfo == null && appWidget != null -> {
                WidgetUtils.widgetOriginIds[miuiWidgetId] = appWidget.originWidgetId
                return appWidget.originWidgetId
            }
        }
        return -1
    }
}
