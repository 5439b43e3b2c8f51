/*
 * A content provider that serves one value across processes. query returns a one-row cursor with a
 * single user_agent column read from a disk-backed Cache2, and delete releases that cache. insert,
 * update and getType do nothing.
 */
package io.branch.search.internal.multiprocess

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.util.Cache2

internal class UserAgentProvider : ContentProvider() {

    /**
     * Lazy, so the context is read on first use, after onCreate, and the cache is built only on
     * the first query or delete.
     */
    private val utils = lazy { BranchAppContext(context!!) }
    private val userAgent = lazy { Cache2.newDiskBuilder(utils.value).build() }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ) = 0
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        userAgent.value.release()
        return 0
    }
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor {
        // The single row holds the first component of the cached entry.
        return MatrixCursor(arrayOf("user_agent"), 1)
            .apply { addRow(arrayOf(userAgent.value.getEntry().first)) }
    }
}
