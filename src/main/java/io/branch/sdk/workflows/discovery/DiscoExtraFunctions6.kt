package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.ArgumentValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import util.ArgumentLists

class DiscoExtraFunctions6 : suspend (List<Any?>) -> Any? {

    override suspend fun invoke(arguments: List<Any?>): Any? {
        if (Any::class !in ArgumentTypeChecker.supportedTypes) {
            throw UnsupportedArgumentTypeException(Any::class)
        }
        // There is no type check, so any value, null included, is accepted and passed through.
        val value = arguments.getOrNull(0)

        if (ArgumentValue::class !in ArgumentTypeChecker.supportedTypes) {
            throw UnsupportedArgumentTypeException(ArgumentValue::class)
        }
        val action = arguments.getOrNull(1)
        if (action !is ArgumentValue) {
            ArgumentTypeChecker.throwInvalidArgumentType(1, action, ArgumentValue::class)
        }
        (action.function as suspend (List<Any?>) -> Any?)(ArgumentLists.of(value))

        // The action runs for its effect only. Its result is discarded and the input is returned
        // unchanged.
        return value
    }
}
