package io.branch.search;

/**
 * Represents a {@link SearchClient} that can be activated.
 */
public interface ActivatableSearchClient extends SearchClient {
    
    /**
     * Activates this client.
     */
    void activate();
}
