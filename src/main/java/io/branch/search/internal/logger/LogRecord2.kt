/*
 * Sealed base for log records that carries level, tag and optional throwable, while each subclass
 * supplies the message, either as fixed text or built lazily.
 */
package io.branch.search.internal.logger

import io.branch.search.logger.Level

internal sealed class LogRecord2(val level: Level, val tag: String, val throwable: Throwable?) {

    abstract val message: String?

    companion object {
        fun createText(level: Level, tag: String, text: String?, throwable: Throwable?): TextRecord {
            return TextRecord(level, tag, text, throwable)
        }

        fun createLazy(level: Level, tag: String, messageProvider: (() -> String?)?, throwable: Throwable?): LazyRecord {
            return LazyRecord(level, tag, messageProvider, throwable)
        }
    }
}
