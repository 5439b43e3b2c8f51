package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.WorkflowFunction
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Matches a string against a regular expression.
 *
 * The first parameter is the regular expression, the second the string to match.
 *
 * An option can be provided as the name of a single [RegexOption]; when it is
 * missing or not a valid option name, [RegexOption.IGNORE_CASE] is used.
 *
 * Returns true if the whole string matches the regular expression, false otherwise.
 */
class RegexMatchFunction : WorkflowFunction {

    override suspend fun invoke(parameters: List<Any?>): Any? {
        for (kClass in arrayOf<KClass<*>>(String::class)) {
            if (!TypeUtils.supportedTypes.contains(kClass)) {
                throw UnsupportedArgumentTypeException(kClass)
            }
        }
        val pattern   = parameters.getOrNull(0)
        if (pattern !is String) {
            TypeUtils.throwUnexpectedType(0, pattern, String::class)
        }
        for (kClass in arrayOf<KClass<*>>(String::class)) {
            if (!TypeUtils.supportedTypes.contains(kClass)) {
                throw UnsupportedArgumentTypeException(kClass)
            }
        }
        val input     = parameters.getOrNull(1)
        if (input !is String) {
            TypeUtils.throwUnexpectedType(1, input, String::class)
        }
        for (kClass in arrayOf<KClass<*>>(String::class)) {
            if (!TypeUtils.supportedTypes.contains(kClass)) {
                throw UnsupportedArgumentTypeException(kClass)
            }
        }
        val optionName = parameters.getOrNull(2)
        // A null or missing option is allowed; any other non-string is rejected.
        if (optionName != null && optionName !is String) {
            TypeUtils.throwUnexpectedType(2, optionName, String::class)
        }
        // valueOf needs the exact constant name, such as "MULTILINE"; other casing or unknown
        // names fall back to IGNORE_CASE instead of failing.
        val option    = (optionName as String?)
            ?.let {
                runCatching {
                    RegexOption.valueOf(it)
                }.getOrNull()
            }
            ?: RegexOption.IGNORE_CASE

        // An invalid pattern throws here, and the pattern is compiled again on every call.
        val regex = Regex(pattern, option)
        // The whole input must match, so pattern "a" does not match "ab".
        return regex.matches(input)
    }
}
