package app.search.source;

import android.app.Application;
import android.content.ComponentName;

/** The file manager's search source for the global search (see PrimarySearchSource). */
public final class SecondarySearchSource extends PrimarySearchSource {
    public SecondarySearchSource(Application application) {
        super(application, ComponentName.unflattenFromString("com.mi.android.globalFileexplorer/com.android.fileexplorer.FileExplorerTabActivity"));
    }
}
