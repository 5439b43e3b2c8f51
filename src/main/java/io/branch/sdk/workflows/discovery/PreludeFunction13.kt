/*
 * Returns SearchHelper.isNetworkMetered() to the workflow without reading the argument list at
 * all.
 */
package io.branch.sdk.workflows.discovery

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "UNUSED_EXPRESSION")
internal class PreludeFunction13(private val delegate: SearchHelper) {
    suspend operator fun invoke(args: List<Any?>): Any? {
        return delegate.isNetworkMetered()
    }
}
