package io.branch.search;

/**
 * Represents any request that can be sent to the SDK.
 */
public interface Request {

    /**
     * Results are delivered through the callback instead of a return value.
     */
    void execute(ResultsCallback callback);
}
