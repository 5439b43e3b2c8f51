package app.finder.state;

import android.view.View;

/**
 * Base of the finder's state controllers: each hears every BranchState change and shows or hides
 * its own views.
 */
public abstract class ConfigFetchCallback {

    public abstract void onStateChanged(BranchState state);

    /**
     * A null view, such as one not looked up yet, is skipped.
     */
    public final void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
