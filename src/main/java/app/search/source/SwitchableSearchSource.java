package app.search.source;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import app.finder.bean.AppContainer;
import app.finder.core.ShortcutItem;

/**
 * The contacts' search source for the global search, one for each contacts package (0 Google's, 1
 * the contacts provider), which are switched on and off together
 * (SearchableSources' external sources: the packages SearchableSourceManager switches). That app's own search data
 * stands outside this app, so the search finds nothing here (null: the search task's zero-results path).
 */
public final class SwitchableSearchSource extends ShortcutItem {
    public final Application application;
    public final int which;

    public SwitchableSearchSource(Application application, int which) {
        this.application = application;
        this.which = which;
    }

    @Override
    public String getLabel() {
        return "SwitchableSearchSource";
    }

    @Override
    public ComponentName getComponent() {
        return new ComponentName(which == 0 ? "com.google.android.contacts" : "com.android.providers.contacts", "");
    }

    @Override
    public AppContainer createIcon(Context context, int limit, String query) {
        return null;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public int getType2() {
        return 0;
    }
}
