package io.branch.search.internal.multiprocess;

/**
 * Exception thrown when the Branch process is deactivated.
 */
public final class ProcessDeactivatedException extends Exception {
    /**
     * Always carries the same fixed message and no cause.
     */
    public ProcessDeactivatedException() {
        super("Branch process is deactivated");
    }
}
