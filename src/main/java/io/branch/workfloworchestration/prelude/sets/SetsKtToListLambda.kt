package io.branch.workfloworchestration.prelude.sets

/** Converts the given list of elements to a set */
private class ToSetLambda<T>(val elements: List<Any?>) {
    operator fun invoke(): Set<T> {
        // Duplicates collapse and first-seen order is kept, so [a, b, a] gives {a, b}. An empty
        // list gives an empty set.
        @Suppress("UNCHECKED_CAST")
        val elementsToSet: Set<T> = setOf(*elements.toTypedArray()) as Set<T>

        return elementsToSet
    }
}
