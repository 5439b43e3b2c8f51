/*
 * Stateless SortOrder variant for descending order, shared through its single INSTANCE.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel;

public final class DescendingOrder extends SortOrder {
    public static final DescendingOrder INSTANCE = new DescendingOrder();
}
