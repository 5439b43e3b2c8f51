package io.branch.search.sesame_lite.internal

import android.content.Context
import io.objectbox.BoxStore
import org.apache.commons.compress.archivers.sevenz.a_2

internal object DatabaseFactory : (Context, String) -> BoxStore {
    /**
     * Returns the BoxStore for the given context and database name.
     */
    override fun invoke(context: Context, dbName: String): BoxStore {
        val builder = a_2.d()
        builder.a(context)
        builder.e(dbName)
        return builder.b()
    }
}
