/*
 * Value object describing a shadow: colors for the two themes, x and y offsets and blur radius in
 * dp, an intensity and an enabled flag.
 */
package miuix.miuixbasewidget.widget;

import android.graphics.Color;

public final class ShadowStyle {
    public int lightColor;
    public int darkColor;
    public float offsetX;
    public float offsetY;
    public final float blurRadius;
    public float intensity;
    public boolean enabled;

    /**
     * Uses built-in light and dark colors, no offset, the given blur radius, intensity 1 and
     * enabled.
     */
    public ShadowStyle(float f2) {
        this(Color.parseColor("#0D000000"), Color.parseColor("#0DFFFFFF"), 0.0f, 0.0f, f2, 1.0f, true);
    }

    /**
     * Same as the full constructor with enabled set to true.
     */
    public ShadowStyle(int i, int i2, float f2, float f3, float f4, float f5) {
        this.enabled = true;
        this.lightColor = i;
        this.darkColor = i2;
        this.offsetX = f2;
        this.offsetY = f3;
        this.blurRadius = f4;
        this.intensity = f5;
    }

    public ShadowStyle(int i, int i2, float f2, float f3, float f4, float f5, boolean z) {
        this.lightColor = i;
        this.darkColor = i2;
        this.offsetX = f2;
        this.offsetY = f3;
        this.blurRadius = f4;
        this.intensity = f5;
        this.enabled = z;
    }
}
