package io.branch.search.internal;

import androidx.annotation.NonNull;

/**
 * A deep view, shown by FragmentDisplayer as a dialog fragment: getInstance() on a
 * FragmentActivity, getLegacyInstance() on a plain Activity.
 */
public interface BranchDeepViewFragment {

    @NonNull
    androidx.fragment.app.DialogFragment getInstance();

    @NonNull
    android.app.DialogFragment getLegacyInstance();
}
