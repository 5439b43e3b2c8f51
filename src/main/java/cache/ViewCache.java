package cache;

import android.view.View;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The shared cache of built views, emptied when the picker search page's views are torn down
 * (PickerSearchFragment.onDestroyView). Keyed and typed as the tree's other view cache
 * (WidgetManager.cache: id to view).
 */
public final class ViewCache {
    public static final ConcurrentHashMap<String, View> cache = new ConcurrentHashMap<>();

    private ViewCache() {
    }
}
