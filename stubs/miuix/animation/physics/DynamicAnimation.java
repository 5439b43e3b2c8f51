package miuix.animation.physics;

/**
 * Stand-in for the physics animations of the maker's Folme animation library, written from its
 * callers. It hands the work on to androidx.dynamicanimation, which runs the same kind of physics
 * animation; update listeners hear this animation, the value and the velocity on every frame.
 */
public abstract class DynamicAnimation {

    /** Hears each frame of a physics animation. */
    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
    }

    final androidx.dynamicanimation.animation.DynamicAnimation<?> animation;

    DynamicAnimation(androidx.dynamicanimation.animation.DynamicAnimation<?> animation) {
        this.animation = animation;
    }

    public DynamicAnimation addUpdateListener(OnAnimationUpdateListener listener) {
        animation.addUpdateListener((a, value, velocity) ->
                listener.onAnimationUpdate(this, value, velocity));
        return this;
    }

    public DynamicAnimation setMinimumVisibleChange(float minimumVisibleChange) {
        animation.setMinimumVisibleChange(minimumVisibleChange);
        return this;
    }

    public DynamicAnimation setStartVelocity(float startVelocity) {
        animation.setStartVelocity(startVelocity);
        return this;
    }

    public void start() {
        animation.start();
    }

    public boolean isRunning() {
        return animation.isRunning();
    }
}
