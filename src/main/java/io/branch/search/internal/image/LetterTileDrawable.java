/*
 * Android Drawable that paints a filled circle in a color picked by hashing a key, with the first
 * character of a string upper-cased and centered on it. The first instance built loads the tile
 * colors, font color, letter ratio and the shared text Paint into static fields, and every later
 * instance reuses them. Callers set the letter, color key and scale; draw skips hidden or
 * empty-bounds tiles and otherwise calls drawTile.
 */
package io.branch.search.internal.image;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import io.branch.search.R;

public class LetterTileDrawable extends Drawable {
    // The relative size of the letter within the tile
    public static float letterRatio;

    /**
     * While this is null, the constructor treats the shared resources as not yet loaded and loads
     * them all.
     */
    public static TypedArray tileColors;
    public static int defaultColor;
    public static int fontColor;

    /**
     * Per-instance paint that stores the alpha and color filter; drawTile copies its alpha onto
     * the shared textPaint.
     */
    public final Paint paint;
    /**
     * Shared by all instances and used as the lock in drawTile, because each draw changes its
     * color, alpha and text size.
     */
    public static final Paint textPaint = new Paint();
    public static final Rect textBounds = new Rect();
    /**
     * One-character buffer reused for each draw and written only while the textPaint lock is held.
     */
    public static final char[] letterBuffer = new char[1];

    // Tile type; type 3 always gets the default color
    public int mode;

    public float scale;
    public float verticalOffset;
    public int intrinsicSize;

    public String letter;
    public final String tileKey = "f";
    public String colorKey;

    public LetterTileDrawable(Resources res) {
        intrinsicSize = 0;
        mode = 1;
        scale = 1.0f;
        verticalOffset = 0.0f;
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // Only the first instance loads the shared resources; the Resources passed to later
        // instances are not read here.
        if (tileColors == null) {
            tileColors = res.obtainTypedArray(R.array.bnc_letter_tile_colors);
            defaultColor = res.getColor(R.color.bnc_letter_tile_default_color);
            fontColor = res.getColor(R.color.bnc_letter_tile_font_color);

            // A base and pbase of 1 return the fraction unscaled, so a 50% resource yields 0.5.
            letterRatio = res.getFraction(R.dimen.bnc_letter_to_tile_ratio, 1, 1);

            // Initialize the static paint object for the letter that will be drawn
            textPaint.setTypeface(Typeface.create(res.getString(R.string.bnc_letter_tile_letter_font_family),
                    Typeface.NORMAL));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
        }
    }


    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Returns a deterministic color based on the provided key. */
    public final int getColorFor(final String key) {
        // A null or empty key, or mode 3, skips hashing and returns the default color.
        if (TextUtils.isEmpty(key) || mode == 3) {
            return defaultColor;
        }
        // String.hashCode() is not supposed to change across java versions, so this should
        // guarantee the same key always maps to the same color
        final int color = Math.abs(key.hashCode()) % tileColors.length();
        // The index is the key's hash modulo the array length; for example, hash -7 with 5 colors
        // gives 7 % 5 = 2. getColor returns defaultColor if that entry is not a color.
        return tileColors.getColor(color, defaultColor);
    }


    public void setLetterAndColorKey(String letter, String colorKey) {
        this.letter = letter;
        this.colorKey = colorKey;
    }

    public final void drawTile(Canvas canvas) {
        // Holding textPaint's lock keeps concurrent draws of different tiles from mixing each
        // other's color and size on the shared paint.
        synchronized (textPaint) {
            // Draw background color.
            textPaint.setColor(getColorFor(colorKey));
            // Alpha is applied after setColor because setColor also replaces the paint's alpha.
            textPaint.setAlpha(paint.getAlpha());

            // Draw the tile.
            final Rect bounds = getBounds();
            // The circle's diameter is 0.91667 of the bounds width; for example, a tile 96 px wide
            // gets radius 44.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() * 0.91667f / 2, textPaint);

            // Draw the letter in the center.
            try {
                // Ensure we have a letter to draw at this point.
                if (letter != null) {
                    // Draw the letter.
                    letterBuffer[0] = Character.toUpperCase(letter.charAt(0));
                    // An empty letter makes the charAt(0) call above throw, and the catch swallows
                    // it, leaving only the circle. The smaller side is used so the letter fits
                    // non-square bounds; for example, scale 1, ratio 0.5 and 96x80 bounds give a
                    // 40 px text size.
                    final int minDimension = Math.min(bounds.width(), bounds.height());
                    textPaint.setTextSize(scale * letterRatio * minDimension);
                    // The measured glyph bounds supply the height used below for vertical
                    // centering.
                    textPaint.getTextBounds(letterBuffer, 0, 1, textBounds);
                    textPaint.setColor(fontColor);
                    // drawText positions text by its baseline, so adding half the glyph height
                    // centers the letter vertically; verticalOffset moves it by a fraction of the
                    // bounds height.
                    canvas.drawText(letterBuffer, 0, 1, bounds.centerX(), bounds.centerY()
                            + verticalOffset * bounds.height() + textBounds.height() / 2, textPaint);
                }
            } catch (Exception ignore) {
                // No-op.
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        // Hidden tiles and zero-area bounds have nothing to paint, so drawTile is not reached.
        if (!isVisible() || bounds.isEmpty()) {
            return;
        }
        drawTile(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getIntrinsicWidth() {
        // An intrinsicSize of 0 defers to Drawable's default of -1, which means no intrinsic size.
        return intrinsicSize != 0 ? intrinsicSize : super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicSize != 0 ? intrinsicSize : super.getIntrinsicHeight();
    }
}
