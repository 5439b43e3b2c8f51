/*
 * Static holder for the current search container and for shared state: a cache map, a last-show
 * time and a list of pending items. getSearchBarController returns the controller of the held
 * instance, or null when none is set.
 */
package app.search.ui2;

import app.finder.globalsearch.SearchBarController;

import com.mi.selletec.ui.globalsearch.SearchContainerView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class SearchContainerHolder {
    public static final HashMap cache = new HashMap();
    public static SearchContainerView instance = null;
    public static long lastShowTime = 0;
    public static final ArrayList pendingItems = new ArrayList();

    public static SearchBarController getSearchBarController() {
        SearchContainerView container = instance;
        if (container != null) {
            return container.getSearchBarController();
        }
        return null;
    }
}
