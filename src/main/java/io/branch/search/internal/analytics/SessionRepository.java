package io.branch.search.internal.analytics;

import java.util.Collection;

/**
 * getSession and createSession return OffloadFuture results, while getSessionIds and hasSession
 * return their answers directly.
 */
public interface SessionRepository {

    /**
     * @param sessionId the session id
     * @return the future that will return the session
     */
    OffloadFuture getSession(String sessionId);

    /**
     * @param sessions the list of session ids
     * @param timestamp the time of insert
     * @return the future that inserts the sessions
     */
    OffloadFuture createSession(Collection<String> sessions, long timestamp);

    /**
     * @param sessionId the session id
     * @return the session ids for this session id
     */
    Collection<String> getSessionIds(String sessionId);

    /**
     * @param sessionId the session id to search for
     * @return true if a matching session exists in the repository
     */
    boolean hasSession(String sessionId);
}
