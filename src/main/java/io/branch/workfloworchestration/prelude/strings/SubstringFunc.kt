/*
 * Returns part of a string between a Long start index and an optional Long end index, after
 * type-checking each argument.
 */
package io.branch.workfloworchestration.prelude.strings

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

suspend fun substringFunc(arguments: List<Any?>): String {
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val string = arguments.getOrNull(0)
    if (string !is String) TypeUtils.throwUnexpectedType(0, string, String::class)
    if (Long::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Long::class)
    val startIndex = arguments.getOrNull(1)
    if (startIndex !is Long) TypeUtils.throwUnexpectedType(1, startIndex, Long::class)
    if (Long::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Long::class)
    // The end index is optional; when absent the substring runs to the end of the string
    val endIndex = arguments.getOrNull(2)
    if (endIndex != null && endIndex !is Long) TypeUtils.throwUnexpectedType(2, endIndex, Long::class)
    // Start is inclusive and end exclusive, so "hello" with 1 and 3 gives "el", and with only 1
    // gives "ello". An index outside the string, or a start past the end, throws.
    return string.substring(startIndex.toInt(), (endIndex as Long?)?.toInt() ?: string.length)
}
