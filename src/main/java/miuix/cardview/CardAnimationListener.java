/*
 * Keeps the card view's animation fields in step with an Animator's lifecycle. Start raises the
 * animating flag. End or cancel clears the flag, zeroes the progress and nulls all three animator
 * references, so the card goes back to its resting state.
 */
package miuix.cardview;

import android.animation.Animator;

public final class CardAnimationListener implements Animator.AnimatorListener {
    public final HyperCardViewHolder holder;

    public CardAnimationListener(HyperCardViewHolder holder) {
        this.holder = holder;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        holder.cardView.animating = true;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        holder.cardView.animating = false;
        holder.cardView.animationProgress = 0.0f;
        holder.cardView.animator = null;
        holder.cardView.startAnimator = null;
        holder.cardView.endAnimator = null;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        // Cancel resets exactly the same fields as end, so an interrupted card is left in the same
        // state as one whose animation finished.
        holder.cardView.animating = false;
        holder.cardView.animationProgress = 0.0f;
        holder.cardView.animator = null;
        holder.cardView.startAnimator = null;
        holder.cardView.endAnimator = null;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }
}
