package io.branch.sdk.workflows.discovery.parallel

/**
 * Prints errors raised while resolving
 */
object ResolveErrorLogger : ((Throwable) -> Unit) {
    /**
     * Prints to standard error and swallows the throwable; nothing is rethrown.
     */
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
