/*
 * Holds one animated segment's endpoint values, frames and interpolators, and places the segment
 * on its composition's 0-to-1 progress scale. getEndProgress calls getStartProgress, and each
 * stores its result in its field on first use. Later calls therefore return the stored value even
 * if the composition's frames change. Without a composition the span is a fixed 0 to 1. isStatic
 * reports whether any interpolator was given.
 */
package animation2;

import android.graphics.PointF;
import android.view.animation.BaseInterpolator;

import com.airbnb.lottie.LottieComposition;

/**
 * One animation segment from startValue to endValue between startFrame and endFrame. Progress
 * values are fractions of the composition's frame range (end frame - start frame), computed
 * lazily and cached.
 */
public class Keyframe {
    public final LottieComposition composition;
    public final BaseInterpolator interpolator;
    public final Object startValue;
    /**
     * Not final, unlike startValue, so the end value can be replaced after construction.
     */
    public Object endValue;
    public final float startFrame;
    /**
     * Nullable; a null endFrame makes getEndProgress return 1 once a composition is present.
     */
    public Float endFrame;
    // Float.MIN_VALUE marks a progress not computed yet
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;
    // Sentinel values for caches not filled yet
    public float startProgressCache = -3987645.8f;
    public float endProgressCache = -3987645.8f;
    public int startColorCache = 784923401;
    public int endColorCache = 784923401;
    public PointF startPoint = null;
    public PointF endPoint = null;
    /**
     * Per-axis interpolators, null unless one of the two constructors that take them supplies
     * them.
     */
    public final BaseInterpolator xInterpolator;
    public final BaseInterpolator yInterpolator;

    public Keyframe(LottieComposition composition, Object startValue, Object endValue, BaseInterpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(LottieComposition composition, Object startValue, Object endValue, BaseInterpolator interpolator, BaseInterpolator xInterpolator, BaseInterpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Leaves endFrame null, so with a composition the end progress is pinned at 1.
     */
    public Keyframe(LottieComposition composition, Object startValue, Object endValue, BaseInterpolator xInterpolator, BaseInterpolator yInterpolator, float startFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = null;
    }

    /**
     * Constant keyframe: both values are equal, there are no interpolators so isStatic is true,
     * and there is no composition so progress spans 0 to 1. Float.MIN_VALUE is the smallest
     * positive float, not a negative bound.
     */
    public Keyframe(Object value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Like the single-value constructor but with distinct start and end values; it still counts as
     * static.
     */
    public Keyframe(Object vectorValue, Object vectorValue2) {
        this.composition = null;
        this.startValue = vectorValue;
        this.endValue = vectorValue2;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Returns 1 without a composition or when endFrame is null. Otherwise it returns startProgress
     * plus the frame span divided by the composition's frame range.
     */
    public final float getEndProgress() {
        LottieComposition composition = this.composition;
        if (composition == null) {
            return 1.0f;
        }
        // A computed result that happens to equal the sentinel is simply recomputed on the next
        // call.
        if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                this.endProgress = 1.0f;
            } else {
                // Filled first because end progress is measured as an offset from it.
                float startProgress = getStartProgress();
                float endFrame = this.endFrame.floatValue();
                float startFrame = this.startFrame;
                float frameRate = composition.getEndFrame() - composition.getStartFrame();
                // Example: composition frames 0 to 60, startFrame 30, endFrame 45 gives 0.5 + 15/60 = 0.75.
                this.endProgress = ((endFrame - startFrame) / frameRate) + startProgress;
            }
        }
        return this.endProgress;
    }

    /**
     * Returns 0 without a composition. Otherwise it returns startFrame's distance from the
     * composition's start frame as a fraction of its frame span, computed once and stored.
     */
    public final float getStartProgress() {
        LottieComposition composition = this.composition;
        if (composition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            // Example: startFrame 30, composition frames 0 to 60 gives 0.5. If both frames are equal, the float division
            // yields infinity or NaN rather than throwing.
            this.startProgress = (this.startFrame - composition.getStartFrame()) / (composition.getEndFrame() - composition.getStartFrame());
        }
        return this.startProgress;
    }

    /**
     * True only if none of the three interpolators was supplied, as for the one- and two-value
     * constructors.
     */
    public final boolean isStatic() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    @Override
    public final String toString() {
        // Leaves out the per-axis interpolators and the cached progress values.
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}
