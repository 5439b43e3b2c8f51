/*
 * Picks one value at random from a list of [weight, value] pairs, with each pair's chance
 * proportional to its weight. It builds running weight totals, draws a number in [0, total), and
 * binary-searches the totals for the pair whose range holds the draw, returning that pair's second
 * item.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.WorkflowFunction
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import java.util.Collections
import kotlin.random.Random
import kotlin.reflect.KClass

class WeightedRandomPickFunction : WorkflowFunction {
    override suspend fun invoke(parameters: List<Any?>): Any? {
        for (kClass in arrayOf<KClass<*>>(List::class)) {
            if (!TypeUtils.supportedTypes.contains(kClass)) {
                throw UnsupportedArgumentTypeException(kClass)
            }
        }
        val elements = parameters.getOrNull(0)
        if (elements !is List<*>) {
            TypeUtils.throwUnexpectedType(0, elements, List::class)
        }
        var cumulative = 0.0

        // Running totals of the weights, one per element
        val list = buildList {
            elements.forEach { element1 ->
                val element = element1 as List<*>
                for (kClass in arrayOf<KClass<*>>(Double::class)) {
                    if (!TypeUtils.supportedTypes.contains(kClass)) {
                        throw UnsupportedArgumentTypeException(kClass)
                    }
                }
                val weight = element.getOrNull(0)
                if (weight !is Double) {
                    TypeUtils.throwUnexpectedType(0, weight, Double::class)
                }
                cumulative += weight
                // Example: weights 1.0 and 3.0 give totals [1.0, 4.0].
                add(cumulative)
            }
        }

        // nextDouble needs a positive bound, so an empty list or weights summing to zero throw
        // here.
        val random = Random.nextDouble(cumulative)

        // A miss returns -(insertion point) - 1, converted back here; a draw of 2.5 in [1.0, 4.0]
        // gives -2, then index 1.
        val index = Collections.binarySearch(list, random)
            .let { if (it < 0) -it - 1 else it }

        return if (index in list.indices) {
            val entry = elements[index] as List<*>
            for (kClass in arrayOf<KClass<*>>(Any::class)) {
                if (!TypeUtils.supportedTypes.contains(kClass)) {
                    throw UnsupportedArgumentTypeException(kClass)
                }
            }
            // A pair with no second item yields null.
            entry.getOrNull(1)
        } else {
            val entry = elements.last() as List<*>
            for (kClass in arrayOf<KClass<*>>(Any::class)) {
                if (!TypeUtils.supportedTypes.contains(kClass)) {
                    throw UnsupportedArgumentTypeException(kClass)
                }
            }
            entry.getOrNull(1)
        }
    }
}
