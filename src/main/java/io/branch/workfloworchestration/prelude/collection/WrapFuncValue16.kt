/*
 * Returns the slice of a list between a Long start index and a Long end index, with both indices
 * clamped from above to the list size.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
import kotlin.math.min

private suspend fun wrapFuncValue16(args: List<Any?>): Any? {
    // Every declared argument type must be one the runtime supports
    for (type in arrayOf(List::class)) {
        if (!supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg0 = args.getOrNull(0)
    if (arg0 !is List<*>) {
        throwUnexpectedType(0, arg0, List::class)
    }
    for (type in arrayOf(Long::class)) {
        if (!supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg1 = args.getOrNull(1)
    if (arg1 !is Long) {
        throwUnexpectedType(1, arg1, Long::class)
    }
    for (type in arrayOf(Long::class)) {
        if (!supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg2 = args.getOrNull(2)
    if (arg2 !is Long) {
        throwUnexpectedType(2, arg2, Long::class)
    }

    // subList returns a view that shares storage with arg0. For a five-element list, start 2 and
    // end 10 give subList(2, 5), while start 7 and end 10 become subList(5, 5), an empty list.
    return arg0
        .subList(
            arg1.coerceAtMost(arg0.size.toLong()).toInt(),
            min(arg0.size, arg2.toInt())
        )
}
