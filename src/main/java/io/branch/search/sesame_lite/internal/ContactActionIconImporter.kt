/*
 * Refreshes the dialer, SMS, email and WhatsApp contact-action preferences through
 * ContactActions2, using the importer's context and feature flags, and times the pass. Success is
 * logged at debug level and any Throwable at error level through RankerHolder.ranker, so no
 * failure reaches the caller.
 */
package io.branch.search.sesame_lite.internal

import io.branch.search.sesame_lite.SesameLiteLogger.Level
import app.utils.CommonUtils
import app.shortcuts.ContactActions2
import app.search11.RankerHolder
import app.search11.ShortcutImporter

/**
 * Updates the icons of the contact actions.
 */
class ContactActionIconImporter(private val importer: ShortcutImporter) {

    fun importContactActionIcons() {
        // A throw from any save call skips the remaining saves and the timing log.
        try {
            // PERF STATS -----------------------------------------------------------------------------------
            val st = System.nanoTime()
            // ----------------------------------------------------------------------------------------------
            ContactActions2.saveDialerPrefs(importer.context, importer.featureFlags, importer.identityProvider)
            ContactActions2.saveSmsPrefs(importer.context, importer.featureFlags, importer.identityProvider)
            ContactActions2.saveEmailPrefs(importer.context, importer.featureFlags, importer.identityProvider)
            // Unlike the three calls above, this one takes no identity provider.
            ContactActions2.saveWhatsAppPrefs(importer.context, importer.featureFlags)
            // PERF STATS -----------------------------------------------------------------------------------
            val elapsed = System.nanoTime() - st
            // The elapsed value is in nanoseconds and is passed raw to CommonUtils.formatElapsed.
            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= Level.DEBUG.ordinal) {
                    // Writes only when the ranker's level ordinal is at or above DEBUG's ordinal.
                    logger.writer.debug(
                        "SSML-Importer",
                        "Finished updating Contact Action icons: elapsed=" + CommonUtils.formatElapsed(elapsed)
                    )
                }
            }
            // ----------------------------------------------------------------------------------------------
        } catch (t: Throwable) {
            RankerHolder.ranker.let { logger ->
                if (logger.level.ordinal >= Level.ERROR.ordinal) {
                    // Passes the Throwable itself rather than a message, and only when the level
                    // ordinal is at or above ERROR's.
                    logger.writer.error("SSML-Importer", t)
                }
            }
        }
    }
}
