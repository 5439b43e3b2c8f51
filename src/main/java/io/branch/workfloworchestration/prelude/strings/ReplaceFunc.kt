/*
 * Replaces text in a string, taking the source, the text to find and its replacement as three
 * string arguments checked in that order.
 */
package io.branch.workfloworchestration.prelude.strings

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

suspend fun replaceFunc(arguments: List<Any?>): String {
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val string = arguments.getOrNull(0)
    if (string !is String) TypeUtils.throwUnexpectedType(0, string, String::class)
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val oldValue = arguments.getOrNull(1)
    if (oldValue !is String) TypeUtils.throwUnexpectedType(1, oldValue, String::class)
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val newValue = arguments.getOrNull(2)
    if (newValue !is String) TypeUtils.throwUnexpectedType(2, newValue, String::class)
    // Every non-overlapping occurrence is replaced and case matters, so "a-b-c" with "-" and "+"
    // gives "a+b+c".
    return string.replace(oldValue, newValue)
}
