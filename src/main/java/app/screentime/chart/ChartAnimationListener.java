/*
 * Animator callbacks that keep a chart animation controller's isRunning flag in step with its
 * animator, with the variant deciding which event acts. Variant 0 only clears the flag when the
 * animation ends. Any other variant only sets the flag on start, and only when the controller is
 * both enabled and ready. Cancel and repeat change nothing in any variant.
 */
package app.screentime.chart;

import android.animation.Animator;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class ChartAnimationListener implements Animator.AnimatorListener {
    public final ChartAnimationController controller;
    public final int variant;

    public ChartAnimationListener(ChartAnimationController chartAnimationController, int variant) {
        this.variant = variant;
        this.controller = chartAnimationController;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (variant) {
            case 0:
                MethodRecorder.i(2285);
                MethodRecorder.o(2285);
                return;

            default:
                MethodRecorder.i(2301);
                MethodRecorder.o(2301);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (variant) {
            case 0:
                MethodRecorder.i(2284);
                // Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled run
                // also clears the flag here.
                this.controller.isRunning = false;
                MethodRecorder.o(2284);
                return;

            default:
                MethodRecorder.i(2300);
                MethodRecorder.o(2300);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        switch (variant) {
            case 0:
                MethodRecorder.i(2283);
                MethodRecorder.o(2283);
                return;

            default:
                MethodRecorder.i(2299);
                MethodRecorder.o(2299);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (variant) {
            case 0:
                MethodRecorder.i(2286);
                MethodRecorder.o(2286);
                return;

            default:
                MethodRecorder.i(2302);
                ChartAnimationController chartAnimationController = this.controller;
                // If either flag is off, the start leaves isRunning as it was rather than forcing
                // it to false.
                if (chartAnimationController.isEnabled && chartAnimationController.isReady) {
                    chartAnimationController.isRunning = true;
                }
                MethodRecorder.o(2302);
                return;
        }
    }
}
