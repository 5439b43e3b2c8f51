/*
 * Returns SearchHelper.connectedNetworkTypes() to the workflow without reading any of the call's
 * arguments.
 */
package io.branch.sdk.workflows.discovery

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "UNUSED_EXPRESSION")
internal class PreludeFunction14(private val delegate: SearchHelper) {
    suspend operator fun invoke(args: List<Any?>): Any? {
        return delegate.connectedNetworkTypes()
    }
}
