/*
 * Filters a collection by position and value: each element is paired with its index, the function
 * in the second argument decides whether it stays, and the indices are dropped again.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

internal suspend fun WrapFuncValue12(args: List<Any?>): List<Any?> {
    for (type in arrayOf<KClass<*>>(Collection::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg1 = args.getOrNull(0)
    if (arg1 !is Collection<*>) {
        TypeUtils.throwUnexpectedType(0, arg1, Collection::class)
    }

    for (type in arrayOf<KClass<*>>(FuncValue::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg2 = args.getOrNull(1)
    if (arg2 !is FuncValue) {
        TypeUtils.throwUnexpectedType(1, arg2, FuncValue::class)
    }

    // The index is passed first, as a Long; for [a, b, c] with a function that is truthy for even
    // indices, the calls get 0, 1 and 2, and the result is [a, c].
    return arg1
        .mapIndexed { index, value -> index to value }
        .filter { (index, value) -> TypeUtils.isTruthy(arg2.func(listOf(index.toLong(), value))) }
        .map { (_, value) -> value }
}
