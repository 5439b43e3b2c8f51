/*
 * Base for settings preference fragments. It keeps the attached Activity so that getContext can
 * still return a Context when the superclass returns null.
 */
package com.mi.globalminusscreen.settings;

import android.app.Activity;
import android.content.Context;

import miuix.preference.PreferenceFragment;

public abstract class BasePreferenceFragment extends PreferenceFragment {

    public Activity activity;

    @Override
    public final Context getContext() {
        Context context = super.getContext();
        if (context == null) {
            context = activity;
        }
        return context;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host Context to be an Activity. The field is never cleared, so
        // getContext keeps falling back to it.
        activity = (Activity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.currentTimeMillis();
    }

    @Override
    public final void onPause() {
        super.onPause();
        System.currentTimeMillis();
    }
}
