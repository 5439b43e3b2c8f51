/*
 * Named group of finder items. isEmpty reports true when the item list is null or has no entries.
 */
package app.search3;

import com.mi.selletec.common.bean.IFinderEntity;

import java.util.List;

public final class FinderGroup implements IFinderEntity {
    public final String name;
    public final List items;

    public FinderGroup(String str, List list) {
        this.name = str;
        this.items = list;
    }

    @Override
    public final boolean isEmpty() {
        List list = this.items;
        return list == null || list.isEmpty();
    }
}
