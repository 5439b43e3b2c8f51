/*
 * Builds a BoxStore from c_2.c(), which is given the Android context and the database name.
 */
package io.branch.search.sesame_lite.internal

import android.content.Context
import androidx.camera.core.c_2
import io.objectbox.BoxStore

internal object DatabaseBuilder : (Context, String) -> BoxStore {
    override fun invoke(context: Context, dbName: String): BoxStore {
        return c_2.c().apply {
            androidContext(context)
            name(dbName)
        }.build()
    }
}
