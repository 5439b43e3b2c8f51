/*
 * Returns the leading part of a collection or a string. A Long second argument takes the first n
 * items, and a FuncValue second argument takes items until the first one that fails the predicate.
 * The first argument's type picks the branch, and the second argument is then checked against Long
 * or FuncValue. Any other pairing goes to throwUnexpectedType. Collections yield a List and
 * strings yield a String.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.isTruthy
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
suspend fun collectionSpecialWrapFuncValue13(args: List<Any?>): Any? {
    if (Any::class !in supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    // The let returns its input unchanged, so only a missing or null argument reaches
    // throwUnexpectedType here; every non-null value is sorted by type below.
    val elementArg = args.getOrNull(0)?.let { x0 -> x0 } ?: throwUnexpectedType(0, args.getOrNull(0), Any::class)
    if (Any::class !in supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    val elementIndexOrPredicate = args.getOrNull(1)?.let { x1 -> x1 } ?: throwUnexpectedType(1, args.getOrNull(1), Any::class)
    return when (elementArg) {
        is Collection<*> -> {
            when (elementIndexOrPredicate) {
                is Long -> {
                    // toInt keeps only the low 32 bits of the Long. take throws
                    // IllegalArgumentException for a negative count, and a count above the size
                    // returns every item.
                    elementArg.take(elementIndexOrPredicate.toInt())
                }

                is FuncValue -> {
                    // Collect items until the predicate first fails
                    val out = mutableListOf<Any?>()
                    for (item in elementArg) {
                        // Each item goes to the function as a one-element argument list. For [1,
                        // 2, 5, 3] with a predicate true below 4, the loop breaks at 5 and yields
                        // [1, 2].
                        val predicateResult = elementIndexOrPredicate.func.invoke(listOf(item))
                        if (isTruthy(predicateResult)) out += item else break
                    }
                    out
                }

                else ->
                    throwUnexpectedType(1, elementIndexOrPredicate, null)

            }
        }

        is String -> {
            when (elementIndexOrPredicate) {
                is FuncValue -> {
                    elementArg.forEachIndexed { idx, ch ->
                        val predicateResult = elementIndexOrPredicate.func.invoke(listOf(ch))
                        // Because forEachIndexed is inline, this return leaves the whole function.
                        // For "aab" with a predicate true only for 'a', idx is 2 and the result is
                        // "aa".
                        if (!isTruthy(predicateResult)) return elementArg.substring(0, idx)
                    }
                    // Reached only when every character passed the predicate.
                    elementArg
                }
                is Long -> {
                    val takeCount = elementIndexOrPredicate.toInt()
                    elementArg.take(takeCount)
                }
                else -> throwUnexpectedType(1, elementIndexOrPredicate, null)
            }
        }

        else -> throwUnexpectedType(0, elementArg, null)
    }
}
