/*
 * Manages a view's shadow. When the platform check in the constructor passes, it draws the shadow
 * through s_2; otherwise it only invalidates the view. Settings come from a g_2 style, or from a
 * p_2 config turned into one, and pass through applyConfig. applyConfig picks the color, scales
 * the offsets and radius for the display density, and sets the paint's shadow layer. setVisible
 * switches the shadow on or off. While the shadow is shown, child clipping is turned off on up to
 * two ancestors, and their earlier clip state is restored when it is hidden.
 */
package ui.shadow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import miuix.core.util.j_2;
import miuix.core.util.p_2;
import miuix.core.util.s_2;
import miuix.core.util.u_2;
import miuix.miuixbasewidget.widget.g_2;

public class ShadowHelper {
    public final Paint paint;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float radius = 0.0f;
    public float scale = 0.0f;
    public final RectF bounds;
    public boolean visible = false;
    public int shadowColor;
    /**
     * Saved clipChildren values while the shadow is visible: index 0 is the direct parent and
     * index 1 the grandparent. The field is null while the shadow is hidden.
     */
    public boolean[] clipStates;
    public final Context context;
    public g_2 params;
    /**
     * Computed once from j_2.e() >= 2 and s_2.a. When it is false, applyShadow only invalidates
     * the view.
     */
    public boolean supported;
    public boolean useAlternateStyle;

    public ShadowHelper(Context context, g_2 shadowStyle, boolean useAlternateStyle) {
        this.bounds = new RectF();
        this.paint = new Paint();
        this.context = context;
        this.params = shadowStyle;
        this.useAlternateStyle = useAlternateStyle;
        this.supported = j_2.e() >= 2 && s_2.a;
        // Runs during construction, so an overriding updateParams in a subclass executes before
        // that subclass's constructor body.
        applyConfig(useAlternateStyle, context.getResources().getDisplayMetrics().density, shadowStyle);
    }

    public final void setVisible(View view, boolean show) {
        // A second show call would save the clip flags that were already cleared, so this guard
        // keeps the first saved state.
        if (this.visible == show) return;
        applyVisibility(view, show);
    }

    // While the shadow is shown the two nearest parents must not clip it; their clip state is restored afterwards.
    public final void applyVisibility(View view, boolean show) {
        this.visible = show;
        applyShadow(view);
        if (!this.visible) {
            boolean[] savedStates = this.clipStates;
            // Restores the flags in the order they were saved, walking up from the view's parent.
            if (savedStates != null && savedStates.length >= 2) {
                for (int i = 0; i < 2; i++) {
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        ViewGroup viewGroup = (ViewGroup) parent;
                        boolean clipChildren = this.clipStates[i];
                        viewGroup.setClipChildren(clipChildren);
                        view = (View) parent;
                    } else {
                        // An ancestor chain shorter than two stops here, matching where saving
                        // stopped.
                        break;
                    }
                }
            }
            this.clipStates = null;
            return;
        }
        this.clipStates = new boolean[2];
        for (int index = 0; index < 2; index++) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                boolean clipChildren = viewGroup.getClipChildren();
                this.clipStates[index] = clipChildren;
                viewGroup.setClipChildren(false);
                view = (View) parent;
            } else {
                // With only one ancestor, clipStates[1] stays false and is never used, because
                // restoring stops at the same missing parent.
                return;
            }
        }
    }

    public void updateParams(float density, g_2 shadowStyle) {
        this.offsetX = u_2.a(density, shadowStyle.d);
        this.offsetY = u_2.a(density, shadowStyle.e);
        this.radius = u_2.a(density, shadowStyle.c);
    }

    public final void applyShadow(View view) {
        if (this.supported) {
            if (this.visible) {
                int color = this.shadowColor;
                float x = this.offsetX;
                float y = this.offsetY;
                float shadowRadius = this.radius;
                g_2 shadowStyle = this.params;
                // The style's f and g fields are passed through unchanged, together with the
                // current color, offsets and radius.
                s_2.b(view, color, x, y, shadowRadius, shadowStyle.f, shadowStyle.g);
                return;
            }
            // In the hidden state the shadow is cleared with zero color, offsets and radius.
            s_2.a(view, 0, 0.0f, 0.0f, 0.0f, 1.0f);
            return;
        }
        // Without platform support, this only asks the view to redraw.
        view.invalidate();
    }

    public final void updateFromConfig(p_2 config) {
        int color = config.a;
        BlurMaskFilter.Blur blur = BlurMaskFilter.Blur.NORMAL;
        float dx = config.c;
        float dy = config.d;
        float shadowRadius = config.b;
        float factor = config.e;
        // The single config color fills both color slots, so the style choice in applyConfig gives
        // the same color either way.
        this.params = new g_2(color, color, shadowRadius, dx, dy, factor);
        applyConfig(this.useAlternateStyle, this.context.getResources().getDisplayMetrics().density, this.params);
        // Visibility follows the scaled radius: a radius of zero or less hides the shadow. This
        // path leaves parent clipping unchanged.
        this.visible = this.radius > 0.0f;
    }

    public final void applyConfig(boolean useAlternateStyle, float density, g_2 shadowStyle) {
        int color;
        if (useAlternateStyle) {
            color = shadowStyle.a;
        } else {
            color = shadowStyle.b;
        }
        this.shadowColor = color;
        Paint paint = this.paint;
        paint.setColor(color);
        if (this.scale != density) {
            this.scale = density;
        }
        updateParams(density, shadowStyle);
        // Runs after updateParams, so the layer uses the radius and offsets just computed for this
        // density.
        paint.setShadowLayer(this.radius, this.offsetX, this.offsetY, this.shadowColor);
    }
}
