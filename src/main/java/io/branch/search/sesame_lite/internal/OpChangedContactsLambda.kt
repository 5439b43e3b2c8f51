/*
 * Handles an app-op change for contacts: it reads whether READ_CONTACTS is now granted, logs that
 * at debug level, reinitialises the database, then refetches search-more data limited to the
 * contact shortcut type.
 */
package io.branch.search.sesame_lite.internal

import android.content.pm.PackageManager
import app.logging2.SearchMoreHelper
import app.logging2.ShortcutTypes
import app.search11.RankerHolder
import app.search11.SesameFrontEnd
import io.branch.search.sesame_lite.SesameLiteLogger

internal suspend fun opChangedContacts(
    sesameLite: SesameFrontEnd,
    op: String,
    packageName: String
) {
    // The permission state only feeds the debug message; the database reinitialisation and the
    // refetch run whether or not the permission is granted.
    val newState = sesameLite.context.checkSelfPermission("android.permission.READ_CONTACTS") ==
        PackageManager.PERMISSION_GRANTED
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

    SearchMoreHelper.fetchSearchMore(sesameLite, arrayOf(ShortcutTypes.contactType))
}
