package io.branch.search.sesame_lite

import android.content.Context
import app.shortcuts.AppPrefs
import io.branch.search.internal.sqlite.SearchDatabase

/**
 * Factory class to create a database. This allows for dynamic file names.
 */
internal class SesameLiteDatabaseFactory(
    private val context: Context,
    private val settings: Lazy<AppPrefs>
) : () -> SearchDatabase {
    /**
     * The prefs key db_name is read on every call, and the fallback __ssml.db covers both a
     * missing key and a stored null.
     */
    override fun invoke(): SearchDatabase {
        return SearchDatabase(
            context,
            settings.value.prefs.getString("db_name", "__ssml.db") ?: "__ssml.db"
        )
    }
}
