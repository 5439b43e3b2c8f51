/*
 * Abstract base with no members, extended by the ascending, descending and no-order singletons.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel;

public abstract class SortOrder {
}
