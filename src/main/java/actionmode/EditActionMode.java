/*
 * Edit-mode action mode that routes title calls to the host's ActionBarContextView and ignores
 * subtitle and custom-view changes. When announceEnabled is set, it speaks a localized
 * accessibility message after a successful create and after finish, through the same context view.
 */
package actionmode;

import android.content.Context;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.View;

import miuix.appcompat.R;
import miuix.appcompat.internal.app.widget.ActionBarContextView;
import miuix.appcompat.internal.app.widget.b0;

public final class EditActionMode extends ActionModeHost {

    /**
     * Off by default; when true, dispatchOnCreate and finish announce the start and the end of the
     * edit mode.
     */
    public boolean announceEnabled;

    @Override
    public final void setTitle(int resId) {
        setTitle(context.getResources().getString(resId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        // Assumes the host's view reference holds an ActionBarContextView; the title goes straight
        // to it.
        ActionBarContextView lifecycleLogicView = (ActionBarContextView) viewRef.get();
        final ActionBarContextView dis = lifecycleLogicView;
        dis.setTitle(title);
    }

    /**
     * Subtitle and custom-view calls are accepted but have no effect in this mode.
     */
    @Override
    public final void setSubtitle(int resId) {
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
    }

    @Override
    public final void setCustomView(View view) {
    }

    @Override
    public final boolean dispatchOnCreate() {
        // The announcement is tied to the parent's result, so a failed create stays silent.
        boolean bl = super.dispatchOnCreate();
        if (bl && this.announceEnabled) {
            String r4 = null;
            // TextUtils.isEmpty(null) is true, so the localized start message is always loaded.
            if (TextUtils.isEmpty(null)) {
                r4 = this.context.getResources().getString(R.string.miuix_appcompat_accessibility_start_edit_action_mode);
            }
            b0 modeView = (b0) viewRef.get();
            // Only an ActionBarContextView receives the announcement; any other view, or a cleared
            // reference, is skipped.
            if (modeView instanceof ActionBarContextView) {
                ((ActionBarContextView) modeView).announceForAccessibility(r4);
            }
        }
        return bl;
    }

    @Override
    public final void finish() {
        // Ends the mode first, then announces if enabled; unlike create, no result gates the
        // announcement.
        super.finish();
        if (this.announceEnabled) {
            String r3 = null;
            if (TextUtils.isEmpty(null)) {
                r3 = this.context.getResources().getString(R.string.miuix_appcompat_accessibility_finish_edit_action_mode);
            }
            b0 modeView = (b0) viewRef.get();
            if (modeView instanceof ActionBarContextView) {
                ((ActionBarContextView) modeView).announceForAccessibility(r3);
            }
        }
    }

    @Override
    public final CharSequence getTitle() {
        ActionBarContextView lifecycleLogicView = (ActionBarContextView) viewRef.get();
        final ActionBarContextView dis = lifecycleLogicView;
        return dis.getTitle();
    }

    public EditActionMode(Context dip, ActionMode.Callback callback) {
        super(dip, callback);
    }
}
