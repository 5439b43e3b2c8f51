/*
 * Compares map entries by value through compareValues, so a null value sorts before any non-null
 * one, and a value that is not Comparable fails its cast.
 */
package io.branch.workfloworchestration.prelude.collection

internal object EntryValueComparator {
    val instance: (Map.Entry<*, *>, Map.Entry<*, *>) -> Int = { o1, o2 ->
        compareValues(
            o1.value as Comparable<*>?,
            o2.value as Comparable<*>?,
        )
    }
}
