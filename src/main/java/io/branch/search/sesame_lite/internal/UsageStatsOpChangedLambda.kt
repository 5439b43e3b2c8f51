/*
 * Handles a change to the usage stats app-op. It rereads whether usage stats access is held, logs
 * the result at debug level, runs the front end's database task, and then refreshes shared
 * preferences with no key list given.
 */
package io.branch.search.sesame_lite.internal

import com.mi.globalminusscreen.request.core.SharedPreferencesWorker
import app.search11.RankerHolder
import app.importer.NavUtils
import app.search11.SesameFrontEnd
import io.branch.search.sesame_lite.SesameLiteLogger

class UsageStatsOpChangedLambda(
    private val impl: SesameFrontEnd,
    private val opName: String,
    private val packageName: String
) {
    suspend operator fun invoke() {
        val nowHasPermission = NavUtils.hasUsageStatsPermission(impl.context)

        val logger = RankerHolder.ranker
        if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
            logger.writer.debug(
                "SSML-FrontEnd",
                "Op changed: '$opName' for $packageName: nowHasPermission=$nowHasPermission"
            )
        }

        // The permission check only feeds the log line; the database task runs either way.
        impl.runDbTask()

        SharedPreferencesWorker.refresh(impl)
    }
}
