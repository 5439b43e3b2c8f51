/*
 * Reads shortcut rows from the sesame-lite store and turns each into a map keyed by snake_case
 * field names for the ShortcutDelegate caller. The requested type names are converted by
 * SsmlManager and queried inside a read transaction. Any failure in that query is logged through
 * SesameLiteLogConfig and becomes an empty result rather than an exception. The elapsed time is
 * logged once the maps are built.
 */
package io.branch.search.internal.workflow.action

import android.content.Context
import androidx.camera.core.impl.utils.futures.MultiCallable
import io.branch.sdk.workflows.discovery.api.action.delegate.ShortcutDelegate
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.sesame_lite.SesameLiteLogger
import app.logging2.ShortcutRow
import app.search11.SesameFrontEnd

class ShortcutDataPuller(
    val context: Context
) : ShortcutDelegate {

    override suspend fun pullShortcutData(shortcutTypes: List<*>, timeout: Long): List<Map<String,Any?>> {
        // When SsmlManager reports it is unavailable, there is no store access and no timing.
        if (!SsmlManager.isAvailable) {
            return emptyList()
        }

        val timer = BranchLogger.startTimer(LogCategory.InternalDebug)
        val ssml = SsmlManager.initialize(context)!!
        val types = SsmlManager.toShortcutTypes(shortcutTypes as List<String>)
        val frontEnd = ssml as SesameFrontEnd
        // An empty converted type list skips the query, while a null list is not treated as empty
        // and still reaches the query.
        val results: Array<ShortcutRow> = if (types?.isEmpty() == true) {
            arrayOf()
        } else {
            try {
                frontEnd.db.store!!.callInReadTx(MultiCallable(frontEnd, types, timeout, 2)) as Array<ShortcutRow>
            } catch(e: Throwable) {
                val logger = SesameLiteLogConfig.INSTANCE
                // The error is written only when the configured level's ordinal is at least
                // ERROR's.
                if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                    logger.writer.error("SSML-FrontEnd", e)
                }
                arrayOf()
            }
        }

        val resultList = ArrayList<Map<String,Any?>>()
        results.forEach {
            resultList.add(buildMap<String, Any?> {
                put("id", it.id)
                put("id_hash", it.idHash)
                put("group_id", it.groupId)
                put("type", it.type)
                put("user_serial", it.userSerial)
                put("package_name", it.packageName)
                put("component", it.component)
                put("is_default", it.isDefault)
                put("display_label", it.displayLabel)
                put("icon_uri", it.iconUri)
                put("intent_uri", it.intentUri)
                put("deactivated_on", it.deactivatedOn)
                // Array fields are wrapped as lists, so consumers receive List values rather than
                // arrays.
                put("search_times", it.searchTimes.asList())
                put("usage_times", it.usageTimes.asList())
                put("aliases", it.aliases.asList())
                put("type_data_1", it.typeData1)
                put("type_data_2", it.typeData2)
                put("type_data_3", it.typeData3)
                put("type_data_4", it.typeData4)
            })
        }

        timer.logAndRestart("Finished sesame-lite-data-pull")
        return resultList
    }

}
