/*
 * Pairs a set of debug features with an integer kind given by the caller.
 */
package io.branch.sdk.workflows.discovery.debug;

import io.branch.sdk.workflows.discovery.api.action.delegate.BranchDebug;

import java.util.HashSet;
import java.util.List;

public final class DebugFeatureSet {
    public final HashSet<BranchDebug.Feature> features;
    public final int kind;

    public DebugFeatureSet(List<BranchDebug.Feature> features, int kind) {
        this.kind = kind;

        // Each branch copies the list into a new HashSet, so duplicates collapse and later edits
        // to the list are not seen; a null list throws.
        switch (kind) {
            case 1:
                this.features = new HashSet<>(features);
                break;

            case 2:
                this.features = new HashSet<>(features);
                break;
            default:
                this.features = new HashSet<>(features);
                break;
        }
    }
}
