// Stand-in for the maker's miuix check box drawable: draws the shared state's delegate drawable,
// scaled by i and faded by j, the values the check box animator and its properties write.
package miuix.internal.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.widget.anim.AnimatedDrawableState;

public class CheckBoxAnimatedStateListDrawable extends Drawable {
    // content scale
    public float i = 1.0f;
    // content alpha, 0..1
    public float j = 1.0f;
    public final AnimatedDrawableState state;
    public final Drawable content;

    public CheckBoxAnimatedStateListDrawable() {
        this(null, null, null);
    }

    public CheckBoxAnimatedStateListDrawable(Resources res, Resources.Theme theme, AnimatedDrawableState state) {
        this.state = state != null ? state : createDelegate();
        Drawable.ConstantState delegate = this.state != null ? this.state.delegate : null;
        this.content = delegate != null ? delegate.newDrawable(res, theme) : null;
    }

    public int getStyleRes() {
        return 0;
    }

    public AnimatedDrawableState createDelegate() {
        return null;
    }

    public void updateBounds(int left, int top, int right, int bottom) {
        if (content != null) {
            content.setBounds(left, top, right, bottom);
        }
    }

    public void insetPadding(Rect padding) {
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        updateBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public boolean isStateful() {
        return content != null && content.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        return content != null && content.setState(stateSet);
    }

    @Override
    public void draw(Canvas canvas) {
        if (content == null) {
            return;
        }
        content.setAlpha((int) (255.0f * j));
        Rect bounds = getBounds();
        int saved = canvas.save();
        canvas.scale(i, i, bounds.exactCenterX(), bounds.exactCenterY());
        content.draw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public void setAlpha(int alpha) {
        j = alpha / 255.0f;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (content != null) {
            content.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public Drawable.ConstantState getConstantState() {
        return state;
    }
}
