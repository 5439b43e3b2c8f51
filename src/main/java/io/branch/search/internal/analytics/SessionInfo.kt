package io.branch.search.internal.analytics

/**
 * Read-only view of a session: its id, key and start time.
 */
interface SessionInfo {
    val sessionId: String

    val sessionKey: String?

    val startTime: Long
}
