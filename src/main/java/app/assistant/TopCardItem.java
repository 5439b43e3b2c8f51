/*
 * Wraps a single item type so a multi-item adapter can tell top card rows apart, with equality and
 * hashing keyed on that type alone.
 */
package app.assistant;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Objects;

public final class TopCardItem implements MultiItemEntity {
    public final int itemType;

    public TopCardItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public final boolean equals(Object o) {
        MethodRecorder.i(15169);

        if (this == o) {
            MethodRecorder.o(15169);
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            MethodRecorder.o(15169);
            return false;
        }

        TopCardItem cardItem = (TopCardItem) o;

        // Only the type is compared, so two separately built items of the same type are equal and
        // a list can hold at most one distinct row per type under equals.
        boolean equal = itemType == cardItem.itemType;
        MethodRecorder.o(15169);
        return equal;
    }

    @Override
    public final int getItemType() {
        MethodRecorder.i(15168);
        int itemType = this.itemType;
        MethodRecorder.o(15168);
        return itemType;
    }

    @Override
    public final int hashCode() {
        MethodRecorder.i(15170);
        // Agrees with equals; for a single int, Objects.hash gives 31 + itemType, so type 5 hashes
        // to 36.
        int hashCode = Objects.hash(itemType);
        MethodRecorder.o(15170);
        return hashCode;
    }
}
