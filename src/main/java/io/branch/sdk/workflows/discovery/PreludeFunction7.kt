/*
 * Unpacks a String, an IntArray and an Int, then returns what SearchHelper.ssml_scoreMatch yields
 * for them.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "UNUSED_EXPRESSION")
internal class PreludeFunction7(private val delegate: SearchHelper) {
    suspend operator fun invoke(args: List<Any?>): Any? {
        // The second argument must already be an IntArray, so a List of Ints fails the cast and
        // throws for index 1. Checks run left to right, which means the first malformed position
        // is the one reported.
        if (!TypeUtils.supportedTypes.contains(String::class)) throw UnsupportedArgumentTypeException(String::class); val arg0 = (args.getOrNull(0) as? String) ?: TypeUtils.throwUnexpectedType(0, args.getOrNull(0), String::class); if (!TypeUtils.supportedTypes.contains(IntArray::class)) throw UnsupportedArgumentTypeException(IntArray::class); val arg1 = (args.getOrNull(1) as? IntArray) ?: TypeUtils.throwUnexpectedType(1, args.getOrNull(1), IntArray::class); if (!TypeUtils.supportedTypes.contains(Int::class)) throw UnsupportedArgumentTypeException(Int::class); val arg2 = (args.getOrNull(2) as? Int) ?: TypeUtils.throwUnexpectedType(2, args.getOrNull(2), Int::class); return delegate.ssml_scoreMatch(arg0, arg1, arg2)
    }
}
