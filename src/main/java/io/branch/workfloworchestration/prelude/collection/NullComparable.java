/*
 * Stands in for null when ordering: compareTo returns 0 only for a null argument and -1 for
 * anything else, including another NullComparable.
 */
package io.branch.workfloworchestration.prelude.collection;

public final class NullComparable implements Comparable {
    @Override
    public final int compareTo(Object o) {
        if (o != null) {
            return -1;
        } else {
            return 0;
        }
    }
}
