package io.branch.workfloworchestration.prelude.collection

/*
 * @brief A comparison based on two Map.Entry's values. This is used to compare
 * Map.Entry in terms of their value where the value is a Comparable<Any?>.
 */
internal object EntryValueComparison: Function2<Any, Any, Int> {
    override fun invoke(o1: Any, o2: Any): Int {
        // Throws ClassCastException unless both arguments are map entries; keys are ignored and
        // only the values are compared.
        val e1 = o1 as MutableMap.MutableEntry<Any, Any>
        val e2 = o2 as MutableMap.MutableEntry<Any, Any>
        return compareValues(
            e1.value as Comparable<Any?>,
            e2.value as Comparable<Any?>
        )
    }
}
