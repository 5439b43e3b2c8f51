package io.branch.search.internal.debug;

import io.branch.sdk.workflows.discovery.api.action.delegate.DebugLinkDelegate;
import io.branch.sdk.workflows.discovery.debug.DebugLinkHandler;

/**
 * A class allowing access to debugging inner delegates of {@link io.branch.sdk.workflows.discovery}.
 */
public abstract class DiscoveryDebug {

    /**
     * One shared handler, created when this class loads, used by every caller.
     */
    public static final DebugLinkDelegate debugDelegate = new DebugLinkHandler();
}
