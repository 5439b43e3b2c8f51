/*
 * Base for RunStore items that also return a PseudoEntityActions container via getContainer.
 */
package io.branch.sdk.workflows.discovery;

import app.metrics2.RunStore;

public abstract class AbstractDiscoveryItem implements RunStore {

    public abstract PseudoEntityActions getContainer();
}
