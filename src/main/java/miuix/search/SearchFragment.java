/*
 * Hosts a search bar above a container that switches between a recommendation pane and a result
 * pane. The subclass supplies both panes, and the child fragment manager keeps them under fixed
 * tags so they can be found again after a restore. SearchTextWatcher handles text edits,
 * SearchEditorActionListener handles editor actions, and two SearchClickListeners handle clicks;
 * all of them call back into submitSearch and setSearchViewEnabled. Order matters: onViewCreated
 * binds views, onViewStateRestored attaches the input listeners after the super call restores the
 * view state, and onDestroyView detaches the watcher.
 */
package miuix.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import miuix.transition.MiuixTransition;
import miuix.core.util.DisplayUtils;

public abstract class SearchFragment extends Fragment {
    public ViewGroup searchContainer;
    public View clearView;
    public View backView;
    public ModelType modelType;
    public EditText searchInput;
    public Fragment recommendationFragment;
    public ResultFragment resultFragment;
    /**
     * The listeners are created once per fragment instance and reused each time the view is
     * recreated.
     */
    public final SearchTextWatcher textWatcher = new SearchTextWatcher(this);
    public final SearchClickListener endClickListener = new SearchClickListener(this, 0);
    public final SearchClickListener backClickListener = new SearchClickListener(this, 1);
    public final SearchEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    public SearchFragment() {
    }

    /**
     * An empty query, or a missing input view, does nothing. Otherwise the result pane is created
     * if needed, swapped in, asked for results and followed by hiding the keyboard.
     */
    public static void submitSearch(SearchFragment fragment) {
        String query = null;
        if (fragment.searchInput != null) {
            query = fragment.searchInput.getText().toString();
        }

        if (query != null && !TextUtils.isEmpty(query)) {
            if (fragment.resultFragment == null) {
                fragment.resultFragment = fragment.createResultFragment();
            }

            FragmentManager manager = fragment.getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.container, fragment.resultFragment, "miuix:search:result");
            // commitNow is synchronous, so the result fragment is attached before
            // showResultsForQuery runs.
            transaction.commitNow();
            fragment.resultFragment.showResultsForQuery();
            View view = fragment.searchInput;
            Context context = fragment.getContext();
            if (view != null && context != null) {
                InputMethodManager manager1 = ContextCompat.getSystemService(context, InputMethodManager.class);
                if (manager1 != null) {
                    manager1.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

        }
    }

    public abstract Fragment createRecommendationFragment();

    public abstract ResultFragment createResultFragment();

    /**
     * Applies only in MODEL_BACK_SEARCH and only while clearView is VISIBLE (0). setEnabled is
     * called only when the state actually differs.
     */
    public final void setSearchViewEnabled(boolean enabled) {
        boolean isShow = this.clearView != null && this.clearView.getVisibility() == 0;
        if (this.modelType == ModelType.MODEL_BACK_SEARCH && isShow && this.clearView.isEnabled() != enabled) {
            this.clearView.setEnabled(enabled);
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TypedValue value = new TypedValue();
        // The host theme must define searchTheme. applyStyle with force set to false keeps values
        // the theme already has.
        boolean resolved = this.getContext().getTheme().resolveAttribute(R.attr.searchTheme, value, true);
        if (!resolved) {
            throw new IllegalStateException("no searchTheme found in the theme");
        }

        this.getContext().getTheme().applyStyle(value.resourceId, false);
        // The mode is reset to MODEL_BACK every time the fragment is created.
        this.modelType = ModelType.MODEL_BACK;
        // On restore, the FragmentManager has already re-added the child fragments, so they are
        // found by tag instead of being created twice.
        if (bundle != null) {
            this.recommendationFragment = this.getChildFragmentManager().findFragmentByTag("miuix:search:recommendation");
            this.resultFragment = (ResultFragment) this.getChildFragmentManager().findFragmentByTag("miuix:search:result");
        } else {
            if (this.recommendationFragment == null) {
                this.recommendationFragment = this.createRecommendationFragment();
            }

            FragmentManager manager = this.getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container, this.recommendationFragment, "miuix:search:recommendation");
            // On a fresh start, the recommendation pane is added with an asynchronous commit.
            transaction.commit();
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.search_fragment, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // searchInput is cleared here, so anything that reads it between views must check it for
        // null.
        this.searchInput.removeTextChangedListener(this.textWatcher);
        this.searchInput = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        int space;
        Context context;
        // Only MODEL_BACK_SEARCH adjusts the trailing margin. That is the left margin in RTL and
        // the right margin otherwise, set to the horizontal padding when clearView is GONE and to
        // 0 otherwise.
        if (this.modelType == ModelType.MODEL_BACK_SEARCH) {
            this.clearView.setVisibility(View.VISIBLE);
            context = searchContainer.getContext();
            space = 0;
            boolean isShow = this.clearView != null && this.clearView.getVisibility() == 8;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.searchContainer.getLayoutParams();
            if (isShow) {
                space = context.getResources().getDimensionPixelSize(R.dimen.miuix_search_view_padding_horizontal);
            }

            if (DisplayUtils.isLayoutRtl(searchContainer) && params.leftMargin != space) {
                params.leftMargin = space;
            } else if (!DisplayUtils.isLayoutRtl(searchContainer) && params.rightMargin != space) {
                params.rightMargin = space;
            }

            // The margins are written back to the params, so a change takes effect on the next
            // layout.
            this.searchContainer.setLayoutParams(params);
        }

        EditText text = searchInput;

        // A null input counts as empty, so the search view is enabled only when there is text.
        boolean isEmpty = TextUtils.isEmpty(text != null ? this.searchInput.getText() : null);
        if (!isEmpty) {
            this.setSearchViewEnabled(true);
        } else {
            this.setSearchViewEnabled(false);
        }

    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.searchContainer = (ViewGroup) view.findViewById(R.id.search_container);
        // The view uses android.R.id.input, so the layout must give the EditText that id. Focus is
        // requested immediately so the keyboard can target it.
        this.searchInput = (EditText) view.findViewById(android.R.id.input);
        this.searchInput.setFocusable(true);
        this.searchInput.requestFocus();
        this.clearView = view.findViewById(R.id.endView);
        this.clearView.setOnClickListener(this.endClickListener);
        this.backView = view.findViewById(R.id.back);
        this.backView.setOnClickListener(this.backClickListener);
        // A return transition, if set, must be a MiuixTransition. Target ids are added each time
        // the view is created.
        MiuixTransition returnTransition = (MiuixTransition) this.getReturnTransition();
        if (returnTransition != null) {
            int targetId = R.id.endView;
            if (targetId > 0) {
                returnTransition.targetIds.add(targetId);
            }

            targetId = R.id.search_container;
            if (targetId > 0) {
                returnTransition.targetIds.add(targetId);
            }

            targetId = R.id.container;
            if (targetId > 0) {
                returnTransition.targetIds.add(targetId);
            }
        }

    }

    @Override
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The watcher is added after the super call restores the text, so restored text does not
        // trigger a pane swap.
        this.searchInput.addTextChangedListener(this.textWatcher);
        this.searchInput.setOnEditorActionListener(this.editorActionListener);
    }

    /**
     * MODEL_BACK updates results while the user types. MODEL_BACK_SEARCH waits for submission and
     * tracks the enabled state of the clear view.
     */
    public enum ModelType {
        MODEL_BACK,
        MODEL_BACK_SEARCH;

        private ModelType() {
        }

    }
}
