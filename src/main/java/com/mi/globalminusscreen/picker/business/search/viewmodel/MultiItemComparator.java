/*
 * Orders MultiItemEntity elements by casting both arguments and delegating to
 * PickerSearchCenterViewModel$getData$1.d; any other element type throws ClassCastException.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Comparator;

public final class MultiItemComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return PickerSearchCenterViewModel$getData$1.d((MultiItemEntity) obj, (MultiItemEntity) obj2);
    }
}
