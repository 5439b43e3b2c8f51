/*
 * Holds the shared fields of an animated state-list drawable and creates new drawables through
 * Drawable.ConstantState. Each newDrawable variant returns null while delegate is unset. Otherwise
 * it passes its resources and theme, or null for whichever it lacks, to the subclass's
 * createDrawable together with this state. Theme and configuration queries are forwarded to
 * delegate.
 */
package app.widget.anim;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public abstract class AnimatedDrawableState extends Drawable.ConstantState {
    public Drawable.ConstantState delegate;
    public int fadeIn;
    public int fadeOut;
    public boolean mirrored;
    public int overlayAlpha;
    public int pressedAlpha;
    public int progress;
    public int startAlpha;
    public int strokeAlpha;
    public int strokeWidth;

    /**
     * Subclasses build the drawable here; when called from the newDrawable methods, the third
     * argument is always this state.
     */
    public abstract Drawable createDrawable(Resources resources, Resources.Theme theme, AnimatedDrawableState animatedDrawableState);

    @Override
    public final Drawable newDrawable() {
        if (this.delegate == null) {
            return null;
        }
        return createDrawable(null, null, this);
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        if (this.delegate == null) {
            return null;
        }
        return createDrawable(res, null, this);
    }

    @Override
    public final Drawable newDrawable(Resources res, Resources.Theme theme) {
        if (this.delegate == null) {
            return null;
        }
        return createDrawable(res, theme, this);
    }

    @Override
    public final boolean canApplyTheme() {
        Drawable.ConstantState constantState = this.delegate;
        if (constantState == null) {
            return false;
        }
        return constantState.canApplyTheme();
    }

    @Override
    public final int getChangingConfigurations() {
        Drawable.ConstantState constantState = this.delegate;
        if (constantState == null) {
            // An int of -1 has every bit set, so with no delegate every configuration change is
            // reported.
            return -1;
        }
        return constantState.getChangingConfigurations();
    }
}
