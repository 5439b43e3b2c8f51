/*
 * Orders AppInfo2 items by sortKey with the arguments swapped (o2 first), reversing
 * compareNullable's order.
 */
package app.list.ui;

import app.common3.CommonUtils;
import app.talraren.AppInfo2;

import java.util.Comparator;

public final class AppInfoComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        return CommonUtils.compareNullable(((AppInfo2) o2).sortKey, ((AppInfo2) o1).sortKey);
    }
}
