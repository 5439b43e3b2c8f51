/*
 * Opens a private SharedPreferences file by name through GlobalHolder2's context; the no-argument
 * constructor leaves prefs null.
 */
package app.runtime;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    public SharedPreferences prefs;

    public PreferenceStore(String str) {
        this.prefs = GlobalHolder2.getContext().getSharedPreferences(str, Context.MODE_PRIVATE);
    }

    public PreferenceStore() {
    }
}
