/*
 * Maps an object to one int, picking the field by the type fixed at construction: a sort value, a
 * position, or cellY.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse;
import com.mi.globalminusscreen.service.operation.bean.Operation;
import com.mi.globalminusscreen.widget.entity.ItemInfo;

import java.util.function.ToIntFunction;

public final class ValueExtractor implements ToIntFunction {

    /**
     * Fixed per instance; an item whose class does not match the cast for this type throws
     * ClassCastException.
     */
    public final int type;

    public ValueExtractor(final int type) {
        this.type = type;
    }

    @Override
    public final int applyAsInt(Object item) {
        // 0: detail sort, 1: operation position, otherwise the item's cellY
        switch (this.type) {
            case 0:
                return ((PickerDetailResponse) item).getSort();
            case 1:
                return ((Operation) item).getPosition();
            default:
                return ((ItemInfo) item).cellY;
        }
    }
}
