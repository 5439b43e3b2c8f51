/*
 * Tracks which keyframe in a list covers a given progress value. It caches the current keyframe
 * and the last progress seen, so callers can tell when nothing changed. The keyframe methods cast
 * keyframes to a List of Keyframe. A second constructor and getInstance build a lazily created
 * shared instance with a different keyframes object. That instance reacts to visibility changes by
 * starting config updates or removing a pending task.
 */
package app.visibility;

import androidx.work.impl.model.f_2;

import animation2.Keyframe;

import app.diagnostics.PerfHelper;
import app.keyframes.KeyframeTracker;
import app.registry3.ConfigFetchCallback;
import app.widget.RecorderUtils;

import java.util.List;

public final class KeyframeInterpolator implements InstanceHolder, KeyframeTracker {
    public static KeyframeInterpolator instance = null;
    public final Object keyframes;
    public Object currentKeyframe;
    public Object previousKeyframe;
    public float progress;

    public KeyframeInterpolator(List<Keyframe> keyframes) {
        this.previousKeyframe = null;
        // Starts at -1 with a null previous keyframe, so the first updateProgress call records
        // instead of reporting a repeat.
        this.progress = -1.0F;
        this.keyframes = keyframes;
        // currentKeyframe is still null here, so findKeyframe excludes no keyframe when resolving
        // progress 0.
        this.currentKeyframe = this.findKeyframe(0.0F);
    }

    public KeyframeInterpolator(PerfHelper checkpoint, f_2 result) {
        this.progress = 0.0F;
        this.keyframes = result;
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static KeyframeInterpolator getInstance() {
        if (instance == null) {
            f_2 result = new f_2();
            PerfHelper checkpoint = new PerfHelper(20);
            instance = new KeyframeInterpolator(checkpoint, result);
        }

        return instance;
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
        if (enabled) {
            ConfigFetchCallback.startUpdates();
        } else {
            // Removes the pending task from the stored handler and clears the reference, so a
            // repeated hide does nothing.
            if (ConfigFetchCallback.pausedInBackground != null) {
                ConfigFetchCallback.pausedInBackground.removeCallbacks(ConfigFetchCallback.pendingTask);
                ConfigFetchCallback.pausedInBackground = null;
            }
        }
    }

    @Override
    public boolean advanceKeyframe(float progress) {
        Keyframe interpolation = (Keyframe) this.currentKeyframe;
        if (progress >= interpolation.getStartProgress() && progress < ((Keyframe) this.currentKeyframe).getEndProgress()) {
            return !((Keyframe) this.currentKeyframe).isStatic();
        } else {
            this.currentKeyframe = this.findKeyframe(progress);
            return true;
        }
    }

    @Override
    public Keyframe getCurrentKeyframe() {
        return (Keyframe) this.currentKeyframe;
    }

    @Override
    public boolean updateProgress(float progress) {
        boolean peekedElementWasRemoved;
        // Uses exact float equality: returns true only when both keyframe and progress match the
        // stored pair. Otherwise it stores the new pair and returns false.
        if (this.previousKeyframe == this.currentKeyframe && this.progress == progress) {
            peekedElementWasRemoved = true;
        } else {
            this.previousKeyframe = this.currentKeyframe;
            this.progress = progress;
            peekedElementWasRemoved = false;
        }

        return peekedElementWasRemoved;
    }

    @Override
    public float getStartProgress() {
        return ((Keyframe) ((List) this.keyframes).get(0)).getStartProgress();
    }

    @Override
    public float getEndProgress() {
        return ((Keyframe) RecorderUtils.getFromEnd(1, (List) this.keyframes)).getEndProgress();
    }

    @Override
    public boolean isEmpty() {
        // Always false, so callers treat this tracker as holding keyframes.
        return false;
    }

    /**
     * First checks the keyframe returned by getFromEnd(1, ...). It then scans indices size-2 down
     * to 1 for a keyframe, other than the current one, whose [start, end) range contains the
     * offset, and otherwise returns index 0. For example, with keyframes starting at 0, 0.4 and
     * 0.7, an offset of 0.5 returns index 1 if 0.5 is below its end, while 0.1 falls through to
     * index 0.
     */
    public Keyframe findKeyframe(float timeOffset) {
        List keyframes = (List) this.keyframes;
        Keyframe lastKeyframe = (Keyframe) RecorderUtils.getFromEnd(1, keyframes);
        if (timeOffset >= lastKeyframe.getStartProgress()) {
            return lastKeyframe;
        } else {
            for (int i = keyframes.size() - 2; i >= 1; --i) {
                lastKeyframe = (Keyframe) keyframes.get(i);
                if ((Keyframe) this.currentKeyframe != lastKeyframe && timeOffset >= lastKeyframe.getStartProgress() && timeOffset < lastKeyframe.getEndProgress()) {
                    return lastKeyframe;
                }
            }

            return (Keyframe) keyframes.get(0);
        }
    }
}
