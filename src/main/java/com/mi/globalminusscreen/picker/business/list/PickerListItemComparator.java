package com.mi.globalminusscreen.picker.business.list;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Comparator;

/**
 * Every compared element must be a MultiItemEntity, or the cast throws ClassCastException; the
 * ordering itself is decided by compareItems.
 */
public final class PickerListItemComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return PickerListViewModel$loadData$1.compareItems((MultiItemEntity) obj, (MultiItemEntity) obj2);
    }
}
