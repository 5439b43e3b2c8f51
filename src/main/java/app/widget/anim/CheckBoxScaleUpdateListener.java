/*
 * On each spring frame, copies the animator's scale into the check box drawable's i field and
 * invalidates the drawable. The drawable therefore takes the animator's circle scale whichever
 * spring sent the update.
 */
package app.widget.anim;

import miuix.animation.physics.DynamicAnimation;
import miuix.internal.view.CheckBoxAnimatedStateListDrawable;

public final class CheckBoxScaleUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final CheckBoxAnimator state;

    public CheckBoxScaleUpdateListener(CheckBoxAnimator state) {
        this.state = state;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        CheckBoxAnimatedStateListDrawable drawable = this.state.drawable;
        CheckBoxAnimator animator = this.state;
        drawable.i = animator.scale;
        drawable.invalidateSelf();
    }
}
