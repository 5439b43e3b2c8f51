/*
 * Reports whether the first string argument starts with the second. Each argument's type is
 * checked in order.
 */
package io.branch.workfloworchestration.prelude.strings

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

suspend fun startsWithFunc(arguments: List<Any?>): Boolean {
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val string = arguments.getOrNull(0)
    if (string !is String) TypeUtils.throwUnexpectedType(0, string, String::class)
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val prefix = arguments.getOrNull(1)
    if (prefix !is String) TypeUtils.throwUnexpectedType(1, prefix, String::class)
    // The comparison is case-sensitive, and an empty prefix always matches.
    return string.startsWith(prefix)
}
