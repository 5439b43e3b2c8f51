package io.branch.search.internal.multiprocess;

/**
 * Any exception that happens within the multiprocess infrastructure.
 */
public final class MultiprocessException extends Exception {
    /**
     * Carries a message only; no cause is chained.
     */
    public MultiprocessException(String message) {
        super(message);
    }
}
