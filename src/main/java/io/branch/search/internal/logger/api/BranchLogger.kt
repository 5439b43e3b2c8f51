package io.branch.search.internal.logger.api

import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.LogListener
import io.branch.search.internal.logger.LogRecord2
import io.branch.search.logger.BranchLogConfig
import io.branch.search.logger.Level

/**
 * Lambda overloads build a LazyRecord, so the message is built only if a listener reads it. String
 * overloads build a TextRecord. Every path ends in one of the two private log functions.
 */
@Suppress("LongParameterList")
internal object BranchLogger : LoggerApi {

    /**
     * Controls only whether resolveTag applies the tag override, not whether records are sent.
     */
    @Volatile
    var enabled = false

    /**
     * Every record goes to this listener. Volatile, so a swap made in configure is seen by all
     * logging threads.
     */
    @Volatile
    var delegate: LogListener = LoggerDefaults.defaultDelegate()

    /**
     * Compares with equals against whatever defaultDelegate() returns.
     */
    @JvmStatic
    fun isUsingDefaultDelegate() = delegate == LoggerDefaults.defaultDelegate()

    /** Creates a timer for performance logging. */
    fun startTimer(tag: LogCategory): Stopwatch {
        return Stopwatch(tag, this)
    }

    /** Injects the logger configuration. */
    fun configure(config: BranchLogConfig) {
        // The two fields are written separately, so a record logged between them can pair the new
        // tag setting with the old delegate.
        enabled = config.overrideTags
        delegate = config.logger
    }

    /** Logs a DEBUG message and optional throwable cause using a LazyMessage. */
    @JvmStatic
    fun debug(tag: String, cause: Throwable? = null, msg: () -> String?) {
        // Reorders the arguments to (tag, msg, cause) so the private lambda overload is picked;
        // the lambda is not evaluated here.
        debug(tag, msg, cause)
    }

    /** Logs an INFO message and optional throwable cause using a LazyMessage. */
    @JvmStatic
    fun info(logTag: LogCategory, cause: Throwable? = null, msg: () -> String?) {
        info(logTag.label, msg, cause)
    }

    /** Logs a DEBUG message and optional throwable cause using a LazyMessage. */
    @JvmStatic
    fun debug(logTag: LogCategory, cause: Throwable? = null, msg: () -> String?) {
        debug(logTag.label, msg, cause)
    }

    /** Logs a DEBUG message and optional throwable cause using a LazyMessage under [LogCategory.Others]. */
    @JvmStatic
    fun debug(cause: Throwable? = null, msg: () -> String?) {
        debug(LogCategory.Others.label, msg, cause)
    }

    /** Logs a message and optional throwable at the INFO level using a LazyMessage. */
    @JvmStatic
    private fun info(tag: String, msg: () -> String?, cause: Throwable?) {
        log(Level.INFO, tag, msg, cause)
    }

    /** Logs a message and optional throwable at the DEBUG level using a LazyMessage. */
    @JvmStatic
    private fun debug(tag: String, msg: () -> String?, cause: Throwable?) {
        log(Level.DEBUG, tag, msg, cause)
    }

    /**
     * The lambda is passed through unevaluated. The delegate decides whether it ever runs.
     */
    @JvmStatic
    private fun log(level: Level, tag: String, message: () -> String?, throwable: Throwable?) {
        delegate.onEvent(
            LogRecord2.createLazy(
                level = level,
                tag = resolveTag(enabled, tag),
                messageProvider = message,
                throwable = throwable
            )
        )
    }

    /** Logs cause throwable at the ERROR level. */
    @JvmStatic
    fun error(tag: String, cause: Throwable) {
        // No message is given, so the record's message is null and it carries only the throwable.
        logError(tag, null, cause)
    }

    /** Logs a message and cause throwable at the WARN level. */
    @JvmStatic
    fun warn(logTag: LogCategory, msg: String, cause: Throwable) {
        warn(logTag.label, msg, cause)
    }

    /** Logs a message and cause throwable at the INFO level. */
    @JvmStatic
    fun info(logTag: LogCategory, msg: String, cause: Throwable) {
        info(logTag.label, msg, cause)
    }

