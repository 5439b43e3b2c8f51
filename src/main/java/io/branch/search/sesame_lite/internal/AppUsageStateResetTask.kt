/*
 * Resets stored app usage state in three steps: the front end deletes it, the database clears its
 * app usage records, and the last-updated preference is set to -1. The first two steps each catch
 * and log their own failure at warn level, so one failing step does not stop the next.
 */
package io.branch.search.sesame_lite.internal

import app.search11.RankerHolder
import app.search11.SesameFrontEnd
import io.branch.search.sesame_lite.SesameLiteLogger

class AppUsageStateResetTask(private val impl: SesameFrontEnd) {

    suspend operator fun invoke() {
        try {
            try {
                impl.deleteAppUsageState()
            } catch (e: Throwable) {
                val logger = RankerHolder.ranker
                // Logs only when the ranker's level ordinal is at or above WARN's. A null
                // exception message is written as the text "null".
                if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                    logger.writer.warn("SSML-FrontEnd", e.message.toString())
                }
            }
            try {
                impl.database.clearAppUsage()
            } catch (e: Throwable) {
                val logger = RankerHolder.ranker
                if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                    logger.writer.warn("SSML-FrontEnd", e.message.toString())
                }
            }
            // -1 marks the usage state as never updated
            impl.prefsLazy.value.putLong("app_usage_state_last_updated", -1L)
        } catch (e: Throwable) {
            // Reached only when the preference write throws, because the two inner steps swallow
            // their own errors.
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                logger.writer.warn("SSML-FrontEnd", e.message.toString())
            }
        }
    }
}
