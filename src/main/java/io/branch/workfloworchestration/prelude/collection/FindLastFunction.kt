package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

internal suspend fun findLastFunction(args: List<Any?>): Any? {
    // The same supported-type check runs for each argument before that argument is read.
    for (type in arrayOf(Collection::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val iter = args.getOrNull(0)
    if (iter !is Collection<*>) {
        TypeUtils.throwUnexpectedType(0, iter, Collection::class)
    }
    for (type in arrayOf(FuncValue::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    // The predicate is optional.
    val opt = args.getOrNull(1)
    // A null second argument counts as no predicate, not as a type error.
    if (opt != null && opt !is FuncValue) {
        TypeUtils.throwUnexpectedType(1, opt, FuncValue::class)
    }
    return if (opt != null) {
        // findLast returns the last element whose predicate result is truthy, and null when there
        // is no match.
        iter.findLast {
            TypeUtils.isTruthy(((opt as FuncValue).func as suspend (List<Any?>) -> Any?).invoke(listOf(it)))
        }
    } else {
        // Without a predicate this is the last element, or null when the collection is empty.
        iter.lastOrNull()
    }
}
