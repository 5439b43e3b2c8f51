/*
 * Refreshes the dialer, SMS, email and WhatsApp contact preferences in that fixed order, when
 * called as a suspending function that takes a coroutine scope. It times the whole run and logs
 * the elapsed time at debug level. Any throwable from the run is caught and logged at error level
 * instead of being rethrown. The scope argument is not used.
 */
package io.branch.search.sesame_lite.internal

import io.branch.search.sesame_lite.SesameLiteLogger.Level
import kotlinx.coroutines.CoroutineScope
import app.search11.RankerHolder
import app.search11.ShortcutImporter
import app.search11.Formats
import app.util6.FloatingWindowUtils

/** Refreshes the call, SMS, email and WhatsApp contact action icons. */
internal class ContactIconUpdater(val importer: ShortcutImporter) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val startNs = System.nanoTime()
            // If one step throws, the later steps are skipped; steps that already ran stay
            // applied.
            FloatingWindowUtils.setDialerContactPrefs(importer.context, importer.prefsLazy.value, importer.linkHelper)
            FloatingWindowUtils.setSmsContactPrefs(importer.context, importer.prefsLazy.value, importer.linkHelper)
            FloatingWindowUtils.setEmailContactPrefs(importer.context, importer.prefsLazy.value, importer.linkHelper)
            // Unlike the other three steps, this one is not passed the linkHelper.
            FloatingWindowUtils.setWhatsAppContactPrefs(importer.context, importer.prefsLazy.value)
            val elapsedNs = System.nanoTime() - startNs
            val logger = RankerHolder.ranker
            // Compares enum ordinals, so the message is built only when the logger's level ordinal
            // is at least that of DEBUG.
            if (logger.level.ordinal >= Level.DEBUG.ordinal) {
                logger.writer.debug("SSML-Importer", "Finished updating Contact Action icons: elapsed=${Formats.formatNanos(elapsedNs)}")
            }
        } catch (t: Throwable) {
            val logger = RankerHolder.ranker
            // The same ordinal check, against ERROR.
            if (logger.level.ordinal >= Level.ERROR.ordinal) {
                logger.writer.error("SSML-Importer", t)
            }
        }
    }
}
