/*
 * Builds an ObjectBox store for the given Android context under the given database name, using the
 * MyObjectBox builder.
 */
package io.branch.search.sesame_lite.internal

import android.content.Context
import io.objectbox.BoxStore

internal object DatabaseFactory : (Context, String) -> BoxStore {
    override fun invoke(context: Context, dbName: String): BoxStore {
        val builder = MyObjectBox.builder()
        builder.androidContext(context)
        builder.name(dbName)
        return builder.build()
    }
}
