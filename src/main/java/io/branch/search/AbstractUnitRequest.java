package io.branch.search;

import org.jetbrains.annotations.NotNull;

/**
 * The base of objects representing a unit request.
 */
public abstract class AbstractUnitRequest implements Request {
    
    /**
     * Declares nothing itself; concrete subclasses still have to implement execute from Request.
     */
    @NotNull
    public static final AbstractUnitRequestCompanion Companion = new AbstractUnitRequestCompanion();
}
