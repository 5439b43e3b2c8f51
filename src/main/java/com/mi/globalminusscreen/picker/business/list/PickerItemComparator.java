/*
 * Orders picker list items by handing each comparison to compareByPinyin on the shared
 * PickerListViewModelLoadData instance.
 */
package com.mi.globalminusscreen.picker.business.list;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Comparator;

public final class PickerItemComparator implements Comparator<MultiItemEntity> {
    @Override
    public final int compare(MultiItemEntity multiItemEntity, MultiItemEntity multiItemEntity2) {
        return PickerListViewModelLoadData.INSTANCE.compareByPinyin(multiItemEntity, multiItemEntity2);
    }
}
