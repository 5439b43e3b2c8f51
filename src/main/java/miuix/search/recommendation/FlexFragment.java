/*
 * Builds a recommendation fragment that hands its work to a FlexboxFragment, wired up in the
 * constructor before anything else uses it.
 */
package miuix.search.recommendation;

import app.search.ui3.BaseRecommendationFragment;
import app.search.ui3.ChildAttachListener;
import app.search.ui3.FlexboxFragment;
import app.search.ui3.ItemClickListener;

public class FlexFragment extends BaseRecommendationFragment {
    public FlexFragment() {
        FlexboxFragment fragment = new FlexboxFragment();
        // Each listener is given the child it serves, and both are set before the child is stored.
        fragment.attachListener = new ChildAttachListener(fragment);
        fragment.clickListener = new ItemClickListener(fragment);
        delegate = fragment;
    }
}
