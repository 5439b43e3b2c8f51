/*
 * Static table of MenuPositioner instances, keyed by 2 and 4 with offsets 0 and 1; any other key
 * returns null from SparseArray.get.
 */
package app.finder.widgetmenu;

import android.util.SparseArray;

abstract public class MenuPositionRegistry {

        public static final SparseArray positions = new SparseArray(2);

        static {
            positions.append(2, new MenuPositioner(0));
            positions.append(4, new MenuPositioner(1));
        }

}
