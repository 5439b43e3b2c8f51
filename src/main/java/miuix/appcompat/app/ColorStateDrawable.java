/*
 * A stateful rounded-rectangle drawable whose fill color is animated across view states by a
 * ColorStateEffect. inflate reads the radius, size and eight state colors from XML into a
 * TrackReporter, which also serves as the constant state. updateColors then pushes those values
 * into the effect. The effect reports each new color through onColorChanged, where the color's
 * alpha is scaled by the drawable's own alpha before painting. State changes and
 * jumpToCurrentState are handed straight to the effect.
 */
package miuix.appcompat.app;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import miuix.animation.styles.ColorStateEffect;
import miuix.appcompat.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import miuix.core.util.DisplayUtils;

public class ColorStateDrawable extends Drawable implements ColorStateEffect.ColorObserver {
    /**
     * Read once, when the class loads, and shared by every instance.
     */
    public static final boolean animEnabled = !DisplayUtils.isAnimationDisabled();
    
    public final RectF bounds = new RectF();
    public final TrackReporter drawableState;
    /**
     * Kept in 0–255 by setAlpha and multiplied into every color that is painted.
     */
    public int alpha = 255;
    public final Paint paint = new Paint();

    public final ColorStateEffect stateEffect = new ColorStateEffect(this);

    public ColorStateDrawable() {
        stateEffect.setEnableAnim(animEnabled);
        this.drawableState = new TrackReporter();
    }

    /**
     * Builds the drawable from an existing state. The colors are already known here, so
     * updateColors runs at once; the no-argument constructor leaves that to inflate.
     */
    public ColorStateDrawable(TrackReporter drawableState, Resources unused) {
        stateEffect.setEnableAnim(animEnabled);
        this.drawableState = new TrackReporter(drawableState);
        updateColors();
    }

    /**
     * The paint starts at the normal color, and initStates runs only after all eight colors are
     * assigned to the effect.
     */
    public final void updateColors() {
        paint.setColor(drawableState.normalColor);
        stateEffect.normalColor = drawableState.normalColor;
        stateEffect.pressedColor = drawableState.pressedColor;
        stateEffect.hoveredColor = drawableState.hoveredColor;
        stateEffect.focusedColor = drawableState.focusedColor;
        stateEffect.checkedColor = drawableState.checkedColor;
        stateEffect.activatedColor = drawableState.activatedColor;
        stateEffect.hoveredCheckedColor = drawableState.hoveredCheckedColor;
        stateEffect.disabledColor = drawableState.disabledColor;
        stateEffect.initStates();
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        // The effect gets the canvas first; the rectangle is drawn only while the drawable is
        // visible.
        stateEffect.draw(canvas);
        if (isVisible()) {
            canvas.drawRoundRect(bounds, drawableState.radius, drawableState.radius, paint);
        }
    }

    @Override
    public final ConstantState getConstantState() {
        return drawableState;
    }

    @Override
    public final int getIntrinsicHeight() {
        return drawableState.height;
    }

    @Override
    public final int getIntrinsicWidth() {
        return drawableState.width;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public final void inflate(@NonNull Resources resources, @NonNull XmlPullParser xmlPullParser, @NonNull AttributeSet attributeSet, @Nullable Resources.Theme theme) throws IOException, XmlPullParserException {
        super.inflate(resources, xmlPullParser, attributeSet, theme);
        // With a theme, theme attribute references resolve; without one, only the raw XML
        // attributes are read.
        TypedArray a = theme != null 
            ? theme.obtainStyledAttributes(attributeSet, R.styleable.StateTransitionDrawable, 0, 0)
            : resources.obtainAttributes(attributeSet, R.styleable.StateTransitionDrawable);

        drawableState.radius = a.getDimensionPixelSize(R.styleable.StateTransitionDrawable_miuixDrawableTintRadius, 0);
        // -1 is the default when width or height is absent, and a Drawable treats a negative
        // intrinsic size as having none.
        drawableState.width = a.getDimensionPixelSize(R.styleable.StateTransitionDrawable_android_width, -1);
        drawableState.height = a.getDimensionPixelSize(R.styleable.StateTransitionDrawable_android_height, -1);

        drawableState.normalColor = a.getColor(R.styleable.StateTransitionDrawable_normalColor, 0);
        // Missing state colors fall back to normal, except focused, which falls back to hovered.
        // If only normal and hovered are set, focused takes the hovered color. Normal itself
        // defaults to 0, which is fully transparent.
        drawableState.pressedColor = a.getColor(R.styleable.StateTransitionDrawable_pressedColor, drawableState.normalColor);
        drawableState.hoveredColor = a.getColor(R.styleable.StateTransitionDrawable_hoveredColor, drawableState.normalColor);
        drawableState.focusedColor = a.getColor(R.styleable.StateTransitionDrawable_focusedColor, drawableState.hoveredColor);
        drawableState.activatedColor = a.getColor(R.styleable.StateTransitionDrawable_activatedColor, drawableState.normalColor);
        drawableState.checkedColor = a.getColor(R.styleable.StateTransitionDrawable_checkedColor, drawableState.normalColor);
        drawableState.hoveredCheckedColor = a.getColor(R.styleable.StateTransitionDrawable_hoveredCheckedColor, drawableState.normalColor);
        drawableState.disabledColor = a.getColor(R.styleable.StateTransitionDrawable_disabledColor, drawableState.normalColor);

        a.recycle();

        updateColors();
    }

    @Override
    public final boolean isStateful() {
        // Always true, so the framework passes every state change to onStateChange.
        return true;
    }

    @Override
    public final void jumpToCurrentState() {
        stateEffect.jumpToCurrentState();
    }

    @Override
    public final void onBoundsChange(@NonNull Rect rect) {
        bounds.set(rect);
        // The zero adjustments leave the drawn rectangle equal to the bounds.
        bounds.left += 0;
        bounds.top += 0;
        bounds.right -= 0;
        bounds.bottom -= 0;
    }

    @Override
    public final void onColorChanged(int i) {
        // 16777215 is 0x00FFFFFF, which keeps the RGB bits. For example, 0x80FF0000 with alpha 128
        // gives 128*128/255 = 64, that is 0x40, so the result is 0x40FF0000.
        int colorAlpha = (i >>> 24) * alpha / 255 << 24;
        int finalColor = i & 16777215 | colorAlpha;
        paint.setColor(finalColor);
        invalidateSelf();
    }

    @Override
    public final boolean onStateChange(@NonNull int[] ints) {
        return stateEffect.onStateChange(ints);
    }

    @Override
    public final void setAlpha(int i) {
        // After clamping, work happens only on a real change. The color is recomputed from the
        // effect's current state color, so the new alpha shows without waiting for another color
        // callback.
        i = Math.max(0, Math.min(i, 255));
        if (alpha != i) {
            alpha = i;
            int color = stateEffect.getStateColor();
            int colorAlpha = (color >>> 24) * alpha / 255 << 24;
            int finalColor = color & 16777215 | colorAlpha;
            paint.setColor(finalColor);
            invalidateSelf();
        }
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) { }
}
