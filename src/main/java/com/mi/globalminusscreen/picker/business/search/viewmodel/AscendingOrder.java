/*
 * Stateless SortOrder variant for ascending order, shared through its single INSTANCE.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel;

public final class AscendingOrder extends SortOrder {
    public static final AscendingOrder INSTANCE = new AscendingOrder();
}
