/*
 * Base for a finder page: subclasses build the root view and supply the data source, media session
 * and item loading, and the three public fields hold those objects for callers to set and read.
 * The other hooks give defaults that a subclass overrides as needed: supported, not collapsible,
 * not full screen, not dark, title shown, not loading, ten items and three columns.
 */
package app.finder.core;

import androidx.appcompat.app.MultiItemChildClickListener;

import android.support.v4.media.MultiRoleCallback;

import app.search.ai.AiSearchManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public abstract class FinderPage {

    public MultiItemChildClickListener rootView = null;
    public AiSearchManager dataSource = null;
    public MultiRoleCallback mediaSession = null;


    public abstract MultiItemChildClickListener createView();

    public abstract boolean isAvailable();

    public abstract AiSearchManager getDataSource();

    public abstract MultiRoleCallback getMediaSession();

    public boolean isSupported() {
        return true;
    }

    public boolean isCollapsible() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isDarkMode() {
        return false;
    }

    public Pair<String, Integer> getDefaultKey() {
        return new Pair<>("", 0);
    }

    public abstract List loadItems(int maxItems);

    public int getMaxItems() {
        return 10;
    }

    /**
     * Returns null by default, unlike getEmptyItems, which builds a new empty list on each call.
     */
    public List getItems() {
        return null;
    }

    public boolean shouldShowTitle() {
        return true;
    }

    public boolean isLoading() {
        return false;
    }

    public List getEmptyItems() {
        return new ArrayList<>();
    }

    public int getColumnCount() {
        return 3;
    }

}
