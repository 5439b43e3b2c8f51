package app.search.source;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import app.finder.bean.AppContainer;
import app.finder.core.ShortcutItem;

/**
 * The notes app's search source for the global search, and the base of the other external sources
 * (SearchableSources' external sources: the packages SearchableSourceManager switches). Those apps' own search data
 * stands outside this app, so the search finds nothing here (null: the search task's zero-results path).
 */
public class PrimarySearchSource extends ShortcutItem {
    public final Application application;
    private final ComponentName component;

    public PrimarySearchSource(Application application) {
        this(application, ComponentName.unflattenFromString("com.miui.notes/.ui.NotesListActivity"));
    }

    protected PrimarySearchSource(Application application, ComponentName component) {
        this.application = application;
        this.component = component;
    }

    @Override
    public String getLabel() {
        return getClass().getSimpleName();
    }

    @Override
    public ComponentName getComponent() {
        return component;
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
