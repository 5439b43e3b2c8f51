/*
 * Interface for a search action mode that reports animation steps and visibility changes to a
 * registered AnimatedViewListener.
 */
package miuix.view;

import android.view.ActionMode;

@SuppressWarnings({"unused"})
public interface SearchActionMode {

    interface SearchActionModeCallback extends ActionMode.Callback {

    }

    void setAnimatedViewListener(AnimatedViewListener listener);

    interface AnimatedViewListener {

        void onStepChanged(int step);

        void onShowChanged(boolean visible);
    }

}
