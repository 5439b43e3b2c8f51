package app.search.source;

import android.app.Application;
import android.content.ComponentName;

/** The messages app's search source for the global search (see PrimarySearchSource). */
public final class AuxiliarySearchSource extends PrimarySearchSource {
    public AuxiliarySearchSource(Application application) {
        super(application, ComponentName.unflattenFromString("com.android.mms/.ui.MmsTabActivity"));
    }
}
