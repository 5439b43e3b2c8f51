/*
 * Moves a widget card to new bounds and animates the move when only its position changed.
 * setFrameAnimated reads the old bounds from the card's animation rect and applies the new frame
 * through superSetFrame. It then offsets translation by the distance moved, and Folme runs
 * translation back to zero. AutoLayoutAnimationListener zeroes translation if that run is
 * cancelled. A skip flag on the card suppresses one animation and is cleared when seen.
 */
package app.anim;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;

public abstract class AutoLayoutAnimationHelper {
    private static final DecelerateInterpolator PUSH_DOWN_INTERPOLATOR = new DecelerateInterpolator(2.0f);

    public static boolean setFrameAnimated(AnimatedWidgetCard widget, int newLeft, int newTop, int newRight, int newBottom) {
        MethodRecorder.i(17917);
        // Old bounds must be read before superSetFrame, since getLeft and getTop report the new
        // frame afterwards.
        Rect animationRect = widget.getAnimationRect();
        int left = animationRect.left;
        int top = animationRect.top;
        int right = animationRect.right;
        int bottom = animationRect.bottom;
        widget.setAnimationRect(null);
        boolean changed = widget.superSetFrame(newLeft, newTop, newRight, newBottom);
        if (widget.getSkipNextAutoLayoutAnimation()) {
            widget.setSkipNextAutoLayoutAnimation(false);
        } else if (widget.isEnableAutoLayoutAnimation() && (left != widget.getLeft() || top != widget.getTop()) && bottom - top == widget.getBottom() - widget.getTop() && right - left == widget.getRight() - widget.getLeft() && widget.getVisibility() == View.VISIBLE) {
            // Adding old minus new keeps the card drawn where it was; e.g. left going from 100 to
            // 40 adds 60 to translationX, which Folme then eases back to 0.
            widget.setTranslationX(widget.getTranslationX() + (left - widget.getLeft()));
            widget.setTranslationY(widget.getTranslationY() + (top - widget.getTop()));
            Folme.clean(widget);
            Folme.useValue(widget).setup("move").add(ViewProperty.TRANSLATION_X, 0).add(ViewProperty.TRANSLATION_Y, 0).to("move", new AnimConfig(widget.getAnimConfig()).addListeners(new AutoLayoutAnimationListener(widget)));
        }
        MethodRecorder.o(17917);
        return changed;
    }
}
