package com.mi.globalminusscreen.picker.business.list;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Comparator;

/**
 * Every compared element must be a MultiItemEntity, or the cast throws ClassCastException; the
 * ordering itself is decided by the list load's compareByPinyin.
 */
public final class PickerListItemComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return PickerListViewModelLoadData.INSTANCE.compareByPinyin((MultiItemEntity) obj, (MultiItemEntity) obj2);
    }
}
