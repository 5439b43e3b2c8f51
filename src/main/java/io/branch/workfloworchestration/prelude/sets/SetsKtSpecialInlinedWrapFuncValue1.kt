/*
 * Turns the first entry of the argument list into a set. It first confirms that Collection is
 * among the supported types, then checks the entry's runtime type, and finally copies the elements
 * into a new set.
 */
package io.branch.workfloworchestration.prelude.sets

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

/** Builds a set from the collection passed as first argument */
internal class SpecialInlinedWrapFuncValue1<T>(private val list: List<Any?>) {
    operator fun invoke(): Any? {
        val argType0: KClass<*> = kotlin.collections.Collection::class
        if (!TypeUtils.supportedTypes.contains(argType0)) {
            throw UnsupportedArgumentTypeException(argType0)
        }

        // A missing first argument reads as null, so it fails the same type check as a wrong type.
        val requiredArgType0: Any? = this.list.getOrNull(0)
        if (requiredArgType0 !is kotlin.collections.Collection<*>) {
            TypeUtils.throwUnexpectedType(0, requiredArgType0, kotlin.collections.Collection::class)
        }

        @Suppress("UNCHECKED_CAST")
        val requiredArgType1: kotlin.collections.Collection<T> = requiredArgType0 as kotlin.collections.Collection<T>

        // buildSet keeps the first-seen order and drops repeats, so [2, 1, 2] becomes {2, 1}.
        val collectionToSet: kotlin.collections.Set<T> = buildSet {
            for (element in requiredArgType1) {
                add(element)
            }
        }

        return collectionToSet
    }
}
