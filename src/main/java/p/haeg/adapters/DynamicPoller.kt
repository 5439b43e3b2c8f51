package p.haeg.adapters

import androidx.annotation.WorkerThread
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import p.haeg.adapters.ClassUtils.isMainThread

// Polls a content provider with a growing interval until it returns a value,
// the attempt limit is reached or the timeout expires.
class DynamicPoller<T> private constructor(val params: PollerConfig) {
    // Job reference for external/manual stop + internal timeout cancel.
    private var fetchJob: Job? = null
    private var pollJob: Job? = null
    // Indicates how many times we have attempted a fetch.
    private val attempts = AtomicInteger(0)
    // Keeps track of dynamic polling metrics.
    private var state: DynamicPollerStats? = null
    // Internal storage key for duration stats (only set when [PollerConfig.primaryTag] is given).
    private var durationKey: String? = params.primaryTag?.let { "dynamic_poller_durations_$it" }

    //region Timing
    // Current interval (time to wait) before the next fetch attempt - it grows
    private var intervalMillis: Long = params.startDelay

    // Hook for recording a delivered result; does nothing.
    fun <T> recordResult(result: T?, durationMs: Long) {
    }

    // Calibrates the starting delay from previously stored duration stats.
    private fun readDuration(): Long {
        // Without a key, stats are neither read nor created, so persist also does nothing.
        val key = durationKey ?: return intervalMillis
        if (key.isBlank()) return intervalMillis
        val allStateJson = PreferenceStore.getInstance().getString(key, null)
        state = allStateJson?.let { Gson().fromJson(it, DynamicPollerStats::class.java) }
        // With no stored stats, or no delay derived from them, fresh stats are created so persist
        // has something to add this run's duration to.
        return state?.calculatePollingDelay(intervalMillis) ?: run {
            state = DynamicPollerStats()
            intervalMillis
        }
    }
    //endregion

    //region Poll/Fetch Core

    // Applies a timeout to the polling operation.
    private fun scheduleTimeout() {
        pollJob = params.coroutineScope.launch {
            val extra = 2L
            // This fires 2 ms after the withTimeout limit, as a backup cancel of fetchJob.
            // fetchWithDuration cancels it once polling returns, so it only fires when polling
            // outlasts the timeout.
            delay(params.intervalMs + extra)
            fetchJob?.cancel()
        }
    }

    // Exponential interval growth - doubles every [every] attempts.
    private fun backoff(current: Long, every: Int): Long {
        attempts.incrementAndGet()
        // The interval doubles only on every [every]-th attempt. With start 100 and every 2, the
        // waits after each attempt are 100, 200, 200, 400. A zero interval would stay zero when
        // doubled, so the attempt count is used instead.
        return if (attempts.get() % every == 0) {
            if (current == 0L) attempts.get().toLong() else current * 2
        } else {
            current
        }
    }

    // Persist the recorded polling duration for future calibration.
    private fun persist(rawDuration: Long) {
        if (rawDuration < 0) return
        val key = durationKey ?: return
        if (key.isBlank()) return
        val metrics = state ?: return
        metrics.addPollingDuration(rawDuration)
        val updated = Gson().toJson(metrics)
        PreferenceStore.getInstance().putString(key, updated)
    }

    private fun deliver(result: T?, duration: Long, callback: (T?) -> Unit) {
        recordResult(result, duration)
        callback(result)
    }
    ///endregion

    //region Result and Termination Management
    // Whether the attempt limit has been reached.
    private fun isAttemptLimitReached(): Boolean {
        // A limit of zero or below never stops polling; a positive limit stops once the attempt
        // count reaches it.
        return params.attemptLimit in 1..attempts.get()
    }

    //Cancels the timeout coroutine if still active.
    private fun cancelPoll() {
        pollJob?.cancel()
        pollJob = null
    }

    // Cancels all polling for this poller instance.
    fun stop() {
        fetchJob?.cancel()
        fetchJob = null
        cancelPoll()
    }

    // Blocks the calling thread until the Poller finishes or times out.
    // On the main thread it does not block; it throws unless [suppressMainThreadError] is set.
    @WorkerThread
    @Throws(IllegalStateException::class)
    fun waitHereToFinish(suppressMainThreadError: Boolean = true) {
        runCatchingSafe {
            if (isMainThread()) {
                if (!suppressMainThreadError) {
                    throw IllegalStateException("waitHereToFinish() cannot be called from main thread as it would block the UI and cause ANR. Use a background thread instead!")
                }
            } else {
                runBlocking {
                    // join returns only after delivery and persisting have finished, or the job
                    // was cancelled.
                    fetchJob?.join()
                }
            }
        }
    }

    //endregion

    //region Core Polling Logic
    // Performs polling until value is returned or polling times out/cancelled.
    private suspend fun pollUntilReady(
        content: () -> T?
    ): T? {
        return withTimeoutOrNull(params.intervalMs) withTimeout@{
            scheduleTimeout()
            // If we get cancelled, we bail.
            if (!isActive) return@withTimeout null
            // Initial wait.
            delay(intervalMillis)
            while (true) {
                // Try to get value result.
                content()?.let { return@withTimeout it }
                // Mutate interval to grow dynamically based on retry count.
                intervalMillis = backoff(intervalMillis, params.retryCount)
                // We bail out once the attempt limit is reached or we got cancelled.
                if (isAttemptLimitReached() || !isActive) {
                    return@withTimeout null
                }
                // Wait for the next interval.
                delay(intervalMillis)
            }
            @Suppress("UNREACHABLE_CODE")
            null
        }
    }

    // Calls the polling method and measures its duration.
    private suspend fun fetchWithDuration(
        content: () -> T?
    ): Pair<T?, Long> {
        // Start measurement of polling duration
        val startTime = System.currentTimeMillis()
        val result = pollUntilReady(content)
        val duration = System.currentTimeMillis() - startTime
        cancelPoll()
        // Duration only returned if result exists now
        val finalDuration = if (result != null) duration else -1L
        return result to finalDuration
    }

    fun start(
        content: () -> T?,
        callback: (T?) -> Unit
    ): DynamicPoller<T> {
        fetchJob = params.coroutineScope.launch(context = params.pollerDispatcher) {
            // The first wait is capped 100 ms below the overall timeout, so content() runs at
            // least once. With intervalMs 1000, a stored 1500 becomes 900.
            intervalMillis = readDuration().coerceAtMost(params.intervalMs - 100)

            val (result, duration) = fetchWithDuration(content)

            coroutineScope {
                // The same dispatcher delivers directly, without a context switch.
                if (params.pollerDispatcher == params.callbackDispatcher) {
                    deliver(result, duration, callback)
                } else {

                    withContext(params.callbackDispatcher) {
                        deliver(result, duration, callback)
                    }
                }
            }
            // make sure cancellation still works after delivering a result
            ensureActive()
            // This runs after delivery, and is skipped if the job was cancelled meanwhile.
            persist(duration)
        }
        return this
    }


    //endregion

    companion object {
        	// Convenience static instantiation for chaining.
        fun <T> start(pollerConfig: PollerConfig, content: () -> T?, callback: (T?) -> Unit): DynamicPoller<T>
                = DynamicPoller<T>(pollerConfig).start(content, callback)
    }
}
