/*
 * Computes the symmetric difference of the first two entries of the argument list. Both entries
 * are checked in order, first for Set support and then for their runtime type. The first set is
 * then copied into a fresh set, and each element of the second is removed if present or added if
 * absent. Neither input set is modified.
 */
package io.branch.workfloworchestration.prelude.sets

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

/** Toggles the elements of the second set in a copy of the first set */
internal class SpecialInlinedWrapFuncValue3<T>(private val list: List<Any?>) {
    operator fun invoke(): Any? {
        val argType0: KClass<*> = kotlin.collections.Set::class
        if (!TypeUtils.supportedTypes.contains(argType0)) {
            throw UnsupportedArgumentTypeException(argType0)
        }

        val requiredArgType0: Any? = this.list.getOrNull(0)
        if (requiredArgType0 !is kotlin.collections.Set<*>) {
            TypeUtils.throwUnexpectedType(0, requiredArgType0, kotlin.collections.Set::class)
        }

        @Suppress("UNCHECKED_CAST")
        val requiredArgType1: kotlin.collections.Set<T> = requiredArgType0 as kotlin.collections.Set<T>

        val argType1: KClass<*> = kotlin.collections.Set::class
        if (!TypeUtils.supportedTypes.contains(argType1)) {
            throw UnsupportedArgumentTypeException(argType1)
        }

        val requiredArgType2: Any? = this.list.getOrNull(1)
        if (requiredArgType2 !is kotlin.collections.Set<*>) {
            TypeUtils.throwUnexpectedType(1, requiredArgType2, kotlin.collections.Set::class)
        }

        @Suppress("UNCHECKED_CAST")
        val requiredArgType3: kotlin.collections.Set<T> = requiredArgType2 as kotlin.collections.Set<T>

        val toggleFilterLhsIterable: kotlin.collections.Iterable<T> = requiredArgType3

        // Because the second argument is a set, each element is toggled only once, so the result
        // holds the elements found in exactly one of the sets: {1, 2} and {2, 3} give {1, 3}.
        val setToggleLhs: kotlin.collections.Set<T> = buildSet {
            addAll(requiredArgType1)
            // Elements kept from the first set stay in its order, and newly added elements follow
            // in the second set's iteration order.
            for (setToggleLhsIt in toggleFilterLhsIterable) {
                if (contains(setToggleLhsIt)) {
                    remove(setToggleLhsIt)
                } else {
                    add(setToggleLhsIt)
                }
            }
        }

        return setToggleLhs
    }
}
