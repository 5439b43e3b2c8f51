/*
 * A concrete drawable state that builds either check box or radio button state-list drawables.
 * Each new drawable is given the resources, the theme and this state as its source.
 */
package app.widget.anim;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import miuix.internal.view.CheckBoxAnimatedStateListDrawable;
import miuix.internal.view.RadioButtonAnimatedStateListDrawable;

public final class StateListDrawableFactory extends AnimatedDrawableState {
    // 0 creates check box drawables, any other value radio button drawables
    public final int kind;

    public StateListDrawableFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Drawable createDrawable(Resources res, Resources.Theme theme, AnimatedDrawableState src) {
        switch (this.kind) {
            case 0:
                return new CheckBoxAnimatedStateListDrawable(res, theme, src);
            default:
                return new RadioButtonAnimatedStateListDrawable(res, theme, src);
        }
    }
}
