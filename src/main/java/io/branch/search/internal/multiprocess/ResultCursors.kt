package io.branch.search.internal.multiprocess

import android.database.Cursor
import android.database.MatrixCursor
import android.os.Parcelable
import io.branch.search.ResultsCallback
import io.branch.search.ResultFactory
import io.branch.search.internal.RequestOutcome
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Methods to build [Cursor]s for client processes and to deliver parsed results
 * to a [ResultsCallback].
 */
internal object ResultCursors {

    /**
     * Delegates unchanged, so both entry points build the same cursor layout.
     */
    fun toCursor(
        t: SearchType<*>,
        list: List<Any>,
        f: RequestOutcome?
    ): Cursor {
        return buildCursor(t, list, f)
    }

    fun buildCursor(
        t: SearchType<*>,
        list: List<Any>,
        error: RequestOutcome?
    ): Cursor {
        // A non-null error takes priority: the cursor then has one "error" column and one row, and
        // the list is ignored.
        return if (error != null) {
            MatrixCursor(arrayOf("error")).apply {
                val marshalled = ParcelUtils.marshall(error)
                addRow(arrayOf(marshalled))
            }
        } else {
            MatrixCursor(arrayOf(t.getKey())).apply {
                for (result in list) {
                    // Every list element must be Parcelable; anything else throws
                    // ClassCastException here.
                    val marshalled = ParcelUtils.marshall(result as Parcelable)
                    addRow(arrayOf(marshalled))
                }
            }
        }
    }

    /**
     * Delivers the results to the [callback] on the main thread,
     * using [ResultFactory].
     * @param c the results and the error parsed from the server's cursor.
     */
    suspend fun deliverResults(
        c: Pair<Any, Any?>,
        callback: ResultsCallback
    ) {
        withContext(Dispatchers.Main) {
            try {
                val result = c.first
                // The second element must be a RequestOutcome or null; otherwise the cast throws,
                // and that is rethrown below.
                val error = c.second as RequestOutcome?
                val sr = ResultFactory.createResult(result, error)
                callback.onResults(sr)
            } catch (throwable: Throwable) {
                // Rethrown in a separate launch so failures in createResult or the callback
                // surface on the main thread instead of returning to the suspended caller.
                crashScope.launch(Dispatchers.Main) { throw throwable }
            }
        }
    }

    /**
     * The scope for crashes to propagate through everything. Will be thrown on main.
     */
    private val crashScope = CoroutineScope(CoroutineName("Crash scope"))
}
