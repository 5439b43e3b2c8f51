/*
 * Supplies the int key for Comparator.comparingInt over three kinds of list element. The type
 * given at construction must match the elements being sorted, or the cast throws
 * ClassCastException. With comparingInt the order is ascending, so lower sort values, positions or
 * rows come first.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse;
import com.mi.globalminusscreen.service.operation.bean.Operation;
import com.mi.globalminusscreen.widget.entity.ItemInfo;

import java.util.function.ToIntFunction;

/**
 * Sort key: 0 = detail sort order, 1 = operation position, otherwise the item's cell row.
 */
public final class SortKeyExtractor implements ToIntFunction {
    public final int type;

    public SortKeyExtractor(int type) {
        this.type = type;
    }

    @Override
    public final int applyAsInt(Object obj) {
        switch (type) {
            case 0:
                return ((PickerDetailResponse) obj).getSort();
            case 1:
                return ((Operation) obj).getPosition();
            default:
                return ((ItemInfo) obj).cellY;
        }
    }
}
