package app.search.source;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import app.finder.bean.AppContainer;
import app.finder.core.ShortcutItem;

/**
 * The file manager's search source for the global search
 * (SearchableSources' external sources: the packages SearchableSourceManager switches). That app's own search data
 * stands outside this app, so the search finds nothing here (null: the search task's zero-results path).
 */
public final class SecondarySearchSource extends ShortcutItem {
    public final Application application;

    public SecondarySearchSource(Application application) {
        this.application = application;
    }

    @Override
    public String getLabel() {
        return "SecondarySearchSource";
    }

    @Override
    public ComponentName getComponent() {
        return ComponentName.unflattenFromString("com.mi.android.globalFileexplorer/com.android.fileexplorer.FileExplorerTabActivity");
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
