/*
 * Stateless list entity for the search footer. Every instance reports item type 5 and equals any
 * other instance of the class. Every instance also hashes to the same value, so all instances
 * behave as one item.
 */
package com.mi.globalminusscreen.picker.business.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class PickerSearchCenterFooterItem implements MultiItemEntity {

    @Override
    public final boolean equals(Object obj) {
        MethodRecorder.i(7653);
        if (this == obj) {
            MethodRecorder.o(7653);
            return true;
        } else if (!(obj instanceof PickerSearchCenterFooterItem)) {
            MethodRecorder.o(7653);
            return false;
        } else {
            MethodRecorder.o(7653);
            return true;
        }
    }

    @Override
    public final int getItemType() {
        MethodRecorder.i(7647);
        MethodRecorder.o(7647);
        return 5;
    }

    @Override
    public final int hashCode() {
        MethodRecorder.i(7652);
        // Integer.hashCode(5) is 5, so equal instances always share a hash.
        int hashCode = Integer.hashCode(5);
        MethodRecorder.o(7652);
        return hashCode;
    }

    @Override
    public final String toString() {
        MethodRecorder.i(7651);
        MethodRecorder.o(7651);
        return "PickerSearchCenterFooterItem(title=null, itemType=5)";
    }
}
