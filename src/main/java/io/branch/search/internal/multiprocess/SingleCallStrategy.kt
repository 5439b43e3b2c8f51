/*
 * Merges concurrent content-provider queries for the same URI path into one IPC call. startQuery
 * registers each caller's callback under the path, and only the first caller for that path runs
 * the query. That caller retries through RequestDispatcher, maps the cursor with block, and then
 * sendResponse hands the one result to every callback waiting on the path. queryCursor wraps this
 * flow in a suspending call.
 */
package io.branch.search.internal.multiprocess

import android.content.Context
import android.content.ContentProviderClient
import android.database.Cursor
import android.net.Uri
import android.os.CancellationSignal
import android.os.RemoteException
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.util.AppScopes
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Strategy for single call API.
 */
internal class SingleCallStrategy {

    private val mutex = Mutex()
    /**
     * Holds the callbacks waiting on each URI path, guarded by mutex. An entry exists only while a
     * query for that path is in flight.
     */
    private val callbacks = hashMapOf<String, ArrayList<(Any?) -> Unit>>()

    /**
     * Starts the API request with the given [uri].
     */
    fun startQuery(
        context: Context,
        uri: Uri,
        block: suspend (Cursor) -> Any?,
        callback: (Any?) -> Unit
    ) = AppScopes.scope.launch {
        val key = uri.path ?: ""
        val isFirst = addCallback(key, callback)
        // if this is the first request, make the actual request
        if (isFirst) {
            // attempt to send the request
            var contentProviderClient: ContentProviderClient? = null
            // Each attempt yields a cursor paired with a flag. The flag is true for a null cursor
            // or a RemoteException, and false for a real cursor or any other failure, which is
            // turned into an error cursor.
            val result = RequestDispatcher.retryWhile {
                try {
                    // Closes the client from the previous attempt before acquiring a fresh one, so
                    // only one client stays open.
                    contentProviderClient?.close()
                    contentProviderClient = context.contentResolver
                        .acquireUnstableContentProviderClient(uri)
                    val timer = BranchLogger.startTimer(LogCategory.ContentProviderRequests)
                    val msg = "IPC query $uri - start"
                    val pair = try {
                        val cursor = contentProviderClient?.query(uri, null, null, null,
                            null, CancellationSignal())
                        if (cursor != null) {
                            cursor to false
                        } else {
                            SearchType.errorCursor(Exception("$uri returned null cursor")) to true
                        }
                    } catch (t: Throwable) {
                        // Logs the elapsed time along with the failure type, then rethrows so the
                        // outer handlers classify the error.
                        timer.logElapsed("$msg FAILING with ${t.javaClass.simpleName}")
                        throw t
                    }
                    timer.logElapsed(msg)
                    pair
                } catch (e: RemoteException) {
                    BranchLogger.info(LogCategory.ContentProviderRequests, "A RemoteException occurred on query for $uri")
                    // remote exceptions may be retried by the system
                    SearchType.errorCursor(e) to true
                } catch (t: Throwable) {
                    // all other errors are final
                    SearchType.errorCursor(t) to false
                }
            }.use { out ->
                try {
                    // use closes the cursor whether block returns or throws. If block throws, the
                    // waiting callers still receive null before the exception propagates.
                    block(out)
                } catch (t: Throwable) {
                    contentProviderClient?.close()
                    sendResponse(key, null)
                    throw t
                }
            }
            // ensure closing the client, this is very important
            // failing to do this cause the app to crash due to weird behaviors...
            contentProviderClient?.close()
            sendResponse(key, result)
        }
    }

    /**
     * Returns true only for the caller that creates the list. For example, with two requests for
     * /a, the first sees size 1 and runs the query, while the second sees size 2 and only waits.
     */
    private suspend fun addCallback(key: String, callback: (Any?) -> Unit): Boolean {
        return mutex.withLock {
            // add callback
            val list = callbacks.getOrPut(key) { arrayListOf() }
            list.add(callback)
            // true if this is the first item
            list.size == 1
        }
    }

    private suspend fun sendResponse(key: String, result: Any?) {
        // The list is removed and copied under the lock, and the callbacks run outside it. A
        // request for the same key arriving after this point starts a new query.
        val list = mutex.withLock { callbacks.remove(key)?.toList() }
        list?.forEach {
            it.invoke(result)
        }
    }

    internal suspend fun queryCursor(
        context: Context,
        timeout: Long,
        uri: Uri,
        block: suspend (Cursor) -> Any?
    ): Any? {
        // Suspends until the shared query delivers its result. The lambda passed to resume only
        // logs when the coroutine has been cancelled.
        return suspendCancellableCoroutine { continuation ->
            startQuery(context, uri, block) {
                continuation.resume(it) {
                    // Handle cancellation
                    BranchLogger.info(LogCategory.ContentProviderRequests, "Handle cancellation")
                }
            }
        }
    }
}
