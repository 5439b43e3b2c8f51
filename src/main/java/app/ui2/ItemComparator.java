/*
 * Orders NameAndCategoryItem objects by their detail's usage. The second item's usage is passed
 * first to CommonUtils.compareNullable, which reverses the order that a call with (item1, item2)
 * would give. Any other argument type throws ClassCastException.
 */
package app.ui2;

import app.common3.CommonUtils;

import com.miui.ixnefen.block.core.MethodRecorder;

import football.data.NameAndCategoryItem;

import java.util.Comparator;

public final class ItemComparator implements Comparator {

    @Override
    public final int compare(Object item1, Object item2) {
        MethodRecorder.i(2762);
        int r = CommonUtils.compareNullable((Comparable) ((NameAndCategoryItem) item2).getDetail().getUsage(),
                (Comparable) ((NameAndCategoryItem) item1).getDetail().getUsage());
        MethodRecorder.o(2762);
        return r;
    }
    
}
