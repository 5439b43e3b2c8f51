package com.mi.globalminusscreen.service.health.utils

import android.content.Context
import android.content.SharedPreferences
import app.search11.SsmlPreferences
import io.branch.search.sesame_lite.internal.AvailableBytesProvider
import io.branch.search.sesame_lite.internal.DatabaseFactory
import io.objectbox.BoxStore

/**
 * The pieces of the SSML database rebuild that SsmlManager runs before the engine opens its store:
 * the store opener, the preferences that keep the database name and its size after the last
 * rebuild, the name of the fresh copy, the free space and the copy itself.
 */
class DbRebuilder(ssmlPreferences: Lazy<SsmlPreferences>) {
    val openStore: (Context, String) -> BoxStore = DatabaseFactory

    val preferences: Lazy<Preferences> = lazy { Preferences(ssmlPreferences.value) }

    /** The copy alternates between two file names, so it never lands on the database in use. */
    fun newDbName(): String =
        if (preferences.value.sharedPreferences.getString("db_name", DB_NAME) == DB_NAME) "__ssml_1.db" else DB_NAME

    fun availableBytes(): Long = AvailableBytesProvider()

    /** Copies every row of every box; the rows take fresh ids, as a new store refuses ids past its sequence. */
    @Suppress("UNCHECKED_CAST")
    fun copy(from: BoxStore, to: BoxStore) {
        for (entityClass in from.allEntityClasses) {
            val rows = from.boxFor(entityClass as Class<Any>).all
            rows.forEach { it.javaClass.getMethod("setRowId", Long::class.javaPrimitiveType).invoke(it, 0L) }
            to.boxFor(entityClass).put(rows)
        }
    }

    class Preferences(private val ssmlPreferences: SsmlPreferences) {
        val sharedPreferences: SharedPreferences get() = ssmlPreferences.prefs

        fun putString(key: String, value: String) = ssmlPreferences.putString(key, value)

        fun putLong(key: String, value: Long) = ssmlPreferences.putLong(key, value)

        /** Writes what apply() left pending to disk before returning. */
        fun flush() {
            sharedPreferences.edit().commit()
        }
    }

    private companion object {
        const val DB_NAME = "__ssml.db"
    }
}
