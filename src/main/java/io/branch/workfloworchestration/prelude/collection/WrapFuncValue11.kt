/*
 * Filters a collection with a function value: the function in the second argument is called on
 * each element, and elements whose result TypeUtils.isTruthy accepts are kept in their original
 * order.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

internal suspend fun WrapFuncValue11(args: List<Any?>): List<Any?> {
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

    // The function receives a one-element argument list and is called once per element, in order;
    // filter builds a new list even when nothing is removed.
    return arg1
        .filter { TypeUtils.isTruthy(arg2.func(listOf(it))) }
}
