/*
 * ShadowHelper variant that reapplies the computed radius, offsets and color to its paint's shadow
 * layer each time updateParams runs.
 */
package ui.shadow;

import android.content.Context;

import miuix.miuixbasewidget.widget.g_2;

public final class AlternateShadowHelper extends ShadowHelper {
    public AlternateShadowHelper(Context context, g_2 shadowStyle, boolean useAlternateStyle) {
        super(context, shadowStyle, useAlternateStyle);
    }

    @Override
    public final void updateParams(float density, g_2 shadowStyle) {
        // super fills radius, offsetX and offsetY first, so the layer uses the new values.
        // shadowColor is the value that applyConfig set before it called updateParams.
        super.updateParams(density, shadowStyle);
        float shadowRadius = this.radius;
        float x = this.offsetX;
        float y = this.offsetY;
        int color = this.shadowColor;
        this.paint.setShadowLayer(shadowRadius, x, y, color);
    }
}
