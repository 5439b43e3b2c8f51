/*
 * Holds one shared FeatureFlag built from a TrackingStatus rule for OPTED_IN; getState returns
 * that instance.
 */
package io.branch.search.internal.control;

import io.branch.search.internal.BranchConfiguration;

public abstract class OptInControl {

    public static final FeatureFlag state = new FeatureFlag(
            new Rule.TrackingStatus(BranchConfiguration.TrackingStatus.OPTED_IN)
    );

    public static final FeatureFlag getState() {
        return state;
    }
}
