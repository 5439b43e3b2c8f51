package io.branch.sdk.workflows.discovery.parallel

/**
 * Prints errors raised while handling an item
 */
object HandleItemErrorLogger : ((Throwable) -> Unit) {
    /**
     * Only prints the stack trace; the throwable is never rethrown.
     */
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
