/*
 * Left-folds a collection: arg2 is the starting accumulator, and the function in arg3 is called
 * with the accumulator and each element in turn.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

internal suspend fun WrapFuncValue10(args: List<Any?>): Any? {
    for (type in arrayOf<KClass<*>>(Collection::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    // throwUnexpectedType must never return, since arg1 is smart-cast to Collection after this
    // check.
    val arg1 = args.getOrNull(0)
    if (arg1 !is Collection<*>) {
        TypeUtils.throwUnexpectedType(0, arg1, Collection::class)
    }

    for (type in arrayOf<KClass<*>>(Any::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    // The seed is not type-checked, so it may be null or absent.
    val arg2 = args.getOrNull(1)

    for (type in arrayOf<KClass<*>>(FuncValue::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg3 = args.getOrNull(2)
    if (arg3 !is FuncValue) {
        TypeUtils.throwUnexpectedType(2, arg3, FuncValue::class)
    }

    val func = arg3.func
    var current = arg2

    // For [1, 2, 3] with seed 0 and an adding function, current goes 1, 3, 6; an empty collection
    // returns the seed unchanged.
    for (element in arg1) {
        current = func(listOf(current, element))
    }

    return current
}
