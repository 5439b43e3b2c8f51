/*
 * Supplies an int sort key for three item types, chosen by kind: 0 gives an ItemInfo's cellY, 1
 * gives a PickerDetailResponse's sort value, and any other kind gives an Operation's position.
 */
package widget;

import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse;
import com.mi.globalminusscreen.service.operation.bean.Operation;
import com.mi.globalminusscreen.widget.entity.ItemInfo;

import java.util.function.ToIntFunction;

public final class ItemKeyExtractor implements ToIntFunction {
    /**
     * Must match the runtime type of the items passed in, or the cast in applyAsInt throws
     * ClassCastException.
     */
    public final int kind;

    public ItemKeyExtractor(int kind) {
        this.kind = kind;
    }

    @Override
    public final int applyAsInt(Object t) {
        switch (this.kind) {
            case 0:
                return ((ItemInfo) t).cellY;
            case 1:
                return ((PickerDetailResponse) t).getSort();
            default:
                return ((Operation) t).getPosition();
        }
    }
}
