/*
 * Runs a multi-prefix match through SearchHelper and turns its raw result into the returned value
 * with EntityFactory.computeMatch. Three Strings and a Boolean are unpacked and two scratch arrays
 * are built. The arrays go to the matcher, and then the same instances go to computeMatch along
 * with the matcher's result and the second String.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "UNUSED_EXPRESSION")
internal class PreludeFunction5(private val delegate: SearchHelper) {
    suspend operator fun invoke(args: List<Any?>): Any? {
        // The Boolean picks flags: true gives a one-element array holding -1, false gives an empty
        // array. indices has one slot per character of the first String, each starting at -1, so
        // "cat" gives [-1, -1, -1]. Kotlin evaluates arguments left to right, so
        // ssml_matchMultiPrefix runs first and any changes it makes to these arrays are visible to
        // computeMatch.
        if (!TypeUtils.supportedTypes.contains(String::class)) throw UnsupportedArgumentTypeException(String::class); val arg0 = (args.getOrNull(0) as? String) ?: TypeUtils.throwUnexpectedType(0, args.getOrNull(0), String::class); if (!TypeUtils.supportedTypes.contains(String::class)) throw UnsupportedArgumentTypeException(String::class); val arg1 = (args.getOrNull(1) as? String) ?: TypeUtils.throwUnexpectedType(1, args.getOrNull(1), String::class); if (!TypeUtils.supportedTypes.contains(String::class)) throw UnsupportedArgumentTypeException(String::class); val arg2 = (args.getOrNull(2) as? String) ?: TypeUtils.throwUnexpectedType(2, args.getOrNull(2), String::class); if (!TypeUtils.supportedTypes.contains(Boolean::class)) throw UnsupportedArgumentTypeException(Boolean::class); val arg3 = (args.getOrNull(3) as? Boolean) ?: TypeUtils.throwUnexpectedType(3, args.getOrNull(3), Boolean::class); val flags = if (arg3) intArrayOf(-1) else intArrayOf(); val indices = IntArray(arg0.length) { -1 }; return EntityFactory.computeMatch(delegate, delegate.ssml_matchMultiPrefix(arg0, arg1, arg2, flags, indices), arg1, flags, indices)
    }
}
