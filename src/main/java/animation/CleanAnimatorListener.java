/*
 * Listens to an Animator and, when it ends, sets the CleanView's cache progress to its final
 * value; the other callbacks do nothing.
 */
package animation;

import android.animation.Animator;

import com.mi.selletec.ui.globalsearch.view.CleanView;

public final class CleanAnimatorListener implements Animator.AnimatorListener {
    public final CleanView view;
    public final boolean reverse;
    public final int targetOffset;

    public CleanAnimatorListener(boolean reverse, CleanView view, int targetOffset) {
        this.reverse = reverse;
        this.view = view;
        this.targetOffset = targetOffset;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    /**
     * Android calls onAnimationEnd after a cancel as well, so a cancelled animation still lands on
     * its final value.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        CleanView cleanView = this.view;
        boolean reverse = this.reverse;
        int offset = this.targetOffset;
        // A reverse run ends at 10000 and a forward run at 0; both pass the stored targetOffset
        // and true.
        if (reverse) {
            int initialProgress = CleanView.initialProgress;
            cleanView.updateCacheProgress(10000L, offset, true);
            return;
        }
        int initialProgress = CleanView.initialProgress;
        cleanView.updateCacheProgress(0L, offset, true);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
