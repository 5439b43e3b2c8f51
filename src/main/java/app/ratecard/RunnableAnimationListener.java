/*
 * Adapts a TaskRunnable to an animation listener so the task runs when the animation ends; start
 * and repeat callbacks run no task.
 */
package app.ratecard;

import android.view.animation.Animation;

import app.callbacks.TaskRunnable;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Runs {@code endAction} when the animation ends.
 */
public final class RunnableAnimationListener implements Animation.AnimationListener {

    /**
     * Selects which MethodRecorder ids each callback uses; the task behaviour is the same for
     * every value.
     */
    public final int action;
    /**
     * Must be non-null, since onAnimationEnd invokes it without a check.
     */
    public final TaskRunnable endAction;

    public RunnableAnimationListener(TaskRunnable lambdaEndAction, int lambdaAction) {
        this.action = lambdaAction;
        this.endAction = lambdaEndAction;

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (action) {
            case 0 -> {
                MethodRecorder.i(10931);
                // Both branches run endAction once and differ only in the id given to
                // MethodRecorder.
                endAction.run();
                MethodRecorder.o(10931);
            }

            default -> {
                MethodRecorder.i(10928);
                endAction.run();
                MethodRecorder.o(10928);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Repeat and start run no task; their branches differ only in MethodRecorder ids.
        if (action != 0) {
            MethodRecorder.i(10929);
            MethodRecorder.o(10929);
        } else {
            MethodRecorder.i(10932);
            MethodRecorder.o(10932);
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (action != 0) {
            MethodRecorder.i(10927);
            MethodRecorder.o(10927);
        } else {
            MethodRecorder.i(10930);
            MethodRecorder.o(10930);
        }
    }
}
