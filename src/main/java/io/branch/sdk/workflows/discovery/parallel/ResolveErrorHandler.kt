/*
 * File-private error callback that prints the throwable's stack trace and does nothing else.
 */
package io.branch.sdk.workflows.discovery.parallel

private object ResolveErrorHandler : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
