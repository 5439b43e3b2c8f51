package io.branch.search;

import java.util.Map;

/**
 * A {@link SearchClient} creates the requests supported by the SDK.
 */
public interface SearchClient {
    
    /**
     * Search for some content matching a {@code query}.
     *
     * @param query the query to search for.
     * @return a promised {@link SearchRequest} that can be handled to {@link Request#execute(ResultsCallback)}
     */
    SearchRequest searchRequest(String query);
    
    /**
     * Makes an auto suggest request.
     *
     * @param query the input.
     * @return the {@link AutoSuggestRequest} instance to be passed to {@link Request#execute(ResultsCallback)}
     */
    AutoSuggestRequest autoSuggestRequest(String query);
    
    /**
     * Makes an app store request for query, returning an AppStoreRequest that is then run with
     * Request.execute(ResultsCallback).
     */
    AppStoreRequest appStoreRequest(String query);
    
    /**
     * Makes a zero state request.
     *
     * @return the {@link ZeroStateRequest} instance to be passed to {@link Request#execute(ResultsCallback)}
     */
    ZeroStateRequest zeroStateRequest();
    
    /**
     * Clears the local drawable cache.
     */
    void clearLocalDrawableCache();
    
    /**
     * Updates the local content.
     *
     * @param contentProvider the namespace prefix to use for the current updated local content.
     * @param content a map holding the content items.
     */
    void onLocalContentUpdate(String contentProvider, Map<String, Object> content);
    
}
