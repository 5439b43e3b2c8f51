/*
 * Builds and holds the springs and circle drawables behind an animated check box. Three
 * CircleDrawables are made once: a stroked circle at checkedAlpha, an unchecked circle that starts
 * hidden, and a full circle that starts opaque. Ten springs act on those circles, on the
 * animator's own scale, or on the check box drawable's content alpha and its i field. Their update
 * listeners redraw the drawable on each frame. No spring is started here.
 */
package app.widget.anim;

import miuix.animation.physics.SpringAnimation;
import miuix.internal.view.CheckBoxAnimatedStateListDrawable;

public final class CheckBoxAnimator {
    public final int checkedAlpha;
    public final SpringAnimation checkedAlphaSpring;
    public final CircleDrawable checkedDrawable;
    public final SpringAnimation checkedStrokeSpring;
    public final SpringAnimation contentAlphaOvershootSpring;
    public final SpringAnimation contentAlphaSpring;
    public final SpringAnimation contentScaleOvershootSpring;
    public final SpringAnimation contentScaleSpring;
    public final CheckBoxAnimatedStateListDrawable drawable;
    public final boolean fastAnimation;
    public final CircleDrawable fullDrawable;
    public final SpringAnimation rotationSettleSpring;
    public final SpringAnimation rotationSpring;
    /**
     * Shared circle scale. ScaleProperty kind 1 writes it and CheckBoxScaleUpdateListener copies
     * it into drawable.i; it starts at 1, which is full size.
     */
    public float scale = 1.0f;
    public final int uncheckedAlpha;
    public final SpringAnimation uncheckedAlphaSpring;
    public final CircleDrawable uncheckedDrawable;
    public final SpringAnimation uncheckedStrokeSpring;

