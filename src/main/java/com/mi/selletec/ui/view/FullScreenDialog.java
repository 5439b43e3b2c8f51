package com.mi.selletec.ui.view;

import android.app.Activity;

/**
 * The dialog GeneralFullScreenDialog.Builder creates: it keeps the builder's params, whose focus
 * listener onWindowFocusChanged reads, and places its window by the given gravity.
 */
public final class FullScreenDialog extends GeneralFullScreenDialog {

    public final Params params;

    public FullScreenDialog(Activity ownerActivity, int gravity, int themeResId, Params params) {
        super(ownerActivity, themeResId);
        this.params = params;
        getWindow().setGravity(gravity);
    }
}
