/*
 * Empty final class with no state and no behavior of its own.
 */
package io.branch.search.ui;

public final class SearchFilterPanel {}
