/*
 * Runs a function value on the first argument for its side effects, then returns that argument.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

class DiscoExtraFunctions6 : suspend (List<Any?>) -> Any? {

    override suspend fun invoke(arguments: List<Any?>): Any? {
        if (Any::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(Any::class)
        }
        // This argument has no type check, so a missing or null value is passed on as null.
        val value = arguments.getOrNull(0)

        if (FuncValue::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(FuncValue::class)
        }
        val action = arguments.getOrNull(1)
        if (action !is FuncValue) {
            TypeUtils.throwUnexpectedType(1, action, FuncValue::class)
        }
        (action.func as suspend (List<Any?>) -> Any?)(listOf(value))

        // The action's result is discarded, and an exception thrown by the action propagates
        // instead.
        return value
    }
}
