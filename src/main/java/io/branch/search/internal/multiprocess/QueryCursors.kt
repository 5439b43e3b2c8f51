/*
 * Moves search results between processes as cursors. A query block runs on the shared workflow
 * scope under a timeout, and its results or failure outcome become a cursor whose rows each hold
 * one marshalled Parcelable blob. The receiving side reads that cursor back into a list and an
 * outcome. A cursor carries either one "error" column with a single row, or one column named by
 * the type's key with a row per result; the column name tells the reader which case it has. A
 * timeout or unexpected failure also cancels the workflow token.
 */
package io.branch.search.internal.multiprocess

import android.database.Cursor
import android.database.MatrixCursor
import android.os.Parcel
import android.os.Parcelable
import io.branch.search.internal.CancelReason
import io.branch.search.internal.RequestOutcome
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.logger.api.LogTags
import io.branch.search.internal.logger.api.Stopwatch
import io.branch.search.internal.util.getBlob
import io.branch.search.internal.workflow.CancellationToken
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

internal object QueryCursors {

    fun SearchType<*>.fromCursor(
        cursor: Cursor
    ): Pair<List<Any>, Any?> {
        val results = ArrayList<Any>()
        // getColumnIndex returns -1 when the column is absent, so only a cursor built from a
        // failure takes this branch, and its results list stays empty.
        return if (cursor.getColumnIndex("error") != -1) {
            // The server sent a single row holding the marshalled error.
            cursor.moveToFirst()
            val blob = cursor.getBlob("error")
            val p = Parcel.obtain()
            val result = try {
                p.unmarshall(blob, 0, blob.size)
                p.setDataPosition(0)
                p.readParcelable<RequestOutcome>(
                    RequestOutcome::class.java.classLoader
                )!!
            } finally {
                // Recycling in finally returns the parcel to the pool even when unmarshalling or
                // the non-null read throws.
                p.recycle()
            }
            Pair(results, result)
        } else {
            // moveToNext starts before the first row, so each row is read once; an empty cursor
            // yields an empty list with a completed outcome.
            while (cursor.moveToNext()) {
                val blob = cursor.getBlob(getKey())
                val parsed = fromBytes(blob)
                results.add(parsed)
            }
            Pair(results, RequestOutcome.CompletedOutcome())
        }
    }

    fun SearchType<*>.toCursor(
        value: List<Any>,
        f: RequestOutcome?
    ): Cursor {
        // A non-null outcome wins: value is ignored and only the error row is written, which is
        // what fromCursor checks for.
        return if (f != null) {
            val columns = arrayOf("error")
            MatrixCursor(columns).apply {
                val marshalled = ParcelUtils.marshall(f)
                addRow(arrayOf(marshalled))
            }
        } else {
            val columns = arrayOf(getKey())
            MatrixCursor(columns).apply {
                for (result in value) {
                    // Each element must be Parcelable or this cast throws ClassCastException.
                    val marshalled = ParcelUtils.marshall(result as Parcelable)
                    addRow(arrayOf(marshalled))
                }
            }
        }
    }

    fun SearchType<*>.runQueryBlock(
        timeoutMs: Int,
        workflowToken: CancellationToken?,
        block: suspend (Any?) -> List<Any>
    ): Cursor {
        val tag = LogTags.tagFor(this)
        val stopwatch = Stopwatch(LogCategory.Latency, BranchLogger)
        val pair = try {
            // Blocks this thread until the block finishes, times out or the workflow is cancelled.
            runBlocking(EmptyCoroutineContext) {
                // The block runs on the workflow pool rather than the blocked caller thread, and
                // the scope's SupervisorJob keeps this failure from cancelling other workflows.
                val deferred = ParcelUtils.workflowScope.async {
                    withTimeout(timeoutMs.toLong()) {
                        block(null)
                    }
                }
                // If the token fires, the deferred is cancelled and await throws
                // CancellationException, which lands in the catch below.
                workflowToken?.addListener {
                    deferred.cancel(CancellationException("CANCELED JOB"))
                }
                Pair(deferred.await(), null)
            }
        } catch (throwable: Throwable) {
            // TimeoutCancellationException is a subclass of CancellationException, so it must be
            // matched first to be logged as an error and to cancel the token.
            when (throwable) {
                is TimeoutCancellationException -> {
                    BranchLogger.error(
                        cause = throwable,
                        logTag = LogCategory.InternalDebug,
                        msg = "runQueryBlockInternal",
                    )
                    workflowToken?.cancel()
                }
                is CancellationException -> {
                    BranchLogger.info(
                        cause = throwable,
                        logTag = LogCategory.InternalDebug,
                        msg = "runQueryBlockInternal",
                    )
                }
                else -> {
                    BranchLogger.error(
                        cause = throwable,
                        logTag = LogCategory.InternalDebug,
                        msg = "runQueryBlockInternal",
                    )
                    workflowToken?.cancel()
                }
            }
            // Every caught throwable becomes an outcome with no results, so toCursor writes only
            // the error row.
            Pair(emptyList<Any>(), RequestOutcome.fromThrowable(throwable))
        }
        val (result, error) = pair
        val cursor = toCursor(result, error)
        cursor.also {
            if (error != null) {
                // Only timeouts are reported to analytics; with timeoutMs 500 the message ends
                // "after 500ms."
                if (error.wasCancelled(CancelReason.Timeout)) {
                    AnalyticsLogger.logMessage(
                        "BncContentProvider",
                        "Cancelled query for $path after ${timeoutMs}ms."
                    )
                }
            }
        }
        // The elapsed time covers both running the block and building the cursor.
        stopwatch.logElapsed(tag)
        return cursor
    }
}
