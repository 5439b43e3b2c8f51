/*
 * Finds the last element of a collection that a predicate function accepts, or the last element
 * when no predicate is given. Returns null when nothing matches or the collection is empty.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.isTruthy
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
suspend fun collectionSpecialWrapFuncValue15(args: List<Any?>): Any? {
    if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
    val collectionArg = args.getOrNull(0)?.let { it as? Collection<*> } ?: throwUnexpectedType(0, args.getOrNull(0), Collection::class)
    if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
    // The predicate is optional
    val predicateValue = args.getOrNull(1)
    if (predicateValue != null && predicateValue !is FuncValue) throwUnexpectedType(1, predicateValue, FuncValue::class)
    val predicateArg = predicateValue as FuncValue?

    return when {
        predicateArg is FuncValue -> {
            // Predicate
            var lastMatchingItem: Any? = null
            // Every element is tested with no early exit, and each match overwrites the previous
            // one. For [1, 4, 2, 6] with a predicate true for even numbers, 6 is returned. A
            // matching null element gives the same null as no match.
            collectionArg.forEachIndexed { _, el ->
                val predicateResult = predicateArg.func.invoke(listOf(el))
                if (isTruthy(predicateResult)) lastMatchingItem = el
            }
            lastMatchingItem
        }

        else ->
            // Last item
            collectionArg.lastOrNull()
    }
}
