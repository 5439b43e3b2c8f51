/*
 * Titled list of finder items. isEmpty reads items directly, so items must be set first.
 */
package app.search3;

import com.mi.selletec.common.bean.IFinderEntity;

import java.util.ArrayList;

public final class FinderList implements IFinderEntity {
    public ArrayList items;
    public String title;

    @Override
    public final boolean isEmpty() {
        return this.items.isEmpty();
    }
}
