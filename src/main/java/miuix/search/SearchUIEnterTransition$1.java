/*
 * Animation listener for the search enter transition that keeps the animated view and its scene
 * root for its callbacks. On completion it makes the view visible; on cancel it leaves the view's
 * visibility untouched.
 */
package miuix.search;

import android.view.View;
import android.view.ViewGroup;

import miuix.animation.listener.TransitionListener;

class SearchUIEnterTransition$1 extends TransitionListener {
    SearchUIEnterTransitionBase this$0;
    final ViewGroup val$sceneRoot;
    final View val$view;

    /**
     * The view and scene root passed in here are the only state the callbacks later use.
     */
    public SearchUIEnterTransition$1(SearchUIEnterTransitionBase transition, View view, ViewGroup sceneRoot) {
        super();
        this.val$view = view;
        this.val$sceneRoot = sceneRoot;
    }

    @Override
    public void onCancel(Object obj) {
        this.val$sceneRoot.getOverlay();
        int initialValue = SearchUIEnterTransitionBase.INITIAL_VALUE;
        throw null;
    }

    @Override
    public void onComplete(Object obj) {
        this.val$view.setVisibility(View.VISIBLE);
        this.val$sceneRoot.getOverlay();
        int initialValue = SearchUIEnterTransitionBase.INITIAL_VALUE;
        throw null;
    }
}
