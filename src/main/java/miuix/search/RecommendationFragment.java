/*
 * A base class for the recommendation pane. When it attaches, it walks up from itself through
 * parent fragments and throws if none is a SearchFragment, so it can only live inside a
 * SearchFragment's child hierarchy.
 */
package miuix.search;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class RecommendationFragment extends Fragment {

    public RecommendationFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Fragment p;
        for(p = this; p != null && !(p instanceof SearchFragment); p = p.getParentFragment()) {
        }

        if (p == null) {
            throw new IllegalStateException("no SearchFragment found in parents");
        } else {
            SearchFragment searchFragment = (SearchFragment)p;
        }
    }
}
