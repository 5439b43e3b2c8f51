/*
 * Returns a subList view over the given list, running from a start index up to an end bound, and
 * both bounds are clamped to the list size.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
import kotlin.math.min

suspend fun collectionSpecialWrapFuncValue16(args: List<Any?>): Any? {
    if (List::class !in supportedTypes) throw UnsupportedArgumentTypeException(List::class)
    val listArg = args.getOrNull(0)?.let { it as? List<*> } ?: throwUnexpectedType(0, args.getOrNull(0), List::class)
    if (Long::class !in supportedTypes) throw UnsupportedArgumentTypeException(Long::class)
    val listIndexArg = args.getOrNull(1)?.let { it as? Long } ?: throwUnexpectedType(1, args.getOrNull(1), Long::class)
    if (Long::class !in supportedTypes) throw UnsupportedArgumentTypeException(Long::class)
    val rangeLengthArg = args.getOrNull(2)?.let { it as? Long } ?: throwUnexpectedType(2, args.getOrNull(2), Long::class)
    val rangeLength = rangeLengthArg
    val rangeStart = listIndexArg
    // A start past the end is clamped to size, which gives an empty slice when the end bound is
    // also size.
    val rangeStartInt = if (rangeStart > listArg.size) listArg.size else rangeStart.toInt()
    // The third argument acts as an exclusive end index, not a count. Size 5, start 1 and third
    // argument 3 give subList(1, 3), which holds two elements. A start above this end, or a
    // negative value, makes subList throw IndexOutOfBoundsException.
    val rangeEnd = min(listArg.size, rangeLength.toInt())
    val slice = listArg.subList(rangeStartInt, rangeEnd)
    return slice
}
