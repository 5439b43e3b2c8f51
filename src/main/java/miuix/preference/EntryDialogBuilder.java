/*
 * Adds a public `entries` array to BaseDialogBuilder, which stays null until a caller assigns it.
 */
package miuix.preference;

import android.content.Context;

import dialogs.BaseDialogBuilder;

public final class EntryDialogBuilder extends BaseDialogBuilder {
    public EntryDialogBuilder(Context context, int theme) {
        super(context, theme);
    }

    public CharSequence[] entries;
}
