/*
 * Paints a single rounded-rectangle shadow inside a width by height box, inset by offsetX left and
 * right and by offsetY top and bottom. Its colour, insets and corner radius come from resources.
 * Each draw recomputes the paint alpha from offsetX against maxOffset, so callers change offsetX
 * to fade the shadow. setAlpha and setColorFilter act on the same paint and request a redraw.
 */
package app.widget.stack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class ShadowDrawable extends Drawable {
    public final Context context;
    public final Paint paint;
    public final float width;
    public final float height;

    public float offsetX;
    public final float offsetY;
    public float cornerRadius;
    public final float maxOffset;

    public ShadowDrawable(Context context, float width, float height) {
        this.context = context;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(context.getColor(R.color.shadow_color));
        this.width = width;
        this.height = height;
        offsetX = context.getResources().getDimensionPixelSize(R.dimen.stack_shadow_width);
        offsetY = context.getResources().getDimensionPixelSize(R.dimen.stack_shadow_height);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.card_score);
        // maxOffset equals the starting offsetX, so a fresh drawable draws at alpha 128 - 128 = 0;
        // offsetX 0 gives 128, and half of maxOffset gives 64.
        maxOffset = offsetX;
    }

    @Override
    public void draw(Canvas canvas) {
        MethodRecorder.i(17427);
        final float left = offsetX;
        final float right = width - offsetX;
        final float top = offsetY;
        final float bottom = height - offsetY;

        final float radius = cornerRadius;

        // Fades the shadow out as the horizontal offset grows towards its maximum
        paint.setAlpha((int) (128.0F - offsetX / maxOffset * 128.0F));

        canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint);
        MethodRecorder.o(17427);
    }

    @Override
    public void setAlpha(int alpha) {
        MethodRecorder.i(17428);
        // Replaced by the offset-based alpha on the next draw.
        paint.setAlpha(alpha);
        invalidateSelf();
        MethodRecorder.o(17428);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        MethodRecorder.i(17429);
        paint.setColorFilter(colorFilter);
        invalidateSelf();
        MethodRecorder.o(17429);
    }

    @Override
    public int getOpacity() {
        MethodRecorder.i(17430);
        MethodRecorder.o(17430);
        return PixelFormat.TRANSLUCENT;
    }
}
