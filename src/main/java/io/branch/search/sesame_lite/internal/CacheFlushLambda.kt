/*
 * Flushes the front end's boxes and catches any Throwable from the flush, logging it as an error
 * only when the logger's level ordinal reaches ERROR's, so no failure propagates to the caller.
 */
package io.branch.search.sesame_lite.internal

import app.search11.RankerHolder
import app.search11.SesameFrontEnd
import io.branch.search.sesame_lite.SesameLiteLogger
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.cacheFlush(sesameLite: SesameFrontEnd) {
    try {
        with(sesameLite.boxes) {
            flush()
        }
    } catch (t: Throwable) {
        val logger = RankerHolder.ranker
        if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
            logger.writer.error("SSML-FrontEnd", t)
        }
    }
}
