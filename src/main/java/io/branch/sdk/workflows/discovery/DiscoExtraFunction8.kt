/*
 * Calls the function-valued second argument with the first argument only when that value is not
 * truthy, then returns the first argument unchanged either way.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

internal suspend fun discoExtraFunction8(args: List<Any?>): Any? {
    // Each expected argument type has to be one the workflow runtime supports.
    if (!TypeUtils.supportedTypes.contains(Any::class)) {
        throw UnsupportedArgumentTypeException(Any::class)
    }
    // A missing first argument reads as null instead of failing.
    val value = args.getOrNull(0)
    if (!TypeUtils.supportedTypes.contains(FuncValue::class)) {
        throw UnsupportedArgumentTypeException(FuncValue::class)
    }
    val handlerArg = args.getOrNull(1)
    if (handlerArg !is FuncValue) {
        TypeUtils.throwUnexpectedType(1, handlerArg, FuncValue::class)
    }
    val handler = handlerArg
    if (!TypeUtils.isTruthy(value)) {
        val handlerArgs = listOf(value)
        // The handler's result is discarded, so only its side effects matter.
        handler.func(handlerArgs)
    }
    return value
}
