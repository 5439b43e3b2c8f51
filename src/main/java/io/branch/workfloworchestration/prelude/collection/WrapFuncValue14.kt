/*
 * Returns the first element of a collection, or with a FuncValue predicate the first element it
 * accepts, yielding null for an empty collection or no match.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.isTruthy
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
private suspend fun wrapFuncValue14(args: List<Any?>): Any? {
    // Every declared argument type must be one the runtime supports
    for (type in arrayOf(Collection::class)) {
        if (!supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg0 = args.getOrNull(0)
    if (arg0 !is Collection<*>) {
        throwUnexpectedType(0, arg0, Collection::class)
    }
    for (type in arrayOf(FuncValue::class)) {
        if (!supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg1 = args.getOrNull(1)
    // A missing or null second argument is allowed and selects the plain first-element path.
    if (arg1 != null && arg1 !is FuncValue) {
        throwUnexpectedType(1, arg1, FuncValue::class)
    }

    return if (arg1 == null) {
        arg0.firstOrNull()
    } else {
        // find stops at the first truthy result, so later elements are never passed to the
        // predicate.
        arg0.find {
            val elem = listOf(it)
            isTruthy((arg1 as FuncValue).func(elem))
        }
    }
}
