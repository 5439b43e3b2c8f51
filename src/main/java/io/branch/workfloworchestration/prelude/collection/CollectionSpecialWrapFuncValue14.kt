/*
 * Finds the first element of a collection that a predicate function accepts, or simply the first
 * element when no predicate is given. Returns null when nothing matches or the collection is
 * empty.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.isTruthy
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
suspend fun collectionSpecialWrapFuncValue14(args: List<Any?>): Any? {
    if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
    val collectionArg = args.getOrNull(0)?.let { it as? Collection<*> } ?: throwUnexpectedType(0, args.getOrNull(0), Collection::class)
    if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
    // The predicate is optional
    val predicateValue = args.getOrNull(1)
    // A null or missing second argument means no predicate, while any other non-FuncValue value is
    // rejected.
    if (predicateValue != null && predicateValue !is FuncValue) throwUnexpectedType(1, predicateValue, FuncValue::class)
    val predicateArg = predicateValue as FuncValue?

    return if (predicateArg != null) {
        collectionArg.forEach {
            val predicateResult = predicateArg.func.invoke(listOf(it))
            // The labelled return exits the function at the first match, so later elements are
            // never passed to the predicate.
            if (isTruthy(predicateResult)) return@collectionSpecialWrapFuncValue14 it
        }
        null
    } else {
        collectionArg.firstOrNull()
    }
}
