/*
 * Keeps the card view's animation fields in step with the animator's lifecycle. A start marks the
 * view as animating. An end or a cancel clears that flag, resets the progress to zero and drops
 * the animator and its start and end states. Each callback reads the view through the holder's
 * cardView field, so it acts on whatever view the holder points to at that moment.
 */
package miuix.cardview;

import android.animation.Animator;

public final class HyperCardAnimatorListener implements Animator.AnimatorListener {
    public final ConfigFetchCallback cardHolder;

    public HyperCardAnimatorListener(ConfigFetchCallback cardHolder) {
        this.cardHolder = cardHolder;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
        this.cardHolder.cardView.animating = true;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        HyperCardView hyperCardView = this.cardHolder.cardView;
        hyperCardView.animating = false;
        // Cancel runs the same reset as end. On Android, a cancelled animator also calls
        // onAnimationEnd afterwards, so the reset then runs twice, which is harmless because it
        // only assigns fixed values.
        hyperCardView.animProgress = 0.0f;
        hyperCardView.animator = null;
        hyperCardView.startState = null;
        hyperCardView.endState = null;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
        HyperCardView hyperCardView = this.cardHolder.cardView;
        hyperCardView.animating = false;
        hyperCardView.animProgress = 0.0f;
        hyperCardView.animator = null;
        hyperCardView.startState = null;
        hyperCardView.endState = null;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animation) {
    }
}
