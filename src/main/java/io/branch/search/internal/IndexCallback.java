/*
 * Receives notice of index additions and removals, each with an int argument.
 */
package io.branch.search.internal;

public interface IndexCallback {
    void onIndexAdded(int addedFrom);
    void onIndexRemoved(int removedFrom);
}
