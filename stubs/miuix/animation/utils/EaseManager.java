package miuix.animation.utils;

import android.view.animation.Interpolator;

/**
 * Stand-in for the ease styles of the maker's Folme animation library, written from its callers.
 * getStyle(style, factors) names a curve:
 * -2 is a spring (factors: damping ratio, response in seconds), running until it settles;
 * -3 accelerates and -4 slows down to the end value (friction), both over 300 ms;
 * 0 and up are timed curves whose first factor is the duration in ms (300 when absent), 0 linear
 * and the others easing in and out.
 */
public class EaseManager {

    static final long DEFAULT_DURATION = 300L;

    public static EaseStyle getStyle(int style, float... factors) {
        return new EaseStyle(style, factors);
    }

    /** One curve: how far a transition is after a fraction of its duration. */
    public static class EaseStyle {

        public final int style;
        public final float[] factors;
        private final SpringInterpolator spring;

        public EaseStyle(int style, float... factors) {
            this.style = style;
            this.factors = factors == null ? new float[0] : factors;
            this.spring = style == -2 ? new SpringInterpolator(factor(0, 0.95f), factor(1, 0.35f))
                    : null;
        }

        public long getDuration() {
            if (spring != null) {
                return spring.getDuration();
            }
            if (style >= 0 && factors.length > 0 && factors[0] > 0f) {
                return (long) factors[0];
            }
            return DEFAULT_DURATION;
        }

        /** The share of the way covered after the given fraction of getDuration(). */
        public float getInterpolation(float fraction) {
            if (fraction >= 1f) {
                return 1f;
            }
            if (spring != null) {
                return spring.getInterpolation(fraction);
            }
            switch (style) {
                case -3:
                    return fraction * fraction;
                case -4:
                    return 1f - (1f - fraction) * (1f - fraction);
                case 0:
                    return fraction;
                default:
                    return (float) (0.5 - Math.cos(Math.PI * fraction) / 2);
            }
        }

        private float factor(int index, float fallback) {
            return factors.length > index ? factors[index] : fallback;
        }
    }

    /**
     * A damped spring released from 0 toward 1 (damping ratio, response = period in seconds). Its
     * duration is the time it takes to settle within 0.2% of the end, and getInterpolation maps
     * a fraction of that time to the spring's position.
     */
    public static class SpringInterpolator implements Interpolator {

        private static final double SETTLED = 0.002;
        private final double damping;
        private final double omega;
        private final long duration;

        public SpringInterpolator(float damping, float response) {
            this.damping = Math.max(0.01, damping);
            this.omega = 2 * Math.PI / Math.max(0.01, response);
            long last = 0;
            long limit = (long) (Math.max(0.01, response) * 10_000);
            for (long ms = 1; ms <= limit; ms++) {
                if (Math.abs(displacement(ms / 1000.0)) >= SETTLED) {
                    last = ms;
                }
            }
            this.duration = Math.max(16L, last + 1);
        }

        public long getDuration() {
            return duration;
        }

        @Override
        public float getInterpolation(float input) {
            if (input >= 1f) {
                return 1f;
            }
            return (float) (1 + displacement(input * duration / 1000.0));
        }

        /** Distance from the end, starting at -1 with no speed, after the given seconds. */
        private double displacement(double t) {
            if (damping < 1) {
                double dampedOmega = omega * Math.sqrt(1 - damping * damping);
                return -Math.exp(-damping * omega * t) * (Math.cos(dampedOmega * t)
                        + damping * omega / dampedOmega * Math.sin(dampedOmega * t));
            }
            return -(1 + omega * t) * Math.exp(-omega * t);
        }
    }
}
