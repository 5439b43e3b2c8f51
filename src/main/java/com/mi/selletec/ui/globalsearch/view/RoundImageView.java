/*
 * Image view that draws its picture cropped to a circle, on a white disc in dark mode. onDraw
 * turns the drawable into a bitmap and masks it with a circle inset 6 px from the bitmap edge,
 * using SRC_IN compositing. It then scales the bitmap, minus that 6 px border, to fill the view.
 * The one Paint field is reused for every step, so its resets and Xfermode changes must keep this
 * order. With no drawable, the normal ImageView drawing runs.
 */
package com.mi.selletec.ui.globalsearch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.mi.selletec.ui.globalsearch.utils.SearchUtils;

public class RoundImageView extends AppCompatImageView {

    public final Paint paint = new Paint();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // In dark mode a white disc fills the view's inscribed circle, so transparent parts of the
        // image show white.
        if (SearchUtils.isSystemDarkMode()) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth(), getHeight()) / 2, paint);
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Bitmap b = null;
            // A BitmapDrawable's bitmap is used directly. Any other drawable is rendered into an
            // offscreen bitmap of the view's size first.
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                b = ((BitmapDrawable) drawable).getBitmap();
            } else {
                if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                    b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    b = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
                }
                Canvas canvas1 = new Canvas(b);
                drawable.setBounds(0, 0, canvas1.getWidth(), canvas1.getHeight());
                drawable.draw(canvas1);
            }
            // A Canvas backed by a bitmap cannot draw HARDWARE bitmaps, so such a bitmap is first
            // copied into an ARGB_8888 software bitmap.
            if (b.getConfig() == Bitmap.Config.HARDWARE) {
                b = b.copy(Bitmap.Config.ARGB_8888, false);
            }

            Bitmap defaultBmp = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas defaultCanvas = new Canvas(defaultBmp);


            Rect src = new Rect(0, 0, b.getWidth(), b.getHeight());
            paint.setAntiAlias(true);

            int cx = b.getWidth();
            int cy = b.getHeight();
            Log.e("RoundImageView", "getCircleBitmap: " + cx + " " + cy + " " + getWidth() + " " + getHeight());
            int innerStoke = 6;
            // Draws the mask: an opaque circle whose radius is 6 px less than half the smaller
            // side. For a 100x100 bitmap that is radius 44, centred at (50, 50).
            defaultCanvas.drawCircle(cx / 2.0f, cy / 2.0f, Math.min(cx, cy) / 2.0f - innerStoke, paint);

            // SRC_IN keeps the bitmap's pixels only where the circle was drawn and leaves the rest
            // transparent. The mode is cleared right after, so later draws with this Paint
            // composite normally.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            defaultCanvas.drawBitmap(b, 0, 0, paint);
            paint.setXfermode(null);

            // Cropping 6 px from each side removes the empty margin outside the circle. For
            // 100x100 the source runs from 6 to 94, an 88x88 square that holds the radius-44
            // circle, and this square is then scaled to the view size.
            Rect src2 = new Rect(innerStoke, innerStoke, defaultBmp.getWidth() - innerStoke, defaultBmp.getHeight() - innerStoke);

            Rect dst = new Rect(0, 0, getWidth(), getHeight());
            paint.reset();
            canvas.drawBitmap(defaultBmp, src2, dst, paint);
        } else {
            super.onDraw(canvas);
        }
    }

}
