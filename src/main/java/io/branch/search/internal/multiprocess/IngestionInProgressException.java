package io.branch.search.internal.multiprocess;

/**
 * Exception thrown when we query for something but package ingestion is going on
 */
public final class IngestionInProgressException extends Exception {

    /**
     * The message asks the caller to retry after a few seconds.
     */
    public IngestionInProgressException() {
        super("Package ingestion in progress. Please try after few seconds");
    }
}
