/*
 * Follows the same steps as the contacts handler, but checks usage-stats access and calls
 * fetchSearchMore with no shortcut-type filter.
 */
package io.branch.search.sesame_lite.internal

import app.importer.NavUtils
import app.logging2.SearchMoreHelper
import app.search11.RankerHolder
import app.search11.SesameFrontEnd
import io.branch.search.sesame_lite.SesameLiteLogger

internal suspend fun opChangedPermission(sesameLite: SesameFrontEnd, op: String, packageName: String) {
    // newState is used only in the log text; the reinitialise and refetch happen either way.
    val newState = NavUtils.hasUsageStatsPermission(sesameLite.context)
    val logger = RankerHolder.ranker
    if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
        logger.writer.debug(
            "SSML-FrontEnd",
            "Op changed: '" +
                op +
                "' for " +
                packageName +
                ": nowHasPermission=" +
                newState
        )
    }

    sesameLite.initDatabase()

    SearchMoreHelper.fetchSearchMore(sesameLite)
}
