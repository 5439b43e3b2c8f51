package miuix.animation.styles;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: picks an alpha for
 * a drawable's state (disabled, pressed, hovered and checked, hovered, focused, activated, checked,
 * else normal) and moves to it, animated over 200 ms when animation is enabled, telling the
 * observer every new alpha. The animation runs on its own animator, so draw has nothing to add.
 */
public class AlphaBlendingStateEffect {

    /** Hears every alpha the effect takes. */
    public interface AlphaObserver {
        void onAlphaChanged(float alpha);
    }

    public float normalAlpha;
    public float pressedAlpha;
    public float hoveredAlpha;
    public float focusedAlpha;
    public float checkedAlpha;
    public float activatedAlpha;
    public float hoveredCheckedAlpha;
    public float disabledAlpha;

    private final AlphaObserver observer;
    private boolean enableAnim = true;
    private int[] stateSet = new int[] {android.R.attr.state_enabled};
    private float alpha;
    private float targetAlpha;
    private ValueAnimator animator;

    public AlphaBlendingStateEffect(AlphaObserver observer) {
        this.observer = observer;
    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    /** Takes the alpha of the current state at once, after the per-state alphas were set. */
    public void initStates() {
        targetAlpha = alphaFor(stateSet);
        jumpToCurrentState();
    }

    public boolean onStateChange(int[] states) {
        stateSet = states;
        float target = alphaFor(states);
        if (target == targetAlpha) {
            return false;
        }
        targetAlpha = target;
        if (!enableAnim) {
            jumpToCurrentState();
            return true;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(alpha, target).setDuration(200L);
        animator.addUpdateListener(a -> setAlpha((Float) a.getAnimatedValue()));
        animator.start();
        return true;
    }

    public void jumpToCurrentState() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setAlpha(targetAlpha);
    }

    public void draw(Canvas canvas) {
    }

    public float getAlphaF() {
        return alpha;
    }

    private void setAlpha(float value) {
        alpha = value;
        observer.onAlphaChanged(value);
    }

    private float alphaFor(int[] states) {
        boolean enabled = false;
        boolean pressed = false;
        boolean hovered = false;
        boolean focused = false;
        boolean checked = false;
        boolean activated = false;
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_pressed) {
                pressed = true;
            } else if (state == android.R.attr.state_hovered) {
                hovered = true;
            } else if (state == android.R.attr.state_focused) {
                focused = true;
            } else if (state == android.R.attr.state_checked) {
                checked = true;
            } else if (state == android.R.attr.state_activated) {
                activated = true;
            }
        }
        if (!enabled) {
            return disabledAlpha;
        }
        if (pressed) {
            return pressedAlpha;
        }
        if (hovered) {
            return checked ? hoveredCheckedAlpha : hoveredAlpha;
        }
        if (focused) {
            return focusedAlpha;
        }
        if (activated) {
            return activatedAlpha;
        }
        return checked ? checkedAlpha : normalAlpha;
    }
}
