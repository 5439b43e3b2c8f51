package util;

import android.animation.ValueAnimator;

import java.lang.reflect.Method;

/**
 * Shared static state and helpers of the app's util package. firstResume caches
 * Activity.isInMultiWindowMode, looked up reflectively on the first resume of a search activity
 * and reused afterwards.
 */
public final class DensityUtils {
    public static Method firstResume;

    /**
     * Adds listener to animator's update listeners; the animator is not started here.
     */
    public static void attachUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    /**
     * Whether the date pickers show a unit hint under every wheel. Off: only the hints the pickers
     * force themselves (the Chinese month label) show.
     */
    public static boolean shouldShowHintText() {
        return false;
    }
}
