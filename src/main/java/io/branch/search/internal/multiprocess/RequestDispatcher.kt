/*
 * Routes cursor queries to one of two handlers chosen by the call mode. It also offers a retry
 * helper that repeats a block while the block asks for another try. Each dispatcher keeps its own
 * single-call and cancellation handler for its whole lifetime.
 */
package io.branch.search.internal.multiprocess

import android.content.Context
import android.database.Cursor
import android.net.Uri

internal class RequestDispatcher {

    private val singleCallHandler = SingleCallStrategy()
    private val cancellationHandler = ContentQueryManager()

    companion object {
        /**
         * Runs [block] and retries it up to [retries] more times while the second value of its result is true.
         */
        fun <T> retryWhile(
            retries: Int = 2,
            block: () -> Pair<T, Boolean>
        ): T {
            // The first attempt always runs. With the default of 2, the block runs at most three
            // times, and with 0 or a negative count it runs once. Because && short-circuits, the
            // counter drops only when a retry is requested.
            var result = block()
            var attemptsLeft = retries
            while (
                result.second &&
                attemptsLeft-- > 0
            ) {
                result = block()
            }
            // The last attempt's value is returned even if its flag still asks for a retry.
            return result.first
        }
    }

    suspend fun dispatch(
        plannerStrategy: CallMode,
        identifier: Long,
        context: Context,
        CP_AUTHORITY_uri: Uri,
        cursorCall: suspend (Cursor) -> Any?
    ): Any? {
        // The when has no else branch, so any new CallMode case needs its own branch here. Both
        // handlers get the same context, identifier, uri and cursor callback, and their result is
        // returned as is.
        return when (plannerStrategy) {
            CallMode.SingleCall -> singleCallHandler.queryCursor(
                context,
                identifier,
                CP_AUTHORITY_uri,
                cursorCall
            )
            CallMode.Cancellation -> cancellationHandler.query(
                context,
                identifier,
                CP_AUTHORITY_uri,
                cursorCall
            )
        }
    }
}
