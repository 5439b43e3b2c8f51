/*
 * Makes loading look fast. When a load starts, it plays a 500 ms animation that fills fake
 * progress up to 6000, which is 60%. Real progress passed to setProgress meanwhile is either added
 * as a tenth on top of the simulated value or, once it is ahead, forwarded as is. Real progress
 * far enough past 6000 stops the simulation. finish stops the simulation and fills the bar.
 */
package com.dalrero.instantweb.webview.progressbar;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class SimulateFastLoadController implements ILoadProgressBarController {
    private static final float MAX_SIMULATE_PROGRESS = 0.6f;
    private static final int SIMULATE_DURATION = 500;
    FlexibleProgressBar mProgressBar;
    private ValueAnimator mSimulateAnimation;
    // The controller's own update step; the merged animation.TypedUpdateListener kind 3 takes the same step
    // through handleSimulateUpdate.
    private ValueAnimator.AnimatorUpdateListener mSimulateUpdateListener = this::onSimulateUpdate;
    /**
     * The last simulated value, from 0 to 6000; it is reset to 0 whenever the simulation stops.
     */
    private int mSimulateProgress;

    @Override
    public void setProgress(int progress) {
        int i = this.mSimulateProgress;
        // Real progress that is not ahead of the simulation adds a tenth of itself to the
        // simulated value: simulated 4000 and real 3000 give 4300.
        if (progress <= i) {
            // Caps the addition so the sum never exceeds MAX_PROGRESS.
            if (progress > PageProgressView.MAX_PROGRESS - i) {
                progress = PageProgressView.MAX_PROGRESS - i;
            }
            this.mProgressBar.setProgress(i + (progress / 10));
            return;
        }
        // Real progress above 6100 stops the animation and zeroes the simulated value; for
        // example, 6200 stops it while 6050 lets it keep running.
        if (progress - 6000.0f > 100.0d) {
            stopSimulate();
        }
        this.mProgressBar.setProgress(progress);
    }

    private boolean isSimulateStarted() {
        ValueAnimator valueAnimator = this.mSimulateAnimation;
        if (valueAnimator == null) {
            return false;
        }
        return valueAnimator.isStarted();
    }

    private void onSimulateUpdate(ValueAnimator animation) {
        // Maps the interpolated fraction 0 to 1 onto 0 to 6000; a fraction of 0.5 gives 3000.
        setSimulateProgress((int) (animation.getAnimatedFraction() * MAX_SIMULATE_PROGRESS * 10000.0f));
    }

    private void setSimulateProgress(int progress) {
        this.mSimulateProgress = progress;
        this.mProgressBar.setProgress(progress);
    }

    private void startSimulate() {
        // The animator is built on the first start and reused by every later start.
        if (this.mSimulateAnimation == null) {
            this.mSimulateAnimation = new ValueAnimator();
            this.mSimulateAnimation.setDuration(500L);
            this.mSimulateAnimation.setFloatValues(0.0f, 1.0f);
            this.mSimulateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            this.mSimulateAnimation.addUpdateListener(this.mSimulateUpdateListener);
        }
        this.mSimulateAnimation.start();
    }

    private void stopSimulate() {
        ValueAnimator valueAnimator = this.mSimulateAnimation;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.mSimulateProgress = 0;
    }

    @Override
    public void finish(boolean isSuccess) {
        stopSimulate();
        this.mProgressBar.finish(isSuccess);
    }

    @Override
    public void setLoadProgressbar(FlexibleProgressBar progressbar) {
        this.mProgressBar = progressbar;
    }

    @Override
    public void start() {
        // A second start is ignored while the bar is still started; the bar's flag clears only
        // through resetState after finishing.
        if (this.mProgressBar.isStarted()) {
            return;
        }
        this.mProgressBar.start();
        if (isSimulateStarted()) {
            stopSimulate();
        }
        startSimulate();
    }

    /**
     * A static entry point that lets code outside the class reach the private update step.
     */
    public static void handleSimulateUpdate(SimulateFastLoadController simulateFastLoadController, ValueAnimator valueAnimator) {
        simulateFastLoadController.onSimulateUpdate(valueAnimator);
    }
}
