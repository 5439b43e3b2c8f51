package io.branch.search

/**
 * Request that delegates execution to [block]
 */
class CallbackWrapper(
    private val block: (CallbackWrapper, ResultsCallback) -> Unit
): Request {
    companion object {}
    /**
     * Hands this wrapper to block along with the callback on every execute.
     */
    override fun execute(callback: ResultsCallback) =
        block(this, callback)
}
