package app.keyframes;

import animation2.Keyframe;

/**
 * The keyframes behind an animation's progress: the keyframe that holds a progress value, whether
 * it changed since the last call, and the progress range the keyframes cover.
 */
public interface KeyframeTracker {
    boolean isEmpty();

    boolean advanceKeyframe(float progress);

    Keyframe getCurrentKeyframe();

    boolean updateProgress(float progress);

    float getStartProgress();

    float getEndProgress();
}
