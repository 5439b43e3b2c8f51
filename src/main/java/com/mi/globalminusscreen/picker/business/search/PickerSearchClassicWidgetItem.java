/*
 * Represents a search list entry whose only state is its item type, which the constructor always
 * sets to 4. As a result, all instances are equal, share one hash code and print the same text.
 * Each method brackets its work with MethodRecorder.i and MethodRecorder.o calls that share one
 * number per method.
 */
package com.mi.globalminusscreen.picker.business.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * 经典控件列表项
 */
public final class PickerSearchClassicWidgetItem implements MultiItemEntity {

    /**
     * The adapter reads this value through getItemType to pick how the entry is shown.
     */
    public final int itemType;

    public PickerSearchClassicWidgetItem() {
        itemType = 4;
    }

    @Override
    public final int getItemType() {
        MethodRecorder.i(5836);
        int i = itemType;
        MethodRecorder.o(5836);
        return i;
    }

    @Override
    public final boolean equals(Object other) {
        MethodRecorder.i(5841);
        if (this == other) {
            MethodRecorder.o(5841);
            return true;
        }
        if (!(other instanceof PickerSearchClassicWidgetItem)) {
            MethodRecorder.o(5841);
            return false;
        }
        PickerSearchClassicWidgetItem other2 = (PickerSearchClassicWidgetItem) other;
        int i = this.itemType;
        int i2 = other2.itemType;
        // The exit call comes before the comparison, so both remaining return paths pass through
        // it.
        MethodRecorder.o(5841);
        if (i != i2) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        MethodRecorder.i(5840);
        // Only itemType is hashed, which matches equals, so equal items always give equal hash
        // codes.
        int hashCode = Integer.hashCode(this.itemType);
        MethodRecorder.o(5840);
        return hashCode;
    }

    @Override
    public final String toString() {
        MethodRecorder.i(5839);
        String str = "PickerSearchClassicWidgetItem(itemType=" + this.itemType + ")";
        MethodRecorder.o(5839);
        return str;
    }
}
