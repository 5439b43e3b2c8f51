/*
 * Renderer that adds gradient colors and a shader field, and takes its strokeWidth from the
 * config's gradientStrokeWidth on each applyStyle.
 */
package app.chart;

import android.content.Context;
import android.graphics.LinearGradient;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

public final class GradientRenderer extends BaseRenderer {
    public ArrayList colors;
    public LinearGradient gradient;
    public int strokeWidth;

    public GradientRenderer(Context context) {
        super(context);
    }

    @Override
    public final void applyStyle(ChartConfig chartConfig) {
        MethodRecorder.i(11448);
        super.applyStyle(chartConfig);
        // Read from the argument rather than this.style. After super.applyStyle returns, both
        // refer to the same object.
        int gradientStrokeWidth = chartConfig.gradientStrokeWidth;
        MethodRecorder.i(11449);
        this.strokeWidth = gradientStrokeWidth;
        MethodRecorder.o(11449);
        MethodRecorder.o(11448);
    }
}
