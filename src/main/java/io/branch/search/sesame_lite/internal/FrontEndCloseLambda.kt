/*
 * Closes the front end's database store and catches any throwable, logging it at error level, so a
 * failing close never reaches the caller.
 */
package io.branch.search.sesame_lite.internal

import app.search11.RankerHolder
import app.search11.SesameFrontEnd
import io.branch.search.sesame_lite.SesameLiteLogger

class FrontEndCloseLambda(private val impl: SesameFrontEnd) {

    suspend operator fun invoke() {
        try {
            impl.db.closeStore()
        } catch (e: Throwable) {
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logger.writer.error("SSML-FrontEnd", e)
            }
        }
    }
}
