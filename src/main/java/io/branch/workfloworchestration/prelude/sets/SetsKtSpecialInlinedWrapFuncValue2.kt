/*
 * Intersects the first two entries of the argument list. Each argument is checked in turn: first
 * that Set is a supported type, then that the entry is a set. Argument 0 is therefore reported
 * before argument 1 is read. The result is a new mutable set built from a copy of the first set.
 */
package io.branch.workfloworchestration.prelude.sets

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

/** Intersects the two sets passed as arguments */
internal class SpecialInlinedWrapFuncValue2<T>(private val list: List<Any?>) {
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

        // A missing second argument reads as null and fails the set check below.
        val requiredArgType2: Any? = this.list.getOrNull(1)
        if (requiredArgType2 !is kotlin.collections.Set<*>) {
            TypeUtils.throwUnexpectedType(1, requiredArgType2, kotlin.collections.Set::class)
        }

        @Suppress("UNCHECKED_CAST")
        val requiredArgType3: kotlin.collections.Set<T> = requiredArgType2 as kotlin.collections.Set<T>

        @Suppress("RedundantExplicitType")
        val intersectLhs: MutableSet<T> = requiredArgType1.toMutableSet()

        intersectLhs.retainAll(requiredArgType3)

        return intersectLhs
    }
}
