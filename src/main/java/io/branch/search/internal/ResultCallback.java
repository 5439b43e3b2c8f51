/*
 * A single callback that hands over a BranchConfiguration on completion.
 */
package io.branch.search.internal;

public interface ResultCallback {
    void onComplete(BranchConfiguration branchConfiguration);
}
