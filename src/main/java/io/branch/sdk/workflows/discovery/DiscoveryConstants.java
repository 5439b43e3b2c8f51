/*
 * Holds DEFAULT_INDEX, fixed at 0; the static block runs once, when the class or a subclass first
 * initializes.
 */
package io.branch.sdk.workflows.discovery;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class DiscoveryConstants {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        // sets up the lazily created serializer
        LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, PseudoImage.Companion::serializer);
    }
}
