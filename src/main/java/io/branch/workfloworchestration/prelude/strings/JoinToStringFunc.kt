/*
 * Joins a list's elements into one string with the given separator, after checking the list and
 * separator types.
 */
package io.branch.workfloworchestration.prelude.strings

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

suspend fun joinToStringFunc(arguments: List<Any?>): String {
    if (List::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(List::class)
    val list = arguments.getOrNull(0)
    if (list !is List<*>) TypeUtils.throwUnexpectedType(0, list, List::class)
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val separator = arguments.getOrNull(1)
    if (separator !is String) TypeUtils.throwUnexpectedType(1, separator, String::class)
    // Each element, null included, goes in by its string form, so [1, null] with ", " gives "1,
    // null".
    return list.joinToString(separator)
}
