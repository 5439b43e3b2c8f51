package io.branch.search.sesame_lite

/**
 * Level values for [SesameLiteLogger] logging levels.
 */
public enum class SesameLiteLoggerLevel {
    /**
     * This runs opposite to Level: OFF has ordinal 0 and TRACE 4.
     */
    OFF,
    ERROR,
    WARN,
    DEBUG,
    TRACE
}
