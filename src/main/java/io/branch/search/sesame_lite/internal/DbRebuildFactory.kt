package io.branch.search.sesame_lite.internal

import android.content.Context
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.valvalor.database.ReferenceHolder

/**
 * Default builder function that accepts a [Context] and a name
 * for the file, and builds the database from it.
 */
internal object DbRebuildFactory : (Context, String) -> ReferenceHolder {
    /**
     * The context and file name are set on the builder before build(), and dbName selects the
     * database file.
     */
    override fun invoke(context: Context, dbName: String): ReferenceHolder {
        return RequestHelper.buildObjectBoxModel()
            .run {
                attachContext(context)
                setName(dbName)
                build()
            }
    }
}
