package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

/**
 * Returns a subList view that shares elements with the input list rather than a copy.
 */
internal fun sliceFunction(args: List<Any?>): Any? {
    for (type in arrayOf(List::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val list = args.getOrNull(0)
    if (list !is List<*>) {
        TypeUtils.throwUnexpectedType(0, list, List::class)
    }
    for (type in arrayOf(Long::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val start = args.getOrNull(1)
    // Only Long is accepted for indexes, so any other numeric type fails here.
    if (start !is Long) {
        TypeUtils.throwUnexpectedType(1, start, Long::class)
    }
    for (type in arrayOf(Long::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val end = args.getOrNull(2)
    if (end !is Long) {
        TypeUtils.throwUnexpectedType(2, end, Long::class)
    }
    // Start and end are clamped to the list size: for five elements, start 7 and end 10 give
    // subList(5, 5), an empty list. A negative start, or a start above the clamped end, still
    // makes subList throw.
    return list.subList(if (start > list.size) {
        list.size
    } else {
        start.toInt()
    }, minOf(list.size, end.toInt()))
}
