/*
 * Switches the search container between panes as the text changes. Empty text shows the
 * recommendation pane; non-empty text in MODEL_BACK shows and refreshes the result pane. Every
 * edit also updates the enabled state of the clear view.
 */
package miuix.search;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchFragment fragment;

    public SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int length = editable.length();
        SearchFragment searchFragment = this.fragment;
        // Empty text always brings back recommendations, creating the recommendation fragment if
        // it was never made.
        if (length == 0) {
            searchFragment.setSearchViewEnabled(false);
            if (searchFragment.recommendationFragment == null) {
                searchFragment.recommendationFragment = searchFragment.createRecommendationFragment();
            }

            FragmentManager manager = searchFragment.getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.container, searchFragment.recommendationFragment, "miuix:search:recommendation");
            // commitAllowingStateLoss does not throw when the text changes after the state has
            // been saved. The swap runs asynchronously.
            transaction.commitAllowingStateLoss();
        } else {
            searchFragment.setSearchViewEnabled(true);
            // In MODEL_BACK_SEARCH, non-empty text does not swap panes; results wait for
            // submitSearch.
            if (searchFragment.modelType == SearchFragment.ModelType.MODEL_BACK) {
                if (searchFragment.resultFragment == null) {
                    searchFragment.resultFragment = searchFragment.createResultFragment();
                }

                FragmentManager resultManager = searchFragment.getChildFragmentManager();
                FragmentTransaction resultTransaction = resultManager.beginTransaction();
                resultTransaction.replace(R.id.container, searchFragment.resultFragment, "miuix:search:result");
                // commitNow attaches the result fragment before refreshResults runs, and it throws
                // if the state has already been saved.
                resultTransaction.commitNow();
                // The results are refreshed on every non-empty edit.
                searchFragment.resultFragment.refreshResults();
            }
        }

    }
}
