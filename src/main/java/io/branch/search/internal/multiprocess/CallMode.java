package io.branch.search.internal.multiprocess;

/** Encodes the modes of a call - cancellation or single call. */
public enum CallMode {
    /**
     * Only these two call modes exist: cancellation or single call.
     */
    Cancellation,
    SingleCall;
}
