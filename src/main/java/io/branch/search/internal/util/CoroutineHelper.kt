package io.branch.search.internal.util

import io.branch.search.internal.analytics.AnalyticsLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds a set of helper methods to coordinate background work on the app scope.
 */
object CoroutineHelper {

    /**
     * Runs the given [work] on the IO dispatcher of the app scope. If it fails, it is retried
     * after waiting [delayMillis], at most [times] more times, until it succeeds. The outcome of
     * every retry is logged.
     */
    @JvmStatic
    fun runCatchingRetryWithDelay(
        times: Int,
        delayMillis: Long,
        work: () -> Unit
    ): Job {
        // A zero or negative times means a single attempt with no retry; times = 2 allows up to 3
        // runs in all. Only retries are logged, never the first attempt.
        return AppScopes.scope.launch(Dispatchers.IO) {
            var remainingTimes = times
            val result = runCatching(work)
            if (result.isFailure && remainingTimes > 0) {
                delay(delayMillis)
                do {
                    val retryResult = runCatching(work)
                    remainingTimes--
                    val log = retryResult.exceptionOrNull()?.message ?: "Unknown"
                    AnalyticsLogger.logMessage("BncExecutor.runCatchingRetryWithDelay", log)
                    // The counter is checked after each retry, so the last retry is never followed
                    // by a delay.
                    if (retryResult.isSuccess || remainingTimes <= 0) break
                    delay(delayMillis)
                } while (true)
            }
        }
    }

    /**
     * Runs some work on the IO dispatcher via the `background` block. The result of this work
     * is then passed to `postExecute` on the main thread. If the job is cancelled before
     * completion, `cancelled` is called instead.
     */
    @JvmStatic
    fun <T> runInBackground(
        background: () -> T,
        postExecute: (T) -> Unit,
        cancelled: () -> Unit
    ): Job {
        return AppScopes.scope.launch(Dispatchers.IO) {
            try {
                ensureActive()
                val result = background()
                // background() cannot be interrupted, so a cancel during it is caught here and
                // postExecute is skipped.
                coroutineContext.ensureActive()
                withContext(Dispatchers.Main) {
                    postExecute(result)
                }
            } catch (e: CancellationException) {
                // cancelled() runs on the IO dispatcher, not on the main thread.
                cancelled()
            }
        }
    }
}
