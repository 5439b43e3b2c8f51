/*
 * Takes the builder from AppUtils.buildDatabase, sets the context and the given name on it, then
 * builds and returns a new BoxStore.
 */
package io.branch.search.sesame_lite.internal

import android.content.Context
import io.objectbox.BoxStore
import app.util.AppUtils

/**
 * Builds the database with the given name.
 */
internal object DbFactory : (Context, String) -> BoxStore {
    override fun invoke(context: Context, dbName: String): BoxStore {
        return AppUtils.buildDatabase().apply {
                attachContext(context)
                name(dbName)
            }
            .build()
    }
}
