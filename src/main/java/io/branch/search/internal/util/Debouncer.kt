package io.branch.search.internal.util

import kotlinx.coroutines.CoroutineScope

/**
 * Simple interface to submit events.
 * They can have different outcomes based on the implementation implied by [DebouncerFactory].
 */
internal interface Debouncer {

    /**
     * Queues an action; when and whether it runs depends on the implementation the factory
     * returns.
     */
    fun submit(action: () -> Unit)

    /**
     * throttle builds a DebouncedEmitter and debounce a Throttler; both default to AppScopes.scope
     * and a replay of 100.
     */
    companion object DebouncerFactory {
        /**
         * Everything is emitted but side effects are debounced by [timeoutMillis].
         *
         * @param replay the number of events than can be buffered.
         */
        fun throttle(
            scope: CoroutineScope = AppScopes.scope,
            replay: Int = 100,
            timeoutMillis: Long
        ): Debouncer = DebouncedEmitter(replay, scope, timeoutMillis)

        /**
         * Makes sure the minimum [timeoutMillis] passes in between to consecutive
         * side effects. All but the latest event within a time interval are dropped and others don't
         * have their side effects executed.
         * The interval is calculated between ends of two consecutive side effects executions.
         * The interval is not the timeout for the last submitted event.
         *
         * @param replay size of the circular buffer to keep recent events and serve to re-sent, if needed.
         * @param timeoutMillis the minimum duration between two side effects. Also the internal coroutine delay.
         *
         */
        fun debounce(
            scope: CoroutineScope = AppScopes.scope,
            replay: Int = 100,
            timeoutMillis: Long
        ): Debouncer = Throttler(replay, scope, timeoutMillis)
    }
}
