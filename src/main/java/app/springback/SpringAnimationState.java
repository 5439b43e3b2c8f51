/*
 * Advances a spring one frame at a time with an Euler update, acting on one of two value sets
 * chosen by mode. When a pending value is set, it is applied in place of a step. Once a step lands
 * on or past the target, the state is marked at rest; the next call then sets finished, and calls
 * after that return false.
 */
package app.springback;

import app.clock.Clock2;

import miuix.androidbasewidget.widget.h_2;

public final class SpringAnimationState {
    public h_2 spring;

    public double startValue;
    public double targetValue;
    public double lastPosition;

    public int mode;

    public long lastTime;
    public double restValue;
    public double lastValue;
    public double minBound;
    public double maxBound;
    public double velocity;
    public double position;
    public double previousValue;

    public boolean atRest;
    public boolean finished;

    public int pendingValue;

    public long currentTime;

    // Advances the spring by one frame; returns false once there is nothing left to animate.
    public boolean step() {
        if (spring == null || finished) {
            return false;
        }
        // A nonzero pending value is copied in and cleared, and this uses up the frame; zero means
        // nothing is pending.
        int pending = pendingValue;
        if (pending != 0) {
            if (mode == 1) {
                position = pending;
                startValue = pending;
            } else {
                lastPosition = pending;
                previousValue = pending;
            }
            pendingValue = 0;
            return true;
        } else if (atRest) {
            finished = true;
            return true;
        } else {
            currentTime = Clock2.now();
            // The clock difference is divided by 1e9, so Clock2.now is taken as nanoseconds. dt is
            // capped at about one 60 Hz frame and falls back to that cap when no time has elapsed.
            double elapsed = (currentTime - lastTime) / 1.0E9;
            double dt = 0.01600000075995922;
            double min = Math.min(elapsed, 0.01600000075995922);
            if (min != 0.0) {
                dt = min;
            }
            lastTime = currentTime;
            if (mode == 2) {
                double previous = previousValue;
                // Velocity is scaled by (1 - spring.a*dt) and gains spring.b*dt times the
                // remaining distance. With velocity 0, a distance of 100 and dt 0.016, it becomes
                // 1.6*spring.b.
                double newVelocity = ((1.0 - (spring.a * dt)) * velocity) + (float) ((maxBound - previous) * spring.b * dt);
                double newPosition = (dt * newVelocity) + previous;
                lastPosition = newPosition;
                velocity = newVelocity;
                // In this mode restValue serves as the start of the crossing check, and
                // lastPosition snaps to maxBound on arrival.
                if (hasCrossedTarget(newPosition, restValue, maxBound)) {
                    atRest = true;
                    lastPosition = maxBound;
                    return true;
                }
                previousValue = lastPosition;
            } else {
                double start = startValue;
                double newVelocity = ((1.0 - (spring.a * dt)) * velocity) + (float) ((targetValue - start) * spring.b * dt);
                double newPosition = (dt * newVelocity) + start;
                position = newPosition;
                velocity = newVelocity;
                if (hasCrossedTarget(newPosition, minBound, targetValue)) {
                    atRest = true;
                    position = targetValue;
                    return true;
                }
                startValue = position;
            }
            return true;
        }
    }

    /**
     * Returns true when the position overshoots the target in either direction, when start equals
     * target and the position's sign differs from lastValue, or when the position is within 1.0 of
     * the target. Example: start 0, target 100 and position 99.5 return true.
     */
    public boolean hasCrossedTarget(double position, double start, double target) {
        if (start < target && position > target) {
            return true;
        }
        if (start > target && position < target) {
            return true;
        }
        if (start == target && Math.signum(lastValue) != Math.signum(position)) {
            return true;
        }
        return Math.abs(position - target) < (double) 1.0f;
    }
}
