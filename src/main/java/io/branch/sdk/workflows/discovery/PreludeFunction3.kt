/*
 * Unpacks a String and an Int from the workflow's argument list and hands them to
 * SearchHelper.ssml_isInitialChar.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "UNUSED_EXPRESSION")
internal class PreludeFunction3(private val delegate: SearchHelper) {
    suspend operator fun invoke(args: List<Any?>): Any? {
        // Arguments are checked in order, so a bad index 0 is reported before index 1 is examined.
        // A Long in position 1 is rejected, because the cast is to Int and does no numeric
        // conversion.
        if (!TypeUtils.supportedTypes.contains(String::class)) throw UnsupportedArgumentTypeException(String::class); val arg0 = (args.getOrNull(0) as? String) ?: TypeUtils.throwUnexpectedType(0, args.getOrNull(0), String::class); if (!TypeUtils.supportedTypes.contains(Int::class)) throw UnsupportedArgumentTypeException(Int::class); val arg1 = (args.getOrNull(1) as? Int) ?: TypeUtils.throwUnexpectedType(1, args.getOrNull(1), Int::class); return delegate.ssml_isInitialChar(arg0, arg1)
    }
}
