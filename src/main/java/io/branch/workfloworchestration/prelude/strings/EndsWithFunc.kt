/*
 * Reports whether the first string argument ends with the second. Each argument is checked in
 * order, so the first bad one is the one reported.
 */
package io.branch.workfloworchestration.prelude.strings

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

suspend fun endsWithFunc(arguments: List<Any?>): Boolean {
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val string = arguments.getOrNull(0)
    if (string !is String) TypeUtils.throwUnexpectedType(0, string, String::class)
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val suffix = arguments.getOrNull(1)
    if (suffix !is String) TypeUtils.throwUnexpectedType(1, suffix, String::class)
    // The comparison is case-sensitive, and an empty suffix always matches.
    return string.endsWith(suffix)
}
