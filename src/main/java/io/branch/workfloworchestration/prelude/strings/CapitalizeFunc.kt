/*
 * Capitalizes the string argument after checking that String is among the supported types.
 */
package io.branch.workfloworchestration.prelude.strings

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

suspend fun capitalizeFunc(arguments: List<Any?>): String {
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val string = arguments.getOrNull(0)
    if (string !is String) TypeUtils.throwUnexpectedType(0, string, String::class)
    // Only a lowercase first character is title-cased, so "hello" gives "Hello", while "Hello" and
    // an empty string come back as they are.
    return string.replaceFirstChar { (if (it.isLowerCase()) it.titlecase() else it.toString()) }
}
