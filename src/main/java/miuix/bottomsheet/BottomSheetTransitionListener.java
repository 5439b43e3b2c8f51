/*
 * Drives a bottom sheet through an animation toward a target state. Each update moves the
 * behavior's view so its top matches the animated folme_key value, and completion commits the
 * target state. The view and parent are held through references; if the view is gone, updates do
 * nothing. When the target is state 5, the running animation is ended early once the sheet nears
 * the parent's bottom edge.
 */
package miuix.bottomsheet;

import android.view.View;

import java.lang.ref.Reference;
import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;

public final class BottomSheetTransitionListener extends TransitionListener {
    public final BottomSheetBehavior behavior;
    /**
     * The target state, committed to the behavior when the animation completes.
     */
    public final int state;

    public BottomSheetTransitionListener(BottomSheetBehavior bottomSheetBehavior, int i) {
        this.behavior = bottomSheetBehavior;
        this.state = i;
    }

    @Override
    public final void onBegin(Object obj) {
        this.behavior.getClass();
    }

    @Override
    public final void onComplete(Object obj) {
        BottomSheetBehavior bottomSheetBehavior = this.behavior;
        // The target is committed only if the behavior is still in state 2 when the animation
        // finishes; any state set in the meantime is kept.
        if (bottomSheetBehavior.state == 2) {
            bottomSheetBehavior.setStateInternal(this.state);
            bottomSheetBehavior.getClass();
        }
    }

    @Override
    public final void onUpdate(Object obj, Collection collection) {
        View view;
        UpdateInfo findByName = UpdateInfo.findByName(collection, "folme_key");
        BottomSheetBehavior bottomSheetBehavior = this.behavior;
        Reference viewReference = bottomSheetBehavior.viewRef;
        if (viewReference == null) {
            view = null;
        } else {
            view = (View) viewReference.get();
        }
        if (findByName != null && view != null) {
            // offsetTopAndBottom takes a delta, so subtracting the current top moves the view to
            // the absolute animated position. Example: a value of 800 with a top of 650 gives an
            // offset of 150.
            view.offsetTopAndBottom(findByName.getIntValue() - view.getTop());
            // This early-end check applies only to target state 5 while stateAnimation is set. If
            // either reference is missing or cleared, the animation is ended at once.
            if (bottomSheetBehavior.stateAnimation != null && this.state == 5) {
                Reference parentReference = bottomSheetBehavior.parentRef;
                if (!(parentReference == null || bottomSheetBehavior.viewRef == null)) {
                    View view2 = (View) parentReference.get();
                    View view3 = (View) bottomSheetBehavior.viewRef.get();
                    // Keep animating until the sheet is within 10px of the parent's bottom edge.
                    if (view2 != null && view3 != null && !(view3.getTranslationY() + ((float) view3.getTop()) > ((float) (view2.getHeight() - 10)))) {
                        return;
                    }
                }
                bottomSheetBehavior.stateAnimation.end();
            }
        }
    }
}
