/*
 * Returns the last characters of a string, with the count given as a Long.
 */
package io.branch.workfloworchestration.prelude.strings

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

suspend fun takeLastFunc(arguments: List<Any?>): String {
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val string = arguments.getOrNull(0)
    if (string !is String) TypeUtils.throwUnexpectedType(0, string, String::class)
    if (Long::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Long::class)
    val count = arguments.getOrNull(1)
    if (count !is Long) TypeUtils.throwUnexpectedType(1, count, Long::class)
    // A count above the length returns the whole string, so "hello" with 2 gives "lo" and with 9
    // gives "hello"; a negative count throws.
    return string.takeLast(count.toInt())
}
