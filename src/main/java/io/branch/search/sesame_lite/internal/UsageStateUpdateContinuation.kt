/*
 * Resets usage data: it closes the database, clears usage from boxes, then stores -1 under the
 * usage-state timestamp preference. Each step catches and logs its own failure as a warning, so a
 * failed close still lets the clear and the reset run.
 */
package io.branch.search.sesame_lite.internal

import app.search11.RankerHolder
import app.search11.SesameFrontEnd
import io.branch.search.sesame_lite.SesameLiteLogger

internal suspend fun SesameFrontEnd.updateUsageState() {
    try {
        try {
            closeDatabase()
        } catch (t: Throwable) {
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                // A null message becomes the text null through toString.
                logger.writer.warn("SSML-FrontEnd", t.message.toString())
            }
        }
        try {
            with(boxes) {
                clearUsage()
            }
        } catch (t: Throwable) {
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                logger.writer.warn("SSML-FrontEnd", t.message.toString())
            }
        }
        // Reset the usage state timestamp so it gets recomputed
        prefsLazy.value.putLong("app_usage_state_last_updated", -1L)
    } catch (t: Throwable) {
        val logger = RankerHolder.ranker
        if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
            logger.writer.warn("SSML-FrontEnd", t.message.toString())
        }
    }
}
