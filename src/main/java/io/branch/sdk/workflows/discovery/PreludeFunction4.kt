/*
 * Passes one String argument to SearchHelper.ssml_normalizeString and returns that result to the
 * workflow.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "UNUSED_EXPRESSION")
internal class PreludeFunction4(private val delegate: SearchHelper) {
    suspend operator fun invoke(args: List<Any?>): Any? {
        // Only index 0 is read. A null, absent or non-String value goes to throwUnexpectedType
        // instead of reaching the delegate.
        if (!TypeUtils.supportedTypes.contains(String::class)) throw UnsupportedArgumentTypeException(String::class); val arg0 = (args.getOrNull(0) as? String) ?: TypeUtils.throwUnexpectedType(0, args.getOrNull(0), String::class); return delegate.ssml_normalizeString(arg0)
    }
}
