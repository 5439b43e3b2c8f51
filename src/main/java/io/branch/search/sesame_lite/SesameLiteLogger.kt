/*
 * Defines a logger contract that exposes a logging Level together with a LogWriter.
 */
package io.branch.search.sesame_lite

import app.logging2.LogWriter

interface SesameLiteLogger {

    enum class Level {
        OFF,
        ERROR,
        WARN,
        DEBUG,
        TRACE
    }

    val level: Level
    val writer: LogWriter
}
