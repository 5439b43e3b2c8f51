/*
 * Builds a recommendation fragment that hands its work to a DefaultSimpleListFragment, given an
 * attach listener and a click-based animator at construction.
 */
package miuix.search.recommendation;

import app.recommend.ViewClickListener;
import app.search.ui3.BaseRecommendationFragment;
import app.search.ui3.DefaultSimpleListFragment;
import app.search.ui3.ListAttachListener;

public class MutableListFragment extends BaseRecommendationFragment {

    public MutableListFragment() {
        DefaultSimpleListFragment fragment = new DefaultSimpleListFragment();
        fragment.attachListener = new ListAttachListener(fragment);
        // The ViewClickListener is stored in the child's listAnimator field.
        fragment.listAnimator = new ViewClickListener(fragment, 6);
        delegate = fragment;
    }
}
