package com.mi.globalminusscreen.maml.expand.preadd

import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import app.util4.TaskExecutor
import logging.WidgetLog
import com.mi.globalminusscreen.download.MamlDownloadProgress
import com.mi.globalminusscreen.picker.preadd.MaMlPreAddTask
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

private const val TAG_WIDGET_COMPAT = "MaMlWidgetCompat"
private const val TAG_PREADD_QUERY_CTRL = "MamlPreaddQueryController"
private const val TAG_PREADD_PROGRESS = "PreAdd-Process"

/**
 * Allow Maml to start the pre-add download and wait for its progress.
 */
class MaMlPreAddProgressProvider : BasePreAddProvider() {

    override fun queryData(uri: Uri): Cursor {
        val entity = getEntityFromUri(uri)
        if (entity == null) {
            return createFailCursor()
        }
        // localId goes to prepareItemInfo, which parses it with toInt. gadgetId is taken
        // separately, from the raw query parameter.
        val localId = getLocalId(uri)
        if (localId == null) {
            return createFailCursor()
        }
        // First id of the comma separated "localId" query parameter
        val localIdParam = uri.getQueryParameter("localId")
        val gadgetId: String? = if (localIdParam == null) {
            null
        } else if (TextUtils.isEmpty(localIdParam)) {
            WidgetLog.warn(TAG_WIDGET_COMPAT, "localId is null")
            null
        } else {
            // For example "12,34" gives "12". split always returns at least one element, so ids[0]
            // exists.
            val ids = localIdParam.split(",")
            val firstId = if (ids.isNotEmpty()) ids[0] else ""
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(TAG_WIDGET_COMPAT, "localId: $localIdParam, gadgetId: $firstId")
            }
            firstId
        }
        if (gadgetId == null) {
            return createFailCursor()
        }
        val itemInfo = getPreAddItemInfo(entity)
        val returnItemInfo = prepareItemInfo(itemInfo, entity, localId, true)

        val versionCode = returnItemInfo.versionCode
        // A new single-slot queue is set before the task starts. This thread then blocks for up to
        // 5 seconds, waiting for one result string. Queries are handled one at a time, since the
        // queue is shared.
        var result: String? = ""
        synchronized(Companion) {
            pendingQueue = ArrayBlockingQueue(1)
            TaskExecutor.execute(MaMlPreAddTask(returnItemInfo, versionCode, gadgetId, 0))
            try {
                WidgetLog.info(TAG_PREADD_QUERY_CTRL, "block start:")
                result = pendingQueue?.poll(5, TimeUnit.SECONDS)
                if (result != null) {
                    WidgetLog.info(TAG_PREADD_QUERY_CTRL, "return  result$result")
                } else {
                    WidgetLog.error(TAG_PREADD_QUERY_CTRL, "json data get fail")
                    // A timeout returns a "failed" progress json instead of an error cursor.
                    result = GsonUtil.toJson(MamlDownloadProgress("failed"))
                }
            } catch (e: Exception) {
                result = GsonUtil.toJson(MamlDownloadProgress("failed"))
            }
        }
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(TAG_PREADD_PROGRESS, "process: $result")
        }
        // The cursor status is always "success". Any failure is reported only inside the result
        // json.
        return createResultCursor(result, "success")
    }

    companion object {
        /** The single-slot hand-off that MaMlPreAddTask's status check fills; set anew by each query. */
        @JvmField
        @Volatile
        var pendingQueue: ArrayBlockingQueue<String>? = null
    }
}
