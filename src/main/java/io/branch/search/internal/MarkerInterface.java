package io.branch.search.internal;

/**
 * Marker interface.
 */
public interface MarkerInterface {}
