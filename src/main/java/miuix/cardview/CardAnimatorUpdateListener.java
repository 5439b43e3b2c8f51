/*
 * Copies each frame's animated value into the card view's progress field. When the card has a blur
 * controller, it also resets and reapplies the blur so the blur tracks the new progress.
 */
package miuix.cardview;

import android.animation.ValueAnimator;

import miuix.view.BackgroundBlurController;

public final class CardAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HyperCardViewHolder holder;

    public CardAnimatorUpdateListener(HyperCardViewHolder holder) {
        this.holder = holder;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The cast assumes the animator produces Float values; any other value type throws
        // ClassCastException here.
        float value = (Float) animator.getAnimatedValue();
        holder.cardView.animationProgress = value;
        BackgroundBlurController blurController = holder.cardView.blurController;
        if (blurController != null) {
            blurController.resetBlurState();
            blurController.applyBlur();
        }
    }
}
