/*
 * Extends BaseArrayAdapter with a public entries array; the constructor only forwards both
 * arguments.
 */
package miuix.preference;

import android.content.Context;

import adapters.BaseArrayAdapter;

public final class EntryArrayAdapter extends BaseArrayAdapter {
    public CharSequence[] entries;

    public EntryArrayAdapter(Context context, int i) {
        super(context, i);
    }
}
