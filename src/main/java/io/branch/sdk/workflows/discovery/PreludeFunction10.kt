/*
 * Returns SearchHelper.currentUserId() to the workflow and ignores any arguments passed in.
 */
package io.branch.sdk.workflows.discovery

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "UNUSED_EXPRESSION")
internal class PreludeFunction10(private val delegate: SearchHelper) {
    suspend operator fun invoke(args: List<Any?>): Any? {
        return delegate.currentUserId()
    }
}
