package io.branch.workfloworchestration.prelude.strings

import io.branch.workfloworchestration.core.TypeChecks
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

suspend fun uppercaseFunc(arguments: List<Any?>): String {
    if (String::class !in TypeChecks.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val string = arguments.getOrNull(0)
    if (string !is String) TypeChecks.unexpectedArgumentType(0, string, String::class)
    // uppercase() uses the invariant locale, so results do not vary with device language.
    return string.uppercase()
}
