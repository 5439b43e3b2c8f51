/*
 * A rounded-rectangle scroll bar whose paint alpha combines three things: the alpha the framework
 * passes to setAlpha, the alpha of the XML color, and an animated factor. A rise in the requested
 * alpha starts a 250 ms linear animator from 0 to 1, which drives the fade-in. The color, radius
 * and width come from XML in inflate. The drawn rectangle is shifted 4dp to the left of its
 * bounds.
 */
package miuix.appcompat.app;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import miuix.appcompat.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This drawable is used for animate scroll bar's appearance
 */
public class ScrollBarAnimationDrawable extends Drawable {
    public static final int INITIAL_VALUE = 0;

    public final RectF bounds = new RectF();
    public final Paint paint = new Paint();
    public int barWidth; // width in px of the scroll bar

    public final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * A factor multiplied into the paint alpha; it is reset to 0 here once the bar has fully faded
     * out.
     */
    public float animValue;
    public int colorAlpha;
    /**
     * The alpha requested last time, used to tell a rising call from a falling one.
     */
    public int lastAlpha;
    public float cornerRadius;
    public float leftInset;
    public float rightInset;

    public ScrollBarAnimationDrawable() {
        fadeAnimator.setDuration(250);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.addUpdateListener(new ScrollBarAlphaUpdateListener(this));
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    public final int getIntrinsicWidth() {
        return barWidth;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void inflate(@NonNull Resources res, @NonNull XmlPullParser parser,
                           @NonNull AttributeSet attrs, @Nullable Resources.Theme theme)
            throws IOException, XmlPullParserException {
        super.inflate(res, parser, attrs, theme);
        final TypedArray a = theme != null ?
                theme.obtainStyledAttributes(
                        attrs, R.styleable.ScrollBarAnimationDrawable, INITIAL_VALUE, INITIAL_VALUE) :
                res.obtainAttributes(attrs, R.styleable.ScrollBarAnimationDrawable);

        cornerRadius = a.getDimensionPixelSize(R.styleable.ScrollBarAnimationDrawable_android_radius, INITIAL_VALUE);
        final int color = a.getColor(R.styleable.ScrollBarAnimationDrawable_solidColor, Color.TRANSPARENT);
        colorAlpha = Color.alpha(color);
        barWidth = a.getDimensionPixelSize(R.styleable.ScrollBarAnimationDrawable_android_width, INITIAL_VALUE);
        // Both insets are negative and added to left and right, so the whole rectangle moves 4dp
        // left and keeps its width. At density 2.75 the shift is 11px.
        leftInset = rightInset = -(res.getDisplayMetrics().density * 4f);

        a.recycle();

        paint.setColor(color);
    }

    @Override
    public final void onBoundsChange(@NonNull Rect bounds) {
        this.bounds.set(bounds);
        this.bounds.left += leftInset;
        this.bounds.right += rightInset;
    }

    @Override
    public final void setAlpha(int alpha) {
        // The animator starts only on a rising alpha while the factor is below 1, so repeated
        // calls at the same alpha do not restart it.
        if (alpha > lastAlpha && animValue < 1f) {
            fadeAnimator.start();
        }

        final float normalAlpha = (float) alpha / 255;
        // With alpha 255, a color alpha of 128 and a factor of 0.5, the result is 1 * 128 * 0.5 =
        // 64, clamped to 0–255.
        final int convertedAlpha = Math.max((int) Math.min(normalAlpha * (float) colorAlpha * animValue, 255f), 0);
        paint.setAlpha(convertedAlpha);

        // On a falling alpha that reaches 0, the animation stops and the factor returns to 0, so
        // the next rise fades in from nothing.
        if (lastAlpha > alpha) {
            if (convertedAlpha == 0) {
                fadeAnimator.cancel();
                animValue = 0;
            }
        }

        lastAlpha = alpha;
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {

    }
}