    /** Logs a message and optional throwable at the INFO level. */
    @JvmStatic
    private fun info(tag: String, msg: String?, cause: Throwable?) {
        log(Level.INFO, tag, msg, cause)
    }

    /** Logs a message at the INFO level. */
    @JvmStatic
    fun info(tag: String, msg: String) {
        info(tag, msg, null)
    }

    /** Logs a message at the WARN level. */
    @JvmStatic
    fun warn(tag: String, msg: String) {
        warn(tag, msg, null)
    }

    /** Logs a message at the WARN level. */
    @JvmStatic
    fun warn(logTag: LogCategory, msg: String) {
        warn(logTag.label, msg, null)
    }

    /** Logs a message at the WARN level. */
    @JvmStatic
    fun warn(msg: String) {
        warn(LogCategory.Others.label, msg, null)
    }

    /** Logs a message and optional throwable at the WARN level. */
    @JvmStatic
    private fun warn(tag: String, msg: String?, cause: Throwable?) {
        log(Level.WARN, tag, msg, cause)
    }

    /** Logs a message and cause throwable at the ERROR level. */
    @JvmStatic
    fun error(tag: String, msg: String, cause: Throwable) {
        log(Level.ERROR, tag, msg, cause)
    }

    /** Logs a message at the ERROR level. */
    @JvmStatic
    fun error(tag: String, msg: String) {
        logError(tag, msg, null)
    }

    /** Logs a message at the DEBUG level. */
    @JvmStatic
    fun debug(tag: String, msg: String) {
        debug(tag, msg, null)
    }

    /** Logs a message at the INFO level. */
    @JvmStatic
    fun info(logTag: LogCategory, msg: String) {
        info(logTag.label, msg, null)
    }

    /** Logs a message at the DEBUG level. */
    @JvmStatic
    fun debug(logTag: LogCategory, msg: String) {
        debug(logTag.label, msg, null)
    }

    /** Logs a message and cause throwable at the DEBUG level. */
    @JvmStatic
    fun debug(logTag: LogCategory, msg: String, cause: Throwable) {
        debug(logTag.label, msg, cause)
    }

    /** Logs a message at the DEBUG level. */
    @JvmStatic
    fun debug(msg: String) {
        debug(LogCategory.Others.label, msg, null)
    }

    /** Logs a throwable at the ERROR level. */
    @JvmStatic
    fun error(cause: Throwable) {
        logError(LogCategory.Others.label, null, cause)
    }

    /** Logs a message at the ERROR level. */
    @JvmStatic
    fun error(msg: String) {
        logError(LogCategory.Others.label, msg, null)
    }

    /** Logs a throwable at the ERROR level. */
    @JvmStatic
    fun error(logTag: LogCategory, cause: Throwable) {
        logError(logTag.label, null, cause)
    }

    /** Logs a message at the INFO level. */
    @JvmStatic
    fun info(msg: String) {
        // Goes through the LogCategory overload, which uses the Others label.
        info(LogCategory.Others, msg)
    }

    /** Logs a message and cause throwable at the ERROR level. */
    @JvmStatic
    fun error(logTag: LogCategory, msg: String, cause: Throwable) {
        error(logTag.label, msg, cause)
    }

    /** Logs a message at the ERROR level. */
    @JvmStatic
    fun error(logTag: LogCategory, msg: String) {
        logError(logTag.label, msg, null)
    }

    /** Logs a message and optional throwable at the ERROR level. */
    @JvmStatic
    private fun logError(tag: String, msg: String?, throwable: Throwable?) {
        log(Level.ERROR, tag, msg, throwable)
    }

    @JvmStatic
    private fun debug(tag: String, msg: String, throwable: Throwable?) {
        log(Level.DEBUG, tag, msg, throwable)
    }

    /**
     * The tag is resolved on the logging thread at call time, before the record reaches the
     * delegate.
     */
    @JvmStatic
    private fun log(level: Level, tag: String, message: String?, throwable: Throwable?) {
        delegate.onEvent(
            LogRecord2.createText(
                level = level,
                tag = resolveTag(enabled, tag),
                text = message,
                throwable = throwable
            )
        )
    }
}
