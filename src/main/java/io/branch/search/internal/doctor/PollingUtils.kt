package io.branch.search.internal.doctor

import kotlinx.coroutines.delay

internal object PollingUtils {

    private const val POLL_TIMEOUT = 500

    /**
     * Polls a block() for a non-null result or until overall timeout in ms.
     *
     * @param block a block that is run repeatedly
     * @param timeoutMs indicates how long the polling should run for a non-null result in [block]
     * @return a non-null result from [block] or null if timeout in [timeoutMs] is reached
     */
    internal suspend fun <T> pollUntilResult(block: () -> T?, timeoutMs: Int): T? {
        return pollUntilNonNull(block, timeoutMs)
    }

    /**
     * The block always runs once, even when timeoutMs is zero or negative. With timeoutMs 1200 it
     * runs at about 0, 500, 1000 and 1500 ms, so waiting can overshoot by up to one interval.
     */
    private suspend fun <T> pollUntilNonNull(block: () -> T?, timeoutMs: Int): T? {
        var result: T? = block()
        var timeWaited = 0

        while (timeWaited < timeoutMs && result == null) {
            delay(POLL_TIMEOUT.toLong())
            timeWaited += POLL_TIMEOUT
            result = block()
        }

        return result
    }
}
