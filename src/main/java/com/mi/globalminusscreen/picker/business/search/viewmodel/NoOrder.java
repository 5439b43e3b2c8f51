/*
 * Stateless SortOrder variant meaning no ordering, shared through its single INSTANCE.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel;

public final class NoOrder extends SortOrder {
    public static final NoOrder INSTANCE = new NoOrder();
}
