package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

/**
 * Executes a function for every entry in [destination], if present.
 *
 * @param destination Optional [List]. Each element is passed to [invoke] func argument.
 * @param invoke [FuncValue] invoked once per item from [destination].
 */
public suspend fun forEachFunction(
    args: List<Any>,
): Any? {
    if (List::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(List::class)
    }
    val destinationArg = args.getOrNull(0)
    if (destinationArg != null && destinationArg !is List<*>) {
        TypeUtils.throwUnexpectedType(0, destinationArg, List::class)
    }
    val destination = destinationArg as List<*>?
    if (FuncValue::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(FuncValue::class)
    }
    val invoke = args.getOrNull(1)
    if (invoke !is FuncValue) {
        // argumentTypeMismatch does not return normally; the smart cast of invoke to FuncValue
        // below relies on that.
        TypeUtils.throwUnexpectedType(1, invoke, FuncValue::class)
    }

    // Calls run in list order, each awaited before the next, and their results are dropped.
    // Returns null when destination is absent, otherwise Unit.
    return destination?.forEach {
        (invoke.func as suspend (List<Any?>) -> Any?).invoke(listOf(it))
    }
}
