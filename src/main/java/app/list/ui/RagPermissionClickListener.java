/*
 * Handles both buttons of the local RAG permission dialog. The decision comes from the which value
 * fixed at construction, and the clicked button index n is ignored. Each branch dismisses the
 * shared dialog, stores the choice in two preference flags, then reports it to the callback.
 */
package app.list.ui;

import android.content.DialogInterface;

import com.bumptech.glide.PrefHelpers;

import kotlin.jvm.functions.Function1;

import finder.config.SearchConfig;

import miuix.appcompat.app.m_2;

public final class RagPermissionClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final Function1 callback;

    public RagPermissionClickListener(final Function1 function1, final int which) {
        this.which = which;
        this.callback = function1;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, int n) {
        // Only 0 grants: switch true, negative false, callback(true). Any other value, such as 1
        // or -1, stores the reverse and calls callback(false).
        switch (this.which) {
            case 0: {
                m_2 dialog = PrefHelpers.ragPermissionDialog;
                // The shared dialog reference may be null, so dismissal is skipped rather than
                // throwing.
                if (dialog != null) {
                    dialog.dismiss();
                }
                SearchConfig.getPrefs().putBoolean("local_rag_permission_switch", true);
                SearchConfig.getPrefs().putBoolean("local_rag_permission_negative", false);
                this.callback.invoke(true);
                return;
            }
            default: {
                m_2 dialog = PrefHelpers.ragPermissionDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                SearchConfig.getPrefs().putBoolean("local_rag_permission_switch", false);
                SearchConfig.getPrefs().putBoolean("local_rag_permission_negative", true);
                this.callback.invoke(false);
                return;
            }
        }
    }
}
