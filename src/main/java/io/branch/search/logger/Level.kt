/*
 * Four log levels, DEBUG through ERROR, declared in that ordinal order.
 */
package io.branch.search.logger

internal enum class Level {

    DEBUG,
    INFO,
    WARN,
    ERROR;

    companion object
}
