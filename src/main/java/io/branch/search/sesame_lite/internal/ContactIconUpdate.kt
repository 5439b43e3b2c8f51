/*
 * Refreshes the contact action preferences by calling four ContactActions setters in a fixed order
 * and timing the run with System.nanoTime. Any Throwable from any step is caught and logged, so
 * the setters after a failing one are skipped and nothing reaches the caller.
 */
package io.branch.search.sesame_lite.internal

import app.search11.RankerHolder
import io.branch.search.sesame_lite.internal.ContactActions
import app.contacts.DurationFormat
import core.ImportContext
import io.branch.search.sesame_lite.SesameLiteLogger.Level

internal class ContactIconUpdate(private val x: ImportContext) {

    fun updateIcons() {
        try {
            val start = System.nanoTime()

            ContactActions.setDialerPrefs(x.context, x.settings, x.source)
            ContactActions.setSmsPrefs(x.context, x.settings, x.source)
            ContactActions.setEmailPrefs(x.context, x.settings, x.source)
            ContactActions.setWhatsAppPrefs(x.context, x.settings)

            val elapsed = System.nanoTime() - start
            val logger = RankerHolder.ranker
            // The debug line is written only when the ranker's level ordinal is at least that of
            // DEBUG, so the duration is not formatted otherwise.
            if (logger.level.ordinal >= Level.DEBUG.ordinal)
                logger.writer.debug("SSML-Importer", "Finished updating Contact Action icons: elapsed=" + DurationFormat.formatDuration(elapsed))
        } catch (t: Throwable) {
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= Level.ERROR.ordinal)
                logger.writer.error("SSML-Importer", t)
        }
    }
}
