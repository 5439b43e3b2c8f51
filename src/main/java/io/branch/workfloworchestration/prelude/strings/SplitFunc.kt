/*
 * Splits a string on any of a list of delimiter strings and returns the pieces.
 */
package io.branch.workfloworchestration.prelude.strings

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

suspend fun splitFunc(arguments: List<Any?>): List<String> {
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val string = arguments.getOrNull(0)
    if (string !is String) TypeUtils.throwUnexpectedType(0, string, String::class)
    if (List::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(List::class)
    val delimiters = arguments.getOrNull(1)
    if (delimiters !is List<*>) TypeUtils.throwUnexpectedType(1, delimiters, List::class)
    // Only the list itself is type-checked, not its elements. "a,b;c" with [",", ";"] gives [a, b,
    // c], and adjacent delimiters yield empty pieces.
    @Suppress("UNCHECKED_CAST")
    return string.split(*(delimiters as Collection<String>).toTypedArray())
}
