/*
 * Reacts to layout changes of the preference fragment's view, ignoring passes where the size stays
 * the same. On a real resize it stores the new height as the card decoration's list top offset and
 * asks the fragment to recompute extra padding for the new size. Only if that call returns true
 * does it push the fragment's padding to the adapter and post a follow-up runnable on the list
 * view.
 */
package miuix.preference;

import android.content.Context;
import android.view.View;

import app.background.DispatchRunnable;
import padding.ExtraPaddingHelper;

public final class PreferenceFragmentLayoutListener implements View.OnLayoutChangeListener {
    public final PreferenceFragment fragment;

    public PreferenceFragmentLayoutListener(PreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
        PreferenceFragment f = fragment;
        Context context = f.getContext();
        // A null context means the fragment is not attached, so the whole update is skipped.
        if (context != null) {
            int width = r - l;
            int height = b - t;
            int oldWidth = oldr - oldl;
            int oldHeight = oldb - oldt;
            // A view that moves without resizing is ignored: left 0 to 10 and right 100 to 110
            // give width 100 both times.
            if (width != oldWidth || height != oldHeight) {
                PreferenceCardDecoration decoration = f.cardDecoration;
                if (decoration != null) {
                    decoration.listTopOffset = height;
                }
                ExtraPaddingHelper helper = f.extraPaddingHelper;
                if (helper != null && f.applyExtraPadding(context, helper, width, height)) {
                    // Read after applyExtraPadding returns, so it holds the value that call just
                    // computed.
                    int extraPadding = f.extraPadding;
                    View view = f.listView;
                    if (view != null) {
                        PreferenceAdapter pref = f.adapter;
                        if (pref != null) {
                            pref.onExtraPaddingChanged(extraPadding);
                        }
                        // Posted instead of run inline, so it executes after the current layout
                        // pass has finished.
                        view.post(new DispatchRunnable(view, 16));
                    }
                }
            }
        }
    }
}
