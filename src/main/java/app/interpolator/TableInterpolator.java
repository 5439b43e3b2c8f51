/*
 * Maps an input in the range 0..1 onto evenly spaced sample values in a table, and clamps inputs
 * outside that range to 0 or 1.
 */
package app.interpolator;

import android.view.animation.Interpolator;

import app.util3.AppUtils;

public abstract class TableInterpolator implements Interpolator {
    public final float[] table;
    public final float step;

    public TableInterpolator(float[] table) {
        this.table = table;
        // This is the spacing between samples, so the table needs at least two entries.
        this.step = 1E0f / (table.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1E0f) {
            return 1E0f;
        }

        if (input <= 0.0f) {
            return 0.0f;
        }

        float[] table = this.table;
        // Example: with 11 entries, an input of 0.35 gives index 3 and a fraction of 0.5. The
        // clamp keeps index + 1 inside the table.
        int arrayIndex = Math.min((int) ((table.length - 1) * input), table.length - 2);
        float step = this.step;
        float value = table[arrayIndex];

        return AppUtils.mapValue(table[arrayIndex + 1], value, (input - (arrayIndex * step)) / step,
                value);
    }
}
