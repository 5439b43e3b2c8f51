/*
 * Turns spring animation frames into redraws: on each update it invalidates either a check box
 * animator's drawable or a host's view, chosen by kind.
 */
package app.widget.anim;

import miuix.animation.physics.DynamicAnimation;

public final class AnimationUpdateDispatcher implements DynamicAnimation.OnAnimationUpdateListener {
    // 0 invalidates a check box animator's drawable, any other value a host's view
    public final int kind;
    /**
     * Must be a CheckBoxAnimator when kind is 0 and a widget.AnimatedViewHost otherwise, or the
     * cast in onAnimationUpdate fails.
     */
    public final Object target;

    public AnimationUpdateDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        switch (this.kind) {
            case 0:
                ((CheckBoxAnimator) this.target).drawable.invalidateSelf();
                return;
            default:
                ((widget.AnimatedViewHost) this.target).view.invalidate();
                return;
        }
    }
}