    public CheckBoxAnimator(CheckBoxAnimatedStateListDrawable d, boolean fastAnimation, int checkedFill, int uncheckedFill, int fillBlue, int checkedAlpha, int uncheckedAlpha, int strokeColor, int strokeAlphaStart, int strokeAlphaEnd) {
        // One dispatcher of kind 0 serves every alpha spring and the rotation spring, invalidating
        // drawable on each frame.
        AnimationUpdateDispatcher dispatcher = new AnimationUpdateDispatcher(this, 0);
        CheckBoxScaleUpdateListener scaleUp = new CheckBoxScaleUpdateListener(this);
        // Kind 0 drives drawable.i and kind 1 drives the three circles plus scale; both ignore the
        // object passed to the spring.
        ScaleProperty scaleProperty = new ScaleProperty(this, 0);
        StateFloatProperty animatorAlphaProperty = new StateFloatProperty("ContentAlpha", 0);
        ScaleProperty circleScaleProperty = new ScaleProperty(this, 1);
        StateFloatProperty circleAlphaProperty = new StateFloatProperty("Alpha", 1);
        this.checkedAlpha = checkedAlpha;
        this.uncheckedAlpha = uncheckedAlpha;
        this.fastAnimation = fastAnimation;
        CircleDrawable circleDrawable = new CircleDrawable(checkedFill, checkedAlpha, uncheckedAlpha, strokeColor, strokeAlphaStart, strokeAlphaEnd);
        this.checkedDrawable = circleDrawable;
        // checkedAlpha equals this circle's alphaStart, so this call also sets its stroke alpha to
        // strokeAlphaStart.
        circleDrawable.setAlpha(checkedAlpha);
        CircleDrawable circleDrawable2 = new CircleDrawable(uncheckedFill, checkedAlpha, uncheckedAlpha);
        this.uncheckedDrawable = circleDrawable2;
        // Stays invisible until an alpha spring raises it.
        circleDrawable2.setAlpha(0);
        CircleDrawable circleDrawable3 = new CircleDrawable(fillBlue, checkedAlpha, uncheckedAlpha);
        this.fullDrawable = circleDrawable3;
        circleDrawable3.setAlpha(255);
        this.drawable = d;
        // Pulls the circles toward 0.85 with damping 0.99, so they settle with almost no
        // overshoot; scaleUp mirrors each step into drawable.i.
        SpringAnimation springAnimation = new SpringAnimation(this, circleScaleProperty, 0.85f);
        this.contentScaleSpring = springAnimation;
        springAnimation.getSpring().setStiffness(986.96f);
        springAnimation.getSpring().setDampingRatio(0.99f);
        springAnimation.getSpring().setFinalPosition(0.85f);
        springAnimation.setMinimumVisibleChange(0.002f);
        springAnimation.addUpdateListener(scaleUp);
        // Damping 0.6 lets the return to full size bounce past 1 before settling. Its listener
        // only redraws and leaves drawable.i alone.
        SpringAnimation springAnimation2 = new SpringAnimation(this, circleScaleProperty, 1.0f);
        this.contentScaleOvershootSpring = springAnimation2;
        springAnimation2.getSpring().setStiffness(986.96f);
        springAnimation2.getSpring().setDampingRatio(0.6f);
        springAnimation2.setMinimumVisibleChange(0.002f);
        springAnimation2.addUpdateListener(new InvalidateUpdateListener(this));
        // Fades the drawable's content alpha j toward 0.5.
        SpringAnimation springAnimation3 = new SpringAnimation(d, animatorAlphaProperty, 0.5f);
        this.contentAlphaSpring = springAnimation3;
        springAnimation3.getSpring().setStiffness(986.96f);
        springAnimation3.getSpring().setDampingRatio(0.99f);
        springAnimation3.setMinimumVisibleChange(0.00390625f);
        springAnimation3.addUpdateListener(dispatcher);
        // Drives uncheckedDrawable's alpha toward 0.1, which StateFloatProperty truncates to 25 of
        // 255. The minimum change 0.00390625 is 1/256, about one alpha step.
        SpringAnimation springAnimation4 = new SpringAnimation(circleDrawable2, circleAlphaProperty, 0.1f);
        this.checkedAlphaSpring = springAnimation4;
        springAnimation4.getSpring().setStiffness(986.96f);
        springAnimation4.getSpring().setDampingRatio(0.99f);
        springAnimation4.setMinimumVisibleChange(0.00390625f);
        springAnimation4.addUpdateListener(dispatcher);
        // Also acts on uncheckedDrawable, fading it back to 0.
        SpringAnimation springAnimation5 = new SpringAnimation(circleDrawable2, circleAlphaProperty, 0.0f);
        this.uncheckedAlphaSpring = springAnimation5;
        springAnimation5.getSpring().setStiffness(986.96f);
        springAnimation5.getSpring().setDampingRatio(0.99f);
        springAnimation5.setMinimumVisibleChange(0.00390625f);
        springAnimation5.addUpdateListener(dispatcher);
        // Raises fullDrawable toward opaque with damping 0.7, so it may overshoot;
        // StateFloatProperty clamps the value at 1.
        SpringAnimation springAnimation6 = new SpringAnimation(circleDrawable3, circleAlphaProperty, 1.0f);
        this.checkedStrokeSpring = springAnimation6;
        springAnimation6.getSpring().setStiffness(986.96f);
        springAnimation6.getSpring().setDampingRatio(0.7f);
        springAnimation6.setMinimumVisibleChange(0.00390625f);
        springAnimation6.addUpdateListener(dispatcher);
        // Softer and bouncier than contentAlphaSpring, it brings content alpha to 1; any overshoot
        // is clamped by StateFloatProperty.
        SpringAnimation springAnimation7 = new SpringAnimation(d, animatorAlphaProperty, 1.0f);
        this.contentAlphaOvershootSpring = springAnimation7;
        springAnimation7.getSpring().setStiffness(438.64f);
        springAnimation7.getSpring().setDampingRatio(0.6f);
        springAnimation7.setMinimumVisibleChange(0.00390625f);
        springAnimation7.addUpdateListener(dispatcher);
        SpringAnimation springAnimation8 = new SpringAnimation(circleDrawable3, circleAlphaProperty, 0.0f);
        this.uncheckedStrokeSpring = springAnimation8;
        springAnimation8.getSpring().setStiffness(986.96f);
        springAnimation8.getSpring().setDampingRatio(0.99f);
        springAnimation8.setMinimumVisibleChange(0.00390625f);
        springAnimation8.addUpdateListener(dispatcher);
        // Drives drawable.i toward 1 from a nonzero start velocity, so the motion begins already
        // moving. fastAnimation halves that velocity from 10 to 5.
        SpringAnimation springAnimation9 = new SpringAnimation(d, scaleProperty, 1.0f);
        this.rotationSpring = springAnimation9;
        springAnimation9.getSpring().setStiffness(438.64f);
        springAnimation9.getSpring().setDampingRatio(0.6f);
        springAnimation9.setMinimumVisibleChange(0.002f);
        springAnimation9.addUpdateListener(dispatcher);
        if (fastAnimation) {
            springAnimation9.setStartVelocity(5.0f);
        } else {
            springAnimation9.setStartVelocity(10.0f);
        }
        // Targets drawable.i at 0.3. Its listener is scaleUp, which writes the animator's scale
        // into drawable.i and redraws.
        SpringAnimation springAnimation10 = new SpringAnimation(d, scaleProperty, 0.3f);
        this.rotationSettleSpring = springAnimation10;
        springAnimation10.getSpring().setStiffness(986.96f);
        springAnimation10.getSpring().setDampingRatio(0.99f);
        springAnimation10.setMinimumVisibleChange(0.002f);
        springAnimation10.addUpdateListener(scaleUp);
    }
}
