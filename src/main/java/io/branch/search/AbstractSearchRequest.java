package io.branch.search;

import org.jetbrains.annotations.NotNull;

/**
 * The base of objects representing a search request.
 */
public abstract class AbstractSearchRequest implements Request {
    
    /**
     * Declares nothing itself; concrete subclasses still have to implement execute from Request.
     */
    @NotNull
    public static final AbstractSearchRequestCompanion Companion = new AbstractSearchRequestCompanion();
}
