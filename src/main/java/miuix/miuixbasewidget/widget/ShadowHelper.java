/*
 * Keeps the drop shadow of an ImageView in step with theme, screen density, scale and an on/off
 * switch. Colors, offsets and radius come from a ShadowStyle, with offsets and radius converted
 * from dp to pixels, and are held both in fields and in a Paint shadow layer. blurEnabled is set
 * once, from device level 2 or above plus ShadowRenderer support. When it is on, updateShadow
 * pushes the values to ShadowRenderer; otherwise it only invalidates the view. Turning the shadow
 * on stops the two nearest ancestors from clipping children, and turning it off restores their
 * saved flags.
 */
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import miuix.core.util.DeviceCapabilityUtils;
import miuix.core.util.DimenUtils;
import miuix.core.util.ShadowRenderer;

public final class ShadowHelper {
    public int shadowColor;
    public int shadowAlpha;
    /**
     * Saved clipChildren flags of the parent and grandparent, in that order, or null while the
     * shadow is off.
     */
    public boolean[] clipChildrenStates;
    public float shadowDx = 0.0f;
    public float shadowDy = 0.0f;
    public float shadowRadius = 0.0f;
    /**
     * Last factor given to applyScale; a repeated factor skips the recolor.
     */
    public float currentScale = 1.0f;
    /**
     * Density the pixel offsets were last computed for; 0 makes the first applyStyle compute them.
     */
    public float density = 0.0f;
    public final RectF bounds = new RectF();
    public final Paint paint = new Paint();
    public boolean shadowEnabled = false;
    public final Context context;
    public ShadowStyle style;
    public final boolean blurEnabled;

    public ShadowHelper(Context context, ShadowStyle style, boolean z) {
        this.context = context;
        this.style = style;
        this.blurEnabled = DeviceCapabilityUtils.getDeviceLevel() >= 2 && ShadowRenderer.isSupported;
        // The boolean picks the color: true uses lightColor and false uses darkColor.
        applyStyle(z, context.getResources().getDisplayMetrics().density, style);
    }

    public final void setShadowEnabled(ImageView view, boolean z) {
        if (this.shadowEnabled == z) {
            return;
        }
        updateShadowEnabled(view, z);
    }

    public final void updateShadowEnabled(ImageView view, boolean enabled) {
        View current = view;
        this.shadowEnabled = enabled;
        updateShadow(view);
        if (this.shadowEnabled) {
            // Stop the two nearest parents from clipping the shadow, remembering their old state
            this.clipChildrenStates = new boolean[2];
            // With fewer than two ancestors the loop stops at a null parent, leaving the unused
            // slot false. Each parent must be a ViewGroup, or the cast throws.
            for (int i = 0; i < 2; i++) {
                ViewParent parent = current.getParent();
                if (parent == null) {
                    break;
                }
                ViewGroup group = (ViewGroup) parent;
                this.clipChildrenStates[i] = group.getClipChildren();
                group.setClipChildren(false);
                current = (View) parent;
            }
            return;
        }
        // Restoring walks the view's current parents, so the view must sit under the same
        // ancestors as when the shadow was turned on.
        boolean[] states = this.clipChildrenStates;
        if (states != null && states.length >= 2) {
            for (int i = 0; i < 2; i++) {
                ViewParent parent = current.getParent();
                if (parent == null) {
                    break;
                }
                ((ViewGroup) parent).setClipChildren(this.clipChildrenStates[i]);
                current = (View) parent;
            }
        }
        this.clipChildrenStates = null;
    }

    public final void setScale(ImageView view, float f) {
        applyScale(f);
        if (!this.blurEnabled) {
            return;
        }
        updateShadow(view);
    }

    public final void onConfigurationChanged(ImageView view, Configuration configuration, boolean z) {
        // densityDpi divided by 160 gives the scale factor, for example 2.75 for 440 dpi;
        // afterwards the shadow stays on only if the recomputed radius is positive.
        applyStyle(z, configuration.densityDpi * 1.0f / 160.0f, this.style);
        this.shadowEnabled = this.shadowRadius > 0.0f;
        updateShadow(view);
    }

    public final void updateShadow(ImageView view) {
        if (this.blurEnabled) {
            if (this.shadowEnabled) {
                ShadowStyle shadowStyle = this.style;
                ShadowRenderer.applyShadow(view, this.shadowColor, this.shadowDx, this.shadowDy, this.shadowRadius, shadowStyle.intensity, shadowStyle.enabled);
                return;
            }
            ShadowRenderer.setShadow(view, 0, 0.0f, 0.0f, 0.0f, 1.0f);
            return;
        }
        view.invalidate();
    }

    public final void applyScale(float f) {
        if (this.currentScale != f) {
            this.currentScale = f;
            // Scale the original alpha and keep the RGB part of the color
            int color = this.shadowColor = (((int) (this.shadowAlpha * f)) << 24) | (0xffffff & this.shadowColor);
            // Example: shadowAlpha 200 with factor 0.5 puts alpha 100 into the top byte.
            Paint paint = this.paint;
            paint.setColor(color);
            paint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
        }
    }

    public final void applyStyle(boolean z, float f, ShadowStyle shadowStyle) {
        int i;
        if (!z) {
            i = shadowStyle.darkColor;
        } else {
            i = shadowStyle.lightColor;
        }
        this.shadowColor = i;
        this.shadowAlpha = (i >> 24) & 255;
        Paint paint = this.paint;
        paint.setColor(i);
        if (this.density != f) {
            this.density = f;
            this.shadowDx = DimenUtils.dpToPx(f, shadowStyle.offsetX);
            this.shadowDy = DimenUtils.dpToPx(f, shadowStyle.offsetY);
            this.shadowRadius = DimenUtils.dpToPx(f, shadowStyle.blurRadius);
        }
        paint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
    }
}
