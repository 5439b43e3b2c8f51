package io.branch.search.internal.context;

/**
 * Marker interface for context objects.
 */
public interface ContextHint { }
