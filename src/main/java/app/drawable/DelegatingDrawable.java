/*
 * Wraps another Drawable and forwards drawing, sizing, tinting and other calls to it, while
 * registering itself as that drawable's callback so invalidation and scheduling requests are
 * re-issued from this wrapper instead. The state the wrapped drawable receives is the base state
 * followed by the override state. setBaseState rebuilds that combined array when the base half
 * changes, and setState rebuilds it when the override half changes. getState returns the wrapped
 * drawable's combined array rather than either half alone.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

public final class DelegatingDrawable extends Drawable
        implements Drawable.Callback {
    public static final int NO_STATE = 0;

    public final Drawable drawable;
    /**
     * These fields are public and mutable; assigning them directly skips the recombination that
     * setBaseState and setState perform, so the wrapped drawable would not see the change.
     */
    public int[] baseState;
    public int[] overrideState;

    public DelegatingDrawable(Drawable target) {
        super();

        // The state is read before setCallback so the target's existing state can be adopted as
        // the base state.
        int[] state = target.getState();

        drawable = target;
        target.setCallback(this);

        // Both halves start empty so setBaseState below has something to concatenate. If the
        // target's own state is empty it equals this initial base, so no setState call reaches the
        // target in that case.
        baseState = new int[0];
        overrideState = new int[0];

        setBaseState(state);
    }

    // The wrapped drawable receives the base state followed by the state set on this drawable.
    public void setBaseState(int[] base) {
        if (!Arrays.equals(base, baseState)) {
            baseState = base;

            int[] override = overrideState;

            // Example: base {A} and override {B, C} give the combined array {A, B, C}. A null base
            // is not accepted, because base.length would throw.
            int[] newState = new int[base.length + override.length];
            System.arraycopy(base, 0, newState, 0, base.length);
            System.arraycopy(override, 0, newState, base.length, override.length);

            drawable.setState(newState);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        return drawable.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent() {
        return drawable.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return drawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return drawable.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect rect) {
        return drawable.getPadding(rect);
    }

    @Override
    public int[] getState() {
        return drawable.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return drawable.getTransparentRegion();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // The argument is ignored; invalidateSelf passes the request on to this wrapper's own
        // callback, so redraws of the target reach whatever hosts the wrapper.
        invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        return drawable.isAutoMirrored();
    }

    @Override
    public boolean isStateful() {
        return drawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        drawable.jumpToCurrentState();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Bounds set on this wrapper are copied onto the target so both draw in the same
        // rectangle.
        drawable.setBounds(bounds);
    }

    @Override
    public boolean onLevelChange(int level) {
        return drawable.setLevel(level);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        drawable.setAutoMirrored(mirrored);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        drawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        drawable.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        drawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        drawable.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        drawable.setHotspot(x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        drawable.setHotspotBounds(left, top, right, bottom);
    }

    @Override
    public boolean setState(int[] stateSet) {
        // An unchanged override returns false without touching the target. Otherwise the result is
        // the target's own setState result, which reports whether its appearance changed. A null
        // stateSet is not accepted.
        if (!Arrays.equals(stateSet, overrideState)) {
            overrideState = stateSet;

            int[] base = baseState;

            int[] newState = new int[base.length + stateSet.length];
            System.arraycopy(base, 0, newState, 0, base.length);
            System.arraycopy(stateSet, 0, newState, base.length, stateSet.length);

            return drawable.setState(newState);
        }
        return false;
    }

    @Override
    public void setTint(int tintColor) {
        drawable.setTint(tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        drawable.setTintList(tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        drawable.setTintMode(tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The non-short-circuit | makes sure the target's visibility is always updated, even when
        // super reports no change, and the result is true if either of them changed.
        return super.setVisible(visible, restart) | drawable.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
