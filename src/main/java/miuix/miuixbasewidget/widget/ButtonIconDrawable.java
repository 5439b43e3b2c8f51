/*
 * Wraps an icon drawable for a button so that it draws inside the button's padding as a square.
 * The mode field is fixed by the constructor and records whether the host is a
 * FloatingActionButton (0) or an OvalImageButton (1). draw casts the stored view back to that
 * type. Alpha, color filter, opacity and constant state go straight to the wrapped drawable in
 * both modes.
 */
package miuix.miuixbasewidget.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ButtonIconDrawable extends Drawable {
    /**
     * Host button, typed as ImageView so that both constructors can store it; draw casts it back
     * according to mode.
     */
    public final ImageView imageView;
    public final Drawable drawable;
    public final int mode;

    /**
     * The host is an OvalImageButton, so mode 1 sends draw to the default branch.
     */
    public ButtonIconDrawable(OvalImageButton ovalImageButton, Drawable drawable) {
        this.mode = 1;
        this.imageView = ovalImageButton;
        this.drawable = drawable;
        new Paint();
    }

    @Override
    public final void draw(Canvas canvas) {
        switch (this.mode) {
            case 0:
                FloatingActionButton floatingActionButton = (FloatingActionButton) this.imageView;
                int width = floatingActionButton.getWidth();
                int paddingLeft = floatingActionButton.getPaddingLeft();
                int paddingTop = floatingActionButton.getPaddingTop();
                int paddingRight = floatingActionButton.getPaddingRight();
                // Content width between the horizontal paddings; the vertical size of the icon
                // also comes from this width, not from the view's height.
                int i = (width - paddingLeft) - paddingRight;
                // Square bounds with an even edge length
                int roundToInt = ((i / 2) * 2) + paddingLeft;
                Drawable drawable = this.drawable;
                // Example: width 101 with left and right paddings of 10 gives i = 81 and right =
                // 10 + 80 = 90, and bottom = paddingTop + 80.
                drawable.setBounds(paddingLeft, paddingTop, roundToInt, (roundToInt - paddingLeft) + paddingTop);
                drawable.draw(canvas);
                return;
            default:
                OvalImageButton ovalImageButton = (OvalImageButton) this.imageView;
                int width2 = ovalImageButton.getWidth();
                int paddingLeft2 = ovalImageButton.getPaddingLeft();
                int paddingTop2 = ovalImageButton.getPaddingTop();
                int paddingRight2 = ovalImageButton.getPaddingRight();
                int i2 = (width2 - paddingLeft2) - paddingRight2;
                int roundToInt2 = ((i2 / 2) * 2) + paddingLeft2;
                Drawable drawable2 = this.drawable;
                drawable2.setBounds(paddingLeft2, paddingTop2, roundToInt2, (roundToInt2 - paddingLeft2) + paddingTop2);
                drawable2.draw(canvas);
                return;
        }
    }

    @Override
    public final ConstantState getConstantState() {
        // Hands out the wrapped drawable's state, so a drawable built from it is the bare icon
        // rather than this wrapper.
        switch (this.mode) {
            case 0:
                return this.drawable.getConstantState();
            default:
                return this.drawable.getConstantState();
        }
    }

    @Override
    public final int getOpacity() {
        switch (this.mode) {
            case 0:
                return this.drawable.getOpacity();
            default:
                return this.drawable.getOpacity();
        }
    }

    @Override
    public final void setAlpha(int i) {
        switch (this.mode) {
            case 0:
                this.drawable.setAlpha(i);
                return;
            default:
                this.drawable.setAlpha(i);
                return;
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        switch (this.mode) {
            case 0:
                this.drawable.setColorFilter(colorFilter);
                return;
            default:
                this.drawable.setColorFilter(colorFilter);
                return;
        }
    }

    /**
     * The host is a FloatingActionButton; mode 0 selects the first branch of draw.
     */
    public ButtonIconDrawable(FloatingActionButton floatingActionButton, Drawable drawable) {
        this.mode = 0;
        this.imageView = floatingActionButton;
        this.drawable = drawable;
        new Paint();
    }
}
