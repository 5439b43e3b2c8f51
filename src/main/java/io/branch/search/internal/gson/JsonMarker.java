package io.branch.search.internal.gson;

/**
 * Declares no methods; only its presence on a type matters.
 */
public interface JsonMarker {
    // Marker interface.
}
