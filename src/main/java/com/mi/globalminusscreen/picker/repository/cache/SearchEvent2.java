/*
 * Returns an int key picked by kind: 0 gives a PickerDetailResponse's sort value, 1 an Operation's
 * position, and anything else an ItemInfo's cellY.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse;
import com.mi.globalminusscreen.service.operation.bean.Operation;
import com.mi.globalminusscreen.widget.entity.ItemInfo;

import java.util.function.ToIntFunction;

public final class SearchEvent2 implements ToIntFunction {

    public final int kind;

    public SearchEvent2(int kind) {
        this.kind = kind;
    }

    @Override
    public final int applyAsInt(Object obj) {
        switch (this.kind) {
            case 0:
                return ((PickerDetailResponse) obj).getSort();
            case 1:
                return ((Operation) obj).getPosition();
            // Every kind other than 0 or 1 lands here, so an unknown kind still casts obj to
            // ItemInfo.
            default:
                return ((ItemInfo) obj).cellY;
        }
    }
}
