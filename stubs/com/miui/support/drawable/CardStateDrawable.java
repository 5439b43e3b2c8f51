// Stand-in for the maker's card-state drawable (base of the tree's CardDrawable): keeps the card's corner radius per place in its group and its shadow values; draws nothing of its own.
package com.miui.support.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import card.CardStateBase;

public class CardStateDrawable extends Drawable {
    /** Rounded corners: 1 the top two, 2 the bottom two, 3 all four; any other mode none. */
    public static final int RADIUS_TOP = 1;
    public static final int RADIUS_BOTTOM = 2;
    public static final int RADIUS_ALL = 3;

    public final Path path = new Path();
    public final RectF drawRect = new RectF();
    public final float[] radii = new float[8];
    public int radiusMode;
    public int cornerRadius;
    public int cardBackgroundColor;
    public float shadowAlpha;
    public float shadowDx;
    public float shadowDy;
    public float shadowBlur;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float rotation;
    /** The group place (radius mode) last set through d. */
    public int j;
    private int alpha = 255;

    public CardStateDrawable() {
    }

    public CardStateDrawable(CardStateBase state, Resources res) {
        cornerRadius = state.cornerRadius;
        cardBackgroundColor = state.backgroundColor;
        shadowAlpha = state.shadowAlpha;
        shadowDx = state.shadowDx;
        shadowDy = state.shadowDy;
        shadowBlur = state.shadowBlur;
        scaleX = state.scaleX;
        scaleY = state.scaleY;
        rotation = state.rotation;
    }

    /** Sets the corner radius for the card's place in its group. */
    public void d(int radius, int mode) {
        j = mode;
        updateRadius(radius, mode);
        invalidateSelf();
    }

    public void updateRadius(int radius, int mode) {
        cornerRadius = radius;
        radiusMode = mode;
        boolean top = mode == RADIUS_TOP || mode == RADIUS_ALL;
        boolean bottom = mode == RADIUS_BOTTOM || mode == RADIUS_ALL;
        for (int i = 0; i < 4; i++) {
            radii[i] = top ? radius : 0;
            radii[i + 4] = bottom ? radius : 0;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        drawRect.set(bounds);
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRect(getBounds());
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
