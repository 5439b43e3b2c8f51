/*
 * Keeps a FloatingActionButton's shadow settings and switches the shadow, along with its
 * ancestors' clipping, on and off with the press state. updateShadow picks the colour from the
 * dark-mode flag and converts offsets to pixels only when the density changes.
 * onConfigurationChanged derives the density from densityDpi and reapplies the shadow. On press,
 * clipChildren is turned off on up to two ancestors and their old values are saved in clipStates,
 * which the release restores, so a release has to follow a press in the same hierarchy.
 */
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.view.ViewParent;

import miuix.core.util.ShadowUtils;
import miuix.core.util.WindowModeUtils;

public final class FabShadowHelper {
    public boolean pressed;
    /**
     * Saved clip flags of the parent (index 0) and grandparent (index 1); null while not pressed.
     */
    public boolean[] clipStates;
    public Context context;
    public int shadowAlpha;
    public float offsetX;
    public float offsetYValue;
    public ShadowStyle shadowStyle;
    public int shadowColor;
    public float shadowRadiusValue;
    public Paint paint;
    public float density;
    public float lastDensity;
    public RectF bounds;
    public boolean shadowEnabled;

    public void setPressedState(FloatingActionButton fab, boolean isPressed) {
        // A repeated call with the same state returns early, so a second press cannot overwrite
        // the saved clip flags.
        if (pressed == isPressed) return;
        pressed = isPressed;
        if (isPressed) {
            if (shadowEnabled) {
                ShadowUtils.setShadow(fab, shadowColor, offsetX, offsetYValue, shadowRadiusValue);
            }
            clipStates = new boolean[2];
            ViewParent parent = fab.getParent();
            ViewParent parent2 = parent;
            int i = 0;
            // The walk stops at a null parent, so fewer than two entries may be filled and the
            // rest stay false.
            while (i < 2) {
                if (parent2 == null) break;
                ViewGroup group = (ViewGroup)parent2;
                clipStates[i] = group.getClipChildren();
                group.setClipChildren(false);
                parent2 = group.getParent();
                ++i;
            }
        } else {
            if (shadowEnabled) {
                // A zero colour and zero offsets and radius remove the shadow.
                ShadowUtils.setShadow(fab, 0, 0.0f, 0.0f, 0.0f);
            }
            ViewParent parent = fab.getParent();
            ViewParent parent2 = parent;
            int i = 0;
            while (i < 2) {
                if (parent2 == null) break;
                ViewGroup group = (ViewGroup)parent2;
                boolean[] states = clipStates;
                // Restores each flag by its index, which assumes the ancestors are the same ones
                // seen at press time.
                group.setClipChildren(states[i]);
                parent2 = group.getParent();
                ++i;
            }
            clipStates = null;
        }
    }

    public void onConfigurationChanged(FloatingActionButton fab, Configuration configuration, boolean isDarkmode) {
        int densityDpi = configuration.densityDpi;
        // Android's baseline is 160 dpi, so e.g. 480 dpi gives a scale of 3.0.
        float f_dp = densityDpi * 1.0f / 160;
        updateShadow(isDarkmode, f_dp, shadowStyle);
        if (shadowEnabled) {
            ShadowUtils.setShadow(fab, shadowColor, offsetX, offsetYValue, shadowRadiusValue);
        }
    }

    public void updateShadow(boolean isDarkMode, float density, ShadowStyle shadowStyle) {
        if (isDarkMode) {
            // In dark mode the style's lightColor is used, otherwise its darkColor.
            shadowColor = shadowStyle.lightColor;
        } else {
            shadowColor = shadowStyle.darkColor;
        }
        // Takes the top byte of the ARGB colour, e.g. 0x80000000 gives 128.
        shadowAlpha = (shadowColor >> 24) & 255;
        paint.setColor(shadowColor);
        // Pixel values are recomputed only when the density changes; lastDensity starts at 0, so
        // the first call with a real density always computes them.
        if (lastDensity != density) {
            lastDensity = density;
            // The horizontal offset is always 0 dp.
            offsetX = WindowModeUtils.dpToPx(density, 0.0f);
            offsetYValue = WindowModeUtils.dpToPx(density, shadowStyle.offsetY);
            shadowRadiusValue = WindowModeUtils.dpToPx(density, shadowStyle.blurRadius);
        }
        // Reapplied on every call because the colour may change even when the density does not.
        paint.setShadowLayer(shadowRadiusValue, offsetX, offsetYValue, shadowColor);
    }
}
