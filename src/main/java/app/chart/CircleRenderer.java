package app.chart;

import android.content.Context;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class CircleRenderer extends BaseRenderer {
    public int progress;

    public CircleRenderer(Context context) {
        super(context);
    }

    /**
     * progress (the x labels' text padding) is reset from style.paddingTop each time a style is
     * applied, replacing any earlier progress.
     */
    @Override
    public final void applyStyle(ChartConfig chartConfig) {
        MethodRecorder.i(11411);
        super.applyStyle(chartConfig);
        int value = this.style.paddingTop;
        MethodRecorder.i(11412);
        this.progress = value;
        MethodRecorder.o(11412);
        MethodRecorder.o(11411);
    }
}
