/*
 * Error callback, usable as a (Throwable) -> Unit, that only prints the stack trace.
 */
package io.branch.sdk.workflows.discovery.parallel

object HandleItemErrorHandler : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
