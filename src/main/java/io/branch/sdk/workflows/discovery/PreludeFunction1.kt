/*
 * Adapts a workflow's untyped argument list to a Dictionary lookup. The first argument is the key,
 * and every later argument is spread into getString as a vararg.
 */
package io.branch.sdk.workflows.discovery

import dictionary.Dictionary
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

// Prelude function: looks up a dictionary string by key, formatted with the remaining arguments.
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "UNUSED_EXPRESSION")
internal class PreludeFunction1(private val workflowDictionary: Dictionary) {
    suspend operator fun invoke(args: List<Any?>): Any? {
        // With zero or one argument the spread is an empty array. Otherwise elements 1 to size-1
        // are copied, so ["greet", "Ann", 3] spreads ["Ann", 3].
        val remaining = if (args.size > 1) args.subList(1, args.size).toTypedArray() else emptyArray<Any>()
        // A missing or non-String key goes to throwUnexpectedType for index 0 and is not
        // defaulted.
        if (!TypeUtils.supportedTypes.contains(String::class)) throw UnsupportedArgumentTypeException(String::class); val arg0 = (args.getOrNull(0) as? String) ?: TypeUtils.throwUnexpectedType(0, args.getOrNull(0), String::class); return workflowDictionary.getString(arg0, *remaining)
    }
}
