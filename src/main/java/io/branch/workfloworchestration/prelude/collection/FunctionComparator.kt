package io.branch.workfloworchestration.prelude.collection

/**
 * Give me an implementation of `compare(a, b) -> Int` and I'll turn it into
 * an instance of `Comparator`.
 *
 * The return values of the comparison must conform to the comparator API
 */
class FunctionComparator(
    private val comparison: Function2<Any?, Any?, Int>
): Comparator<Any?> {
    /**
     * Delegates directly, so nulls reach the function and its results pass through unchanged.
     */
    override fun compare(o1: Any?, o2: Any?): Int { return comparison(o1, o2) }
}
