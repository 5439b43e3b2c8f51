/*
 * Bridges a workflow call to SearchHelper.appendToUri. It checks and unpacks four positional
 * arguments before delegating.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "UNUSED_EXPRESSION")
internal class PreludeFunction11(private val delegate: SearchHelper) {
    suspend operator fun invoke(args: List<Any?>): Any? {
        // Indices 0 and 1 must be Strings or the call throws. Index 2 is passed through as it is,
        // possibly null. Index 3 is used only if it is a Boolean, so a missing or non-Boolean
        // value falls back to true instead of failing.
        if (!TypeUtils.supportedTypes.contains(String::class)) throw UnsupportedArgumentTypeException(String::class); val arg0 = (args.getOrNull(0) as? String) ?: TypeUtils.throwUnexpectedType(0, args.getOrNull(0), String::class); if (!TypeUtils.supportedTypes.contains(String::class)) throw UnsupportedArgumentTypeException(String::class); val arg1 = (args.getOrNull(1) as? String) ?: TypeUtils.throwUnexpectedType(1, args.getOrNull(1), String::class); if (!TypeUtils.supportedTypes.contains(Any::class)) throw UnsupportedArgumentTypeException(Any::class); val arg2 = (args.getOrNull(2)); val arg3 = (args.getOrNull(3) as? Boolean); return delegate.appendToUri(arg0, arg1, arg2, arg3 ?: true)
    }
}
