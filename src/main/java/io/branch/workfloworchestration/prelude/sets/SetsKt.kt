/*
 * Set operations exposed as FuncValue values, each reading positional arguments from the input
 * list. Each operation checks its argument types first, then builds and returns a new set. This
 * means no argument collection is modified.
 */
package io.branch.workfloworchestration.prelude.sets

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

val listToArray = FuncValue { input ->
    val toTypedArray = input.toTypedArray()
    // The arguments themselves become the set's elements, and duplicates collapse, so input [1, 1,
    // 2] yields {1, 2}.
    setOf(*toTypedArray)
}
val toSet = FuncValue { input ->
    // Argument 0 must be a supported type and hold a Collection
    if (!TypeUtils.supportedTypes.contains(Collection::class)) {
        throw UnsupportedArgumentTypeException(Collection::class)
    }
    val first = input.getOrNull(0)
    if (first !is Collection<*>) {
        // The smart cast on the next lines requires this call never to return normally, so first
        // is a Collection from here on.
        TypeUtils.throwUnexpectedType(0, first, Collection::class)
    }
    val set = first
    // Copying into a set drops duplicates: [a, b, a] gives {a, b}.
    buildSet<Any?> {
        for (element in set) {
            add(element)
        }
    }
}
val intersect = FuncValue { input ->
    // Arguments 0 and 1 must be supported types and hold Sets
    if (!TypeUtils.supportedTypes.contains(Set::class)) {
        throw UnsupportedArgumentTypeException(Set::class)
    }
    val first = input.getOrNull(0)
    if (first !is Set<*>) {
        TypeUtils.throwUnexpectedType(0, first, Set::class)
    }
    if (!TypeUtils.supportedTypes.contains(Set::class)) {
        throw UnsupportedArgumentTypeException(Set::class)
    }
    val second = input.getOrNull(1)
    if (second !is Set<*>) {
        TypeUtils.throwUnexpectedType(1, second, Set::class)
    }
    val set = second
    val set1 = first
    // The first set is copied before retainAll, so the caller's set stays unchanged; {1,2,3} and
    // {2,3,4} give {2,3}.
    val collection = set1.toMutableSet()
    collection.retainAll(set)
    collection
}
val symmetricDifference = FuncValue { input ->
    // Arguments 0 and 1 must be supported types and hold Sets
    if (!TypeUtils.supportedTypes.contains(Set::class)) {
        throw UnsupportedArgumentTypeException(Set::class)
    }
    val first = input.getOrNull(0)
    if (first !is Set<*>) {
        TypeUtils.throwUnexpectedType(0, first, Set::class)
    }
    if (!TypeUtils.supportedTypes.contains(Set::class)) {
        throw UnsupportedArgumentTypeException(Set::class)
    }
    val second = input.getOrNull(1)
    if (second !is Set<*>) {
        TypeUtils.throwUnexpectedType(1, second, Set::class)
    }
    val iterable = second
    val set = first
    // Each element of the second set toggles membership: {1,2} and {2,3} start as {1,2}, 2 is
    // removed, 3 is added, giving {1,3}.
    buildSet<Any?> {
        addAll(set)
        for (iterator in iterable) {
            if (contains(iterator)) {
                remove(iterator)
            } else {
                add(iterator)
            }
        }
    }
}
