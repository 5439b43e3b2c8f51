/*
 * Adds press feedback to views in two ways: an animation-library touch effect on the transition
 * views, driven by touches on one view, or a TouchFeedbackListener set as the target view's touch
 * listener. Failures in the library call are logged and not thrown.
 */
package app.util4;

import android.view.View;

import common.TouchFeedbackListener;

import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.animation.Folme;

public abstract class AnimationUtil {
    public static void addTouchAnimation(View view, View... transitionViews) {
        MethodRecorder.i(15759);
        try {
            Folme.useAt(transitionViews).touch().handleTouchOf(view);
        } catch (Exception e) {
            Logger2.error("AnimationUtil", "addAni: " + e.toString());
        }
        MethodRecorder.o(15759);
    }

    public static void setTouchFeedback(View targetView, View... transitionViews) {
        MethodRecorder.i(15753);
        if (targetView == null) {
            MethodRecorder.o(15753);
            return;
        }
        targetView.setOnTouchListener(new TouchFeedbackListener(transitionViews, 7));
        MethodRecorder.o(15753);
    }

    public static void setTouchFeedbackSelf(View view) {
        MethodRecorder.i(15751);
        MethodRecorder.i(15752);
        // Using the same view as both target and transition view makes the view respond to its own
        // press.
        setTouchFeedback(view, view);
        MethodRecorder.o(15752);
        MethodRecorder.o(15751);
    }
}
