/*
 * A single click listener for the search bar's two buttons, chosen by action. Action 0 submits the
 * current query. Any other value acts as back: it asks the host activity to handle back and plays
 * a click haptic.
 */
package miuix.search;

import android.view.View;

import androidx.fragment.app.Fragment;

import miuix.view.HapticCompat;
import miuix.view.HapticConstants;

public final class SearchClickListener implements View.OnClickListener {
    public final int action;
    public final SearchFragment fragment;

    public SearchClickListener(SearchFragment fragment, int type) {
        this.action = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // SearchFragment builds action 0 for the end view and action 1 for the back view.
        switch (this.action) {
            case 0:
                SearchFragment.submitSearch(this.fragment);
                break;
            default:
                Fragment fragment = this.fragment;
                // A detached fragment skips the back press, but the haptic still plays.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().onBackPressed();
                }

                HapticCompat.performHapticFeedback(v, HapticConstants.CLICK_FEEDBACK);
        }

    }
}
