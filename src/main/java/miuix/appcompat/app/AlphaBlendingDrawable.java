/*
 * Draws a tinted rounded rectangle whose paint alpha follows the drawable states through an
 * AlphaBlendingStateEffect. The per-state alphas come either from XML in inflate or from a
 * ConstantState in the copy constructor. a() pushes them and the tint into the paint and the
 * effect, and b() stores them in the constant state. The effect reports each new alpha through
 * onAlphaChanged, which scales it by this drawable's own alpha and redraws. Because the constant
 * state's fields are reused under unrelated names, the constructor and b() must map them
 * identically.
 */
package miuix.appcompat.app;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import miuix.animation.styles.AlphaBlendingStateEffect;
import miuix.appcompat.R;

import util.ViewUtils2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AlphaBlendingDrawable extends Drawable implements AlphaBlendingStateEffect.AlphaObserver {

    /**
     * Read once at class load and passed to every instance's effect.
     */
    public static final boolean ANIM_ENABLED = !ViewUtils2.isAnimationDisabled();

    public final RectF bounds = new RectF();
    /**
     * Returned by getConstantState. Its fields hold this drawable's values under other names, for
     * example color holds width and width holds height.
     */
    public final AlphaBlendingState state;
    public final Paint paint = new Paint();
    /**
     * Overall alpha set through setAlpha, from 0 to 255, which is combined with the state-driven
     * alpha in onAlphaChanged and setAlpha.
     */
    public int alpha = 255;

    public int tintColor;
    public int tintRadius;
    public float normalAlpha;
    public float pressedAlpha;
    public float hoveredAlpha;
    public float checkedAlpha;
    public float activatedAlpha;
    public float focusedAlpha;
    public float hoveredCheckedAlpha;
    public float disabledAlpha;
    public int width;
    public int height;

    /**
     * Created with this drawable as its observer, so alpha changes call back onAlphaChanged.
     */
    public final AlphaBlendingStateEffect stateEffect = new AlphaBlendingStateEffect(this);

    public AlphaBlendingDrawable() {
        stateEffect.setEnableAnim(ANIM_ENABLED);
        state = new AlphaBlendingState();
    }

    public AlphaBlendingDrawable(AlphaBlendingState state, Resources res) {
        stateEffect.setEnableAnim(ANIM_ENABLED);

        // Reads back exactly the field mapping that b() writes, so changing one without the other
        // scrambles the copies.
        tintColor = state.mode;
        width = state.color;
        height = state.width;
        tintRadius = state.height;
        normalAlpha = state.offsetX;
        pressedAlpha = state.offsetY;
        hoveredAlpha = state.radius;
        focusedAlpha = state.alpha;
        activatedAlpha = state.scaleX;
        checkedAlpha = state.scaleY;
        hoveredCheckedAlpha = state.shadowSize;
        disabledAlpha = state.cornerSize;

        // A fresh state is filled by b() instead of sharing the source state, and then a()
        // configures the paint and the effect.
        this.state = new AlphaBlendingState();
        b();
        a();
    }

    /**
     * Copies the tint and all eight alphas into the paint and the effect, and calls initStates
     * only after every alpha is assigned.
     */
    public final void a() {
        paint.setColor(tintColor);

        final AlphaBlendingStateEffect thiz = stateEffect;
        thiz.normalAlpha = normalAlpha;
        thiz.pressedAlpha = pressedAlpha;
        thiz.hoveredAlpha = hoveredAlpha;
        thiz.focusedAlpha = focusedAlpha;
        thiz.checkedAlpha = checkedAlpha;
        thiz.activatedAlpha = activatedAlpha;
        thiz.hoveredCheckedAlpha = hoveredCheckedAlpha;
        thiz.disabledAlpha = disabledAlpha;
        thiz.initStates();
    }

    /**
     * Reverse of the constructor's mapping, which must run after any field change that copies made
     * from getConstantState should see.
     */
    public final void b() {
        state.mode = tintColor;
        state.color = width;
        state.width = height;
        state.height = tintRadius;
        state.offsetX = normalAlpha;
        state.offsetY = pressedAlpha;
        state.radius = hoveredAlpha;
        state.alpha = focusedAlpha;
        state.scaleX = activatedAlpha;
        state.scaleY = checkedAlpha;
        state.shadowSize = hoveredCheckedAlpha;
        state.cornerSize = disabledAlpha;
    }

    @Override
    public final void draw(Canvas canvas) {
        stateEffect.draw(canvas);
        // The effect draws first. The rectangle is skipped while the drawable is invisible and
        // uses tintRadius for both corner radii.
        if (isVisible()) {
            canvas.drawRoundRect(bounds, (float) tintRadius, (float) tintRadius, paint);
        }

    }

    @Override
    public final ConstantState getConstantState() {
        return state;
    }

    /**
     * Intrinsic sizes come from the state, where the width sits in color and the height sits in
     * width. Both are -1 after inflate when the attributes are absent.
     */
    @Override
    public final int getIntrinsicHeight() {
        return state.width;
    }

    @Override
    public final int getIntrinsicWidth() {
        return state.color;
    }

    @Override
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        super.inflate(r, parser, attrs, theme);
        TypedArray a;
        if (theme != null) {
            a = theme.obtainStyledAttributes(attrs, R.styleable.StateTransitionDrawable, 0, 0);
        } else {
            a = r.obtainAttributes(attrs, R.styleable.StateTransitionDrawable);
        }
        tintColor = a.getColor(R.styleable.StateTransitionDrawable_miuixDrawableTintColor, -16777216);
        tintRadius = a.getDimensionPixelSize(R.styleable.StateTransitionDrawable_miuixDrawableTintRadius, 0);
        normalAlpha = a.getFloat(R.styleable.StateTransitionDrawable_normalAlpha, 0.0f);
        pressedAlpha = a.getFloat(R.styleable.StateTransitionDrawable_pressedAlpha, 0.0f);
        hoveredAlpha = a.getFloat(R.styleable.StateTransitionDrawable_hoveredAlpha, 0.0f);
        // Focused falls back to the hovered value, so XML that gives only hoveredAlpha uses it for
        // focus too. The other alphas default to 0.
        focusedAlpha = a.getFloat(R.styleable.StateTransitionDrawable_focusedAlpha, hoveredAlpha);
        activatedAlpha = a.getFloat(R.styleable.StateTransitionDrawable_activatedAlpha, 0.0f);
        checkedAlpha = a.getFloat(R.styleable.StateTransitionDrawable_checkedAlpha, 0.0f);
        hoveredCheckedAlpha = a.getFloat(R.styleable.StateTransitionDrawable_hoveredCheckedAlpha, 0.0f);
        disabledAlpha = a.getFloat(R.styleable.StateTransitionDrawable_disabledAlpha, 0.0f);
        width = a.getDimensionPixelSize(R.styleable.StateTransitionDrawable_android_width, -1);
        height = a.getDimensionPixelSize(R.styleable.StateTransitionDrawable_android_height, -1);
        a.recycle();
        // a() then b(), so the parsed values reach the paint, the effect and the constant state.
        a();
        b();
    }

    @Override
    public final boolean isStateful() {
        return true;
    }

    @Override
    public final void jumpToCurrentState() {
        stateEffect.jumpToCurrentState();
    }

    @Override
    public final void onAlphaChanged(float alpha) {
        // Clamps the effect's alpha to the range 0–1 and scales it by this.alpha. The /255 and
        // *255 cancel, so 0.5 with an alpha of 255 gives 127 after truncation.
        int newAlpha = (int) (Math.min(Math.max(alpha, 0.0F), 1.0F)
                * (float) (this.alpha) / 255f
                * 255f);
        paint.setAlpha(newAlpha);
        invalidateSelf();
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        this.bounds.set(bounds);
        this.bounds.left += (float) 0;
        this.bounds.top += (float) 0;
        this.bounds.right -= (float) 0;
        this.bounds.bottom -= (float) 0;
    }

    @Override
    public final boolean onStateChange(int[] states) {
        // The effect's result tells the framework whether the state change altered the drawable.
        return stateEffect.onStateChange(states);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public final void setAlpha(int alpha) {
        // An unchanged alpha is ignored. Otherwise the current effect alpha is reapplied, so 200
        // times 0.6 gives 120.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            float alphaF = stateEffect.getAlphaF();
            int newAlpha = (int) ((float) alpha * alphaF);
            paint.setAlpha(newAlpha);
            invalidateSelf();
        }

    }
}
