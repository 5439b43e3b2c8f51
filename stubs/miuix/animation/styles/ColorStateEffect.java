package miuix.animation.styles;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: picks a colour for
 * a drawable's state (disabled, pressed, hovered and checked, hovered, focused, activated, checked,
 * else normal) and moves to it, blended over 200 ms when animation is enabled, telling the observer
 * every new colour. The animation runs on its own animator, so draw has nothing to add.
 */
public class ColorStateEffect {

    /** Hears every colour the effect takes. */
    public interface ColorObserver {
        void onColorChanged(int color);
    }

    public int normalColor;
    public int pressedColor;
    public int hoveredColor;
    public int focusedColor;
    public int checkedColor;
    public int activatedColor;
    public int hoveredCheckedColor;
    public int disabledColor;

    private final ColorObserver observer;
    private boolean enableAnim = true;
    private int[] stateSet = new int[] {android.R.attr.state_enabled};
    private int color;
    private int targetColor;
    private ValueAnimator animator;

    public ColorStateEffect(ColorObserver observer) {
        this.observer = observer;
    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    /** Takes the colour of the current state at once, after the per-state colours were set. */
    public void initStates() {
        targetColor = colorFor(stateSet);
        jumpToCurrentState();
    }

    public boolean onStateChange(int[] states) {
        stateSet = states;
        int target = colorFor(states);
        if (target == targetColor) {
            return false;
        }
        targetColor = target;
        if (!enableAnim) {
            jumpToCurrentState();
            return true;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofObject(new ArgbEvaluator(), color, target).setDuration(200L);
        animator.addUpdateListener(a -> setColor((Integer) a.getAnimatedValue()));
        animator.start();
        return true;
    }

    public void jumpToCurrentState() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setColor(targetColor);
    }

    public void draw(Canvas canvas) {
    }

    public int getStateColor() {
        return color;
    }

    private void setColor(int value) {
        color = value;
        observer.onColorChanged(value);
    }

    private int colorFor(int[] states) {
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
            return disabledColor;
        }
        if (pressed) {
            return pressedColor;
        }
        if (hovered) {
            return checked ? hoveredCheckedColor : hoveredColor;
        }
        if (focused) {
            return focusedColor;
        }
        if (activated) {
            return activatedColor;
        }
        return checked ? checkedColor : normalColor;
    }
}
