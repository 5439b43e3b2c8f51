/*
 * Content provider that answers only queries from the shell package. A query on the "/apiKey" path
 * returns a one-column cursor holding the configured branch key. Every write, type and call
 * request is a no-op.
 */
package io.branch.search.internal.control

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import io.branch.search.internal.BranchSearch

internal class BranchAdbProvider : ContentProvider() {
    /**
     * No setup is done here; the key is read at query time.
     */
    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Callers other than com.android.shell get a null cursor for every path.
        if (callingPackage != "com.android.shell") return null
        return if (uri.path == "/apiKey") {
            // The safe-call chain puts a null value in the single row when no BranchSearch
            // instance or configuration exists.
            MatrixCursor(arrayOf("value")).also { cursor ->
                cursor.addRow(arrayOf(BranchSearch.getInstance()?.configuration?.branchKey))
            }
        } else null
    }

    override fun getType(uri: Uri) = null

    override fun insert(uri: Uri, values: ContentValues?) = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ) = 0

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? = null
}
