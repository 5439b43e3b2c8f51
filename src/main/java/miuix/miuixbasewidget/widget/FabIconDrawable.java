/*
 * Draws a wrapped icon in a square at the top-left of a FloatingActionButton's padded content
 * area, sized from the button's current width. Opacity, alpha, colour filter and constant state
 * are all delegated to the icon.
 */
package miuix.miuixbasewidget.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public final class FabIconDrawable extends Drawable {
    public final FloatingActionButton fab;
    public final Drawable icon;

    public FabIconDrawable(FloatingActionButton fab, Drawable icon) {
        this.fab = fab;
        this.icon = icon;
        Paint paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        int width = fab.getWidth();
        int paddingLeft = fab.getPaddingLeft();
        int paddingTop = fab.getPaddingTop();
        int paddingRight = fab.getPaddingRight();
        // Only the width is used, so the square's side ignores the button's height and bottom
        // padding.
        int fabWidth = width - paddingLeft - paddingRight;
        // Round the content width down to an even size
        int size = fabWidth / 2;
        // Integer halving then doubling drops an odd pixel, e.g. 57 px of content gives a 56 px
        // square.
        size *= 2;

        int iconLeft = paddingLeft;
        int iconTop = paddingTop;
        int iconRight = paddingLeft + size;
        int iconBottom = paddingTop + size;
        // Bounds are reset on every draw, so the icon follows any change in the button's size or
        // padding.
        icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
        icon.draw(canvas);
    }

    @Override
    public int getOpacity() {
        return icon.getOpacity();
    }

    @Override
    public void setAlpha(int i) {
        icon.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    @Override
    public ConstantState getConstantState() {
        return icon.getConstantState();
    }
}
