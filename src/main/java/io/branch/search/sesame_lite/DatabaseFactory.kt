/*
 * Opens a SesameDatabase named by the "db_name" preference, falling back to "__ssml.db"; the
 * preferences load on the first invoke, not at construction.
 */
package io.branch.search.sesame_lite

import android.content.Context
import app.search11.SesameDatabase
import app.search11.SsmlPreferences

internal class DatabaseFactory(
    private val context: Context,
    private val prefs: Lazy<SsmlPreferences>
) : () -> SesameDatabase {

    override operator fun invoke(): SesameDatabase {
        return SesameDatabase(context, prefs.value.prefs.getString("db_name", "__ssml.db") ?: "__ssml.db")
    }
}
