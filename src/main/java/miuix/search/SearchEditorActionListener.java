/*
 * Reacts to editor actions from the search input, based on the fragment's mode.
 */
package miuix.search;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchFragment fragment;

    public SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        SearchFragment searchFragment = this.fragment;
        // actionId 3 is EditorInfo.IME_ACTION_SEARCH. In MODEL_BACK this only re-shows results on
        // an existing result fragment and never creates one.
        if (searchFragment.modelType == SearchFragment.ModelType.MODEL_BACK && actionId == 3) {
            ResultFragment resultFragment = searchFragment.resultFragment;
            if (resultFragment != null) {
                v.getText();
                resultFragment.showResultsForQuery();
            }
        }

        // In MODEL_BACK_SEARCH, any editor action runs a full submission.
        if (this.fragment.modelType == SearchFragment.ModelType.MODEL_BACK_SEARCH) {
            SearchFragment.submitSearch(this.fragment);
        }

        // Returning false leaves the event unconsumed, so the editor still applies its default
        // handling.
        return false;
    }
}
