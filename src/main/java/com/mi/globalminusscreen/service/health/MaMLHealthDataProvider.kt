/*
 * Exposes step-count data and widget settings through a read-only provider keyed by a single path
 * segment: today, week or default. Both step paths share one freshness rule: an in-memory list
 * refreshed within the last 5 seconds is served directly. Otherwise a MaintenanceTask is started
 * and the cursor is filled from the persisted list or, failing that, from a queue entry the caller
 * waits up to 5 seconds for. The default path returns one row with a consent flag and the remote
 * style. All data comes from static state in MaMLHealthDataHelper, and insert, update, delete and
 * getType change nothing.
 */
package com.mi.globalminusscreen.service.health

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import app.background.MaMLHealthDataHelper
import app.config2.RemoteConfigManager
import app.task.MaintenanceTask
import app.util4.Logger2
import app.util4.TaskExecutor
import app.utils.CommonUtils
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.health.steps.MamlStepDaily
import com.mi.globalminusscreen.utiltools.util.DeviceFeatureUtils
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import java.util.concurrent.TimeUnit

/*
 *  健康步数数据 ContentProvider
 */
class MaMLHealthDataProvider : ContentProvider() {

    /**
     * Returns true so the provider counts as loaded. Nothing is prepared here, so query depends
     * entirely on MaMLHealthDataHelper's static state.
     */
    override fun onCreate(): Boolean {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "onCreate")
        MethodRecorder.i(3142)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "onCreate")
        Logger2.debug("MaMlSkiDataProvider", "onCreate")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "onCreate")
        MethodRecorder.o(3142)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "query")
        MethodRecorder.i(3143)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "query")
        Logger2.debug(
            "MaMlSkiDataProvider",
            "query projection = $projection selection = $selection selectionArgs = $selectionArgs" + " sortOrder = $sortOrder currentThread = ${Thread.currentThread().name}",
        )
        val segments: List<String> = uri.pathSegments ?: ArrayList()
        if (segments.size != 1) {
            LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "query")
            MethodRecorder.o(3143)
            return null
        }
        var cursor: MatrixCursor
        // Because of the size check this makes a single pass. A segment other than today, week or
        // default matches nothing and falls through to the null return at the end.
        for (segment in segments.map { it }) {
            when (segment) {
                "today" -> {
                    MethodRecorder.i(3148)
                    MethodRecorder.o(3148)
                    // The today and week paths build their cursors from the same cursorColumns, so
                    // both return the same column layout.
                    val columns = MaMLHealthDataHelper.cursorColumns
                    MethodRecorder.i(3148)
                    MethodRecorder.o(3148)
                    // The second argument is only an initial row capacity, not a limit on rows.
                    cursor = MatrixCursor(columns, columns.size)
                    MethodRecorder.i(3157)
                    // The in-memory list counts as fresh when lastUpdateTime is under 5000 ms old.
                    // Updated 3000 ms ago it is served directly; 6000 ms ago it is not. The week
                    // path judges freshness by this same timestamp.
                    when {
                        // 优先使用内存中未过期的数据
                        MaMLHealthDataHelper.cachedMamlDailies != null && System.currentTimeMillis() - MaMLHealthDataHelper.lastUpdateTime < 5000L -> {
                            if (Logger2.isDebugEnabled()) Logger2.debug(
                                "MaMLHealthDataHelper",
                                "mTodayStepDailyList = ${MaMLHealthDataHelper.cachedMamlDailies?.size}",
                            )
                            MaMLHealthDataHelper.fillCursor(cursor, MaMLHealthDataHelper.cachedMamlDailies as List<MamlStepDaily>?)
                            MethodRecorder.o(3157)
                        }
                        else -> {
                            // The queue is emptied before the task is started, so an entry left
                            // over from an earlier request cannot satisfy the poll below.
                            MaMLHealthDataHelper.goalQueue.clear()
                            MethodRecorder.i(3150)
                            // Started on every non-fresh request, whether or not the persisted
                            // list below is found.
                            TaskExecutor.execute(MaintenanceTask(1))
                            MethodRecorder.o(3150)
                            // 检查缓存中是否存在
                            val cache = MaMLHealthDataHelper.parseStepDailies("key_today_steps_data") as List<MamlStepDaily>?
                            if (cache != null) {
                                if (Logger2.isDebugEnabled()) Logger2.debug(
                                    "MaMLHealthDataHelper",
                                    "cacheStepData = $cache",
                                )
                                MaMLHealthDataHelper.fillCursor(cursor, cache)
                                MethodRecorder.o(3157)
                            } else {
                                // 缓存不存在则最多等待 5 秒从队列获取
                                val todayStepDailyList = MaMLHealthDataHelper.goalQueue.poll(5L, TimeUnit.SECONDS) as List<MamlStepDaily>?
                                if (Logger2.isDebugEnabled()) Logger2.debug(
                                    "MaMLHealthDataHelper",
                                    "todayStepDailyList = ${todayStepDailyList?.size}",
                                )
                                // poll blocks the calling thread for up to 5 seconds and yields
                                // null on timeout, so fillCursor may receive null here.
                                MaMLHealthDataHelper.fillCursor(cursor, todayStepDailyList)
                                MethodRecorder.o(3157)
                            }
                        }
                    }
                    LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "query")
                    MethodRecorder.o(3143)
                    return cursor
                }
                "week" -> {
                    MethodRecorder.i(3148)
                    MethodRecorder.o(3148)
                    val columns = MaMLHealthDataHelper.cursorColumns
                    MethodRecorder.i(3148)
                    MethodRecorder.o(3148)
                    cursor = MatrixCursor(columns, columns.size)
                    MethodRecorder.i(3156)
                    // Mirrors the today path, but uses cachedDailies, dailyQueue and the
                    // key_week_steps_data entry; freshness is judged by the shared lastUpdateTime.
                    when {
                        // 优先使用内存中未过期的数据
                        MaMLHealthDataHelper.cachedDailies != null && System.currentTimeMillis() - MaMLHealthDataHelper.lastUpdateTime < 5000L -> {
                            if (Logger2.isDebugEnabled()) Logger2.debug(
                                "MaMLHealthDataHelper",
                                "mWeekStepDailyList = ${MaMLHealthDataHelper.cachedDailies?.size}",
                            )
                            MaMLHealthDataHelper.fillCursor(cursor, MaMLHealthDataHelper.cachedDailies as List<MamlStepDaily>?)
                            MethodRecorder.o(3156)
                        }
                        else -> {
                            // Cleared before the task is started for the same reason as goalQueue
                            // in the today path.
                            MaMLHealthDataHelper.dailyQueue.clear()
                            MethodRecorder.i(3150)
                            TaskExecutor.execute(MaintenanceTask(1))
                            MethodRecorder.o(3150)
                            // 检查缓存中是否存在
                            val cache = MaMLHealthDataHelper.parseStepDailies("key_week_steps_data") as List<MamlStepDaily>?
                            if (cache != null) {
                                MaMLHealthDataHelper.fillCursor(cursor, cache)
                                MethodRecorder.o(3156)
                            } else {
                                // 缓存不存在则最多等待 5 秒从队列获取
                                val weekStepDailyList = MaMLHealthDataHelper.dailyQueue.poll(5L, TimeUnit.SECONDS) as List<MamlStepDaily>?
                                if (Logger2.isDebugEnabled()) Logger2.debug(
                                    "MaMLHealthDataHelper",
                                    "weekStepDailyList = ${weekStepDailyList?.size}",
                                )
                                // A poll timeout leaves weekStepDailyList null, and that null is
                                // passed on to fillCursor.
                                MaMLHealthDataHelper.fillCursor(cursor, weekStepDailyList)
                                MethodRecorder.o(3156)
                            }
                        }
                    }
                    LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "query")
                    MethodRecorder.o(3143)
                    return cursor
                }
                "default" -> {
                    MethodRecorder.i(3149)
                    MethodRecorder.o(3149)
                    // The settings cursor uses its own column set, separate from the step columns.
                    val columns = MaMLHealthDataHelper.settingsColumns
                    MethodRecorder.i(3149)
                    MethodRecorder.o(3149)
                    cursor = MatrixCursor(columns, columns.size)
                    MethodRecorder.i(3151)
                    // agree is 1 only when the phone supports step counting and the user has agreed;
                    // otherwise it is 0.
                    val agree = if (DeviceFeatureUtils.isPhoneStepSupported(PAApplication.instance) && CommonUtils.isUserAgreed()) 1 else 0
                    val style = RemoteConfigManager.getInstance().getHealthMamlStyle()
                    MethodRecorder.i(3159)
                    // addRow with an array needs exactly one value per column, so settingsColumns
                    // must hold two columns in the order agree, style; any other count throws
                    // IllegalArgumentException.
                    cursor.addRow(arrayOf(agree, style))
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(
                            "MaMLHealthDataHelper",
                            "insertDefaultStyleDataToCursor = $cursor, agree = $agree, style = $style}",
                        )
                    }
                    MethodRecorder.o(3159)
                    MethodRecorder.o(3151)
                    LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "query")
                    MethodRecorder.o(3143)
                    return cursor
                }
            }
        }
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "query")
        MethodRecorder.o(3143)
        // Reached only when the single segment is not today, week or default.
        return null
    }

    /**
     * No MIME type is reported for any URI.
     */
    override fun getType(uri: Uri): String? {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "getType")
        MethodRecorder.i(3144)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "getType")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "getType")
        MethodRecorder.o(3144)
        return null
    }

    /**
     * Writes are not supported: nothing is stored, and null is returned instead of a new row's
     * URI.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "insert")
        MethodRecorder.i(3145)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "insert")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "insert")
        MethodRecorder.o(3145)
        return null
    }

    /**
     * Nothing is deleted; -1 is returned rather than a row count.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "delete")
        MethodRecorder.i(3146)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "delete")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "delete")
        MethodRecorder.o(3146)
        return -1
    }

    /**
     * Nothing is updated; -1 is returned rather than a row count.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "update")
        MethodRecorder.i(3147)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "update")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/service/health/MaMLHealthDataProvider", "update")
        MethodRecorder.o(3147)
        return -1
    }
}
