/*
 * Maps animation progress through a cubic ease-out, which moves fast at first and slows toward the
 * end.
 */
package app.anim;

import android.animation.TimeInterpolator;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class OutCubicInterpolator implements TimeInterpolator {
    @Override
    public final float getInterpolation(float input) {
        MethodRecorder.i(17915);
        float mapRangeToAnother = 0;
        // Together with the next line this computes (input - 1)^3 + 1, since the zero offsets
        // change nothing; for 0.5, -0.5 cubed is -0.125, plus 1 gives 0.875, while 0 maps to 0 and
        // 1 to 1.
        float value = (input) / (1 - mapRangeToAnother) - 1f;
        value = mapRangeToAnother + value * value * value + 1f;
        float mapRangeToAnother1 = 0;
        value = mapRangeToAnother1 + value * 1;
        MethodRecorder.o(17915);
        return value;
    }
}
