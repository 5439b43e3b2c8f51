package io.branch.search.internal.multiprocess

import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.CancellationSignal
import android.os.DeadObjectException
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class ContentQueryManager {

    private val queries = hashMapOf<String, CancellationRequest>()
    private val mutex = Mutex()

    private var counter: Long = 0

    /**
     * Registers a query for [path]. Each registration gets its own [SignalKey] with an incremental [SignalKey.id].
     * When a query for the same path is still registered, the one that is supposed to start later wins:
     * the earlier one gets its [CancellationSignal] cancelled. On a tie both keep running and the new one is registered.
     */
    private suspend fun registerQuery(path: String?, id: Long): CancellationRequest? {
        // A null path skips registration, so the query runs without a cancellation signal and is
        // never cancelled by others.
        if (path == null) {
            return null
        }

        mutex.withLock {
            val existingRunning = queries[path]
            var register = true

            if (existingRunning != null) {
                BranchLogger.info(LogCategory.ContentProviderRequests, "Send cancellation signal to previous query for $path")
                // Compares the new id with the stored key's fireCounter: a positive delta cancels
                // the running query, a negative one cancels the new query.
                val delta = id - existingRunning.key.fireCounter
                when {
                    delta > 0 -> existingRunning.cancellationSignal.cancel()
                    delta < 0 -> register = false
                }
            }

            // Incremented under the mutex, so every registration gets a distinct id, even for
            // equal ids.
            val cancellationRequest = CancellationRequest(SignalKey(path, ++counter, id), CancellationSignal())
            if (register) {
                queries[path] = cancellationRequest
            } else {
                // The returned signal is already cancelled, so the query stops at throwIfCanceled.
                cancellationRequest.cancellationSignal.cancel()
            }
            return cancellationRequest
        }
    }

    private suspend fun removeQuery(key: SignalKey?) {
        if (key == null) {
            return
        }

        mutex.withLock {
            // Removes only its own entry: a newer registration that replaced it stays in the map.
            if (queries[key.uri]?.key?.id == key.id) {
                queries.remove(key.uri)
            }
        }
    }

    /**
     * Queries a content provider but then wraps the [Cursor] up with something
     * that can be closed around the (suspendable) [op] call.
     */
    internal suspend fun <T> query(
        context: Context,
        id: Long,
        uri: Uri,
        op: suspend (Cursor) -> T
    ): T {
        val registeredQuery = registerQuery(uri.path, id)
        var contentProviderClient: ContentProviderClient? = null
        val cursor = RequestDispatcher.retryWhile<Cursor> {
            try {
                contentProviderClient?.close()
                contentProviderClient = context.contentResolver.acquireUnstableContentProviderClient(uri)
                // Throws when cancelled; the Throwable catch below turns it into an error cursor
                // paired with false.
                registeredQuery?.cancellationSignal?.throwIfCanceled()
                val message = "IPC query $uri"
                val timer = BranchLogger.startTimer(LogCategory.ContentProviderRequests)
                var failure: String? = null
                return@retryWhile try {
                    contentProviderClient?.query(uri, null, null, null, null, registeredQuery?.cancellationSignal)?.let {
                        it to false
                    } ?: SearchType.errorCursor(Exception("$uri returned null cursor")) to true
                } catch (e: Throwable) {
                    failure = e.javaClass.simpleName
                    throw e
                } finally {
                    // Logs the elapsed time, with the failure type if the query threw
                    timer.logElapsed(message + (failure?.let { " FAILING with $it" } ?: ""))
                }
            } catch (e: DeadObjectException) {
                BranchLogger.info(LogCategory.ContentProviderRequests, "A Dead Object Exception occurred on query for $uri")
                // Paired with true, as for a null cursor; other throwables are paired with false.
                return@retryWhile SearchType.errorCursor(e) to true
            } catch (e: Throwable) {
                return@retryWhile SearchType.errorCursor(e) to false
            }
        }

        val result = try {
            cursor.use {
                op(it)
            }
        } finally {
            contentProviderClient?.close()
            // The entry stays registered while op reads the cursor.
            withContext(NonCancellable) { removeQuery(registeredQuery?.key) }
        }
        return result
    }
}
