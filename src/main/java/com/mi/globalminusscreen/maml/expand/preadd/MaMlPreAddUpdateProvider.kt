/*
 * Answers a query by preparing the pre-added widget's item info and scheduling a MaMlFileTask for
 * it, then returns "success" at once. Entity and local id are checked as in the progress provider,
 * with a fail cursor when either is missing. Passing false means a newly built item info is not
 * saved to the local cache.
 */
package com.mi.globalminusscreen.maml.expand.preadd

import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import app.util4.TaskExecutor
import logging.WidgetLog
import com.mi.globalminusscreen.maml.MaMlFileTask

private const val TAG_PREADD_UPDATE = "PreAdd-Update"

/**
 * Allow Maml to start an update of the pre-added widget.
 */
class MaMlPreAddUpdateProvider : BasePreAddProvider() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun queryData(uri: Uri): Cursor {
        val entity = getEntityFromUri(uri)
        if (entity == null) {
            return createFailCursor()
        }
        val localId = getLocalId(uri)
        if (localId == null) {
            return createFailCursor()
        }
        val itemInfo = getPreAddItemInfo(entity)
        val returnItemInfo = prepareItemInfo(itemInfo, entity, localId, false)

        // The task runs after a 2000 ms delay and is not awaited, so "success" only means it was
        // scheduled.
        TaskExecutor.executeDelayed(MaMlFileTask(returnItemInfo, 1), 2000)
        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(TAG_PREADD_UPDATE, "MaMlPreAddUpdateProvider, update start")
        }
        // A one-column "result" cursor with a single row.
        val cursor = MatrixCursor(arrayOf("result"), 1)
        cursor.addRow(arrayOf("success"))
        return cursor
    }
}
