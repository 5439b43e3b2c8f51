package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

internal suspend fun findFunction(args: List<Any?>): Any? {
    // Each argument type must appear in TypeUtils.supportedTypes, or the call fails before any
    // argument is read.
    for (type in arrayOf(Collection::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val iter = args.getOrNull(0)
    if (iter !is Collection<*>) {
        // This call does not return, so iter is smart-cast to Collection afterwards.
        TypeUtils.throwUnexpectedType(0, iter, Collection::class)
    }
    for (type in arrayOf(FuncValue::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    // The predicate is optional.
    val opt = args.getOrNull(1)
    if (opt != null && opt !is FuncValue) {
        TypeUtils.throwUnexpectedType(1, opt, FuncValue::class)
    }
    return if (opt != null) {
        // Each element is passed wrapped in a one-item list, and the first element with a truthy
        // result is returned, or null if none has one.
        iter.find {
            TypeUtils.isTruthy(((opt as FuncValue).func as suspend (List<Any?>) -> Any?).invoke(listOf(it)))
        }
    } else {
        // An empty collection yields null.
        iter.firstOrNull()
    }
}
