package io.branch.workfloworchestration.prelude.collection

// Equal only to null, less than everything else.
internal class MinimumSentinel: Comparable<Any?> {
    /**
     * Any non-null value, even another MinimumSentinel, compares as greater.
     */
    override fun compareTo(other: Any?): Int { return if (other == null) 0 else -1 }
}
