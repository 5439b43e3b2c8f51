package app.search.source;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import app.finder.bean.AppContainer;
import app.finder.core.ShortcutItem;

/**
 * The notes app's search source for the global search
 * (SearchableSources' external sources: the packages SearchableSourceManager switches). That app's own search data
 * stands outside this app, so the search finds nothing here (null: the search task's zero-results path).
 */
public final class PrimarySearchSource extends ShortcutItem {
    public final Application application;

    public PrimarySearchSource(Application application) {
        this.application = application;
    }

    @Override
    public String getLabel() {
        return "PrimarySearchSource";
    }

    @Override
    public ComponentName getComponent() {
        return ComponentName.unflattenFromString("com.miui.notes/.ui.NotesListActivity");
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
