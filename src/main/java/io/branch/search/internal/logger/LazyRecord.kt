/*
 * Log record that builds its message on first read and reuses it afterward.
 */
package io.branch.search.internal.logger

import io.branch.search.logger.Level

internal class LazyRecord(
    level: Level,
    tag: String,
    val messageProvider: (() -> String?)?,
    throwable: Throwable?
) : LogRecord2(level, tag, throwable) {

    /**
     * Kotlin's default lazy is synchronized, so the provider runs at most once; a null provider
     * gives a null message.
     */
    private val lazyMessage = lazy { messageProvider?.invoke() }

    override val message: String?
        get() = resolveMessage()

    fun resolveMessage(): String? {
        return lazyMessage.value
    }
}
