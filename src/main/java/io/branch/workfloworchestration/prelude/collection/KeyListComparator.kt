package io.branch.workfloworchestration.prelude.collection

/**
 * @brief Compare the values for each key in the list, in order.
 * Return the results of the first comparison to differ, or 0 if none differ.
 */
class KeyListComparator<T>(var keys: List<String>): Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        val d1 = o1 as Map<String, Any?>
        val d2 = o2 as Map<String, Any?>

        // Earlier keys take precedence; an empty key list makes every pair compare equal.
        for (k in keys) {
            // A key absent from a map reads as null here, and null sorts first.
            val comp = if (d2[k] == null) (if (d1[k] == null) 0 else 1)
                else compareValues(d1[k].asComparable(), d2[k].asComparable())
            if (comp != 0) { return comp }
        }

        return 0
    }
}
