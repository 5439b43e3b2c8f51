package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.ArgumentValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import util.ArgumentLists

class DiscoExtraFunctions7 : suspend (List<Any?>) -> Any? {

    override suspend fun invoke(arguments: List<Any?>): Any? {
        if (Any::class !in ArgumentTypeChecker.supportedTypes) {
            throw UnsupportedArgumentTypeException(Any::class)
        }
        val value = arguments.getOrNull(0)

        if (ArgumentValue::class !in ArgumentTypeChecker.supportedTypes) {
            throw UnsupportedArgumentTypeException(ArgumentValue::class)
        }
        val action = arguments.getOrNull(1)
        // An invalid action throws even when the action would not be run.
        if (action !is ArgumentValue) {
            ArgumentTypeChecker.throwInvalidArgumentType(1, action, ArgumentValue::class)
        }

        // The action runs only when isPresent accepts the value. Either way the value is returned
        // unchanged and the action's result is dropped.
        if (ArgumentTypeChecker.isPresent(value)) {
            (action.function as suspend (List<Any?>) -> Any?)(ArgumentLists.of(value))
        }

        return value
    }
}
