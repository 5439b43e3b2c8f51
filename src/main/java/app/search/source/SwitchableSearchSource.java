package app.search.source;

import android.app.Application;
import android.content.ComponentName;

/**
 * The contacts' search source for the global search, one for each contacts package (0 Google's, 1
 * the contacts provider), which are switched on and off together (see PrimarySearchSource).
 */
public final class SwitchableSearchSource extends PrimarySearchSource {
    public final int which;

    public SwitchableSearchSource(Application application, int which) {
        super(application, new ComponentName(which == 0 ? "com.google.android.contacts" : "com.android.providers.contacts", ""));
        this.which = which;
    }
}
