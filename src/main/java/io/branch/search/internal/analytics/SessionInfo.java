package io.branch.search.internal.analytics;

/**
 * Read-only view of a session: its id, key and start time.
 */
public interface SessionInfo {
    /**
     * @return the session id
     */
    String getSessionId();

    /**
     * @return the session key
     */
    String getSessionKey();

    /**
     * @return the start time
     */
    long getStartTime();
}
