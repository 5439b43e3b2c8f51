package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

class DiscoExtraFunctions7 : suspend (List<Any?>) -> Any? {

    override suspend fun invoke(arguments: List<Any?>): Any? {
        if (Any::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(Any::class)
        }
        val value = arguments.getOrNull(0)

        if (FuncValue::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(FuncValue::class)
        }
        val action = arguments.getOrNull(1)
        // An invalid action throws even when the action would not be run.
        if (action !is FuncValue) {
            TypeUtils.throwUnexpectedType(1, action, FuncValue::class)
        }

        // The action runs only when the value is truthy. Either way the value is returned
        // unchanged and the action's result is dropped.
        if (TypeUtils.isTruthy(value)) {
            (action.func as suspend (List<Any?>) -> Any?)(listOf(value))
        }

        return value
    }
}
