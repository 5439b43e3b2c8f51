/*
 * Redraws the animator's check box drawable on every spring frame without changing any value.
 * CheckBoxAnimator uses it for the overshoot scale spring.
 */
package app.widget.anim;

import miuix.animation.physics.DynamicAnimation;

public final class InvalidateUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final CheckBoxAnimator state;

    public InvalidateUpdateListener(CheckBoxAnimator state) {
        this.state = state;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        this.state.drawable.invalidateSelf();
    }
}
