/*
 * Animation listener for the search return transition that keeps only the scene root. Completion
 * and cancel run identical steps, and unlike the enter listener neither one changes any view's
 * visibility.
 */
package miuix.search;

import android.view.ViewGroup;

import miuix.animation.listener.TransitionListener;

class SearchUIReturnTransition$1 extends TransitionListener {
    SearchUIReturnTransitionBase this$0;
    final ViewGroup val$sceneRoot;

    /**
     * The transition argument is accepted but not stored; only the scene root is kept for the
     * callbacks.
     */
    public SearchUIReturnTransition$1(SearchUIReturnTransitionBase transition, ViewGroup sceneRoot) {
        super();
        this.val$sceneRoot = sceneRoot;
    }

    @Override
    public void onCancel(Object obj) {
        this.val$sceneRoot.getOverlay();
        int initialValue = SearchUIReturnTransitionBase.INITIAL_VALUE;
        throw null;
    }

    @Override
    public void onComplete(Object obj) {
        this.val$sceneRoot.getOverlay();
        int initialValue = SearchUIReturnTransitionBase.INITIAL_VALUE;
        throw null;
    }
}
