/*
 * Returns SearchHelper.isConnected() to the workflow and ignores whatever arguments the call
 * supplies.
 */
package io.branch.sdk.workflows.discovery

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "UNUSED_EXPRESSION")
internal class PreludeFunction12(private val delegate: SearchHelper) {
    suspend operator fun invoke(args: List<Any?>): Any? {
        return delegate.isConnected()
    }
}
