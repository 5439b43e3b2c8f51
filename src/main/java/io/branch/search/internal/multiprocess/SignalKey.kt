package io.branch.search.internal.multiprocess

/**
 * Identifies a signal by its uri, id and fire counter.
 */
internal data class SignalKey(val uri: String, val id: Long, val fireCounter: Long)
