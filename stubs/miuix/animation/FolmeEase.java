package miuix.animation;

import miuix.animation.utils.EaseManager;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: ready-made ease
 * styles.
 */
public class FolmeEase {

    /** A spring with the given damping ratio and response (seconds). */
    public static EaseManager.EaseStyle spring(float damping, float response) {
        return EaseManager.getStyle(-2, damping, response);
    }

    /** A sine ease-out over the given duration in ms (300 when 0). */
    public static EaseManager.EaseStyle sinOut(long duration) {
        return new EaseManager.EaseStyle(1, duration) {
            @Override
            public float getInterpolation(float fraction) {
                return fraction >= 1f ? 1f : (float) Math.sin(fraction * Math.PI / 2);
            }
        };
    }
}
