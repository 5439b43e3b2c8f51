/*
 * Converts the single string argument to lowercase after checking its type.
 */
package io.branch.workfloworchestration.prelude.strings

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

suspend fun lowercaseFunc(arguments: List<Any?>): String {
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val string = arguments.getOrNull(0)
    if (string !is String) TypeUtils.throwUnexpectedType(0, string, String::class)
    // lowercase() uses the invariant locale, so the result does not depend on the default locale.
    return string.lowercase()
}
