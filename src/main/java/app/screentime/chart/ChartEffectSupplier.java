/*
 * A zero-argument function over a chart where the variant picks the result. Variant 0 builds a new
 * dash effect from the chart's dash length on each call, and any other variant returns the chart's
 * show animator.
 */
package app.screentime.chart;

import android.graphics.DashPathEffect;

import com.mi.globalminusscreen.service.screentime.view.Chart;

public final class ChartEffectSupplier implements kotlin.jvm.functions.Function0 {
    public final Chart chart;
    public final int variant;

    @Override
    public final Object invoke() {
        Chart chart = this.chart;
        switch (variant) {
            case 0: {
                int mode = Chart.MODE_DEFAULT;
                float dimension = chart.dashLength;
                // Dash and gap are both dashLength with phase 0, so a length of 6 draws 6 on and 6
                // off.
                return new DashPathEffect(new float[]{dimension, dimension}, 0.0f);
            }

            default: {
                int mode = Chart.MODE_DEFAULT;
                return chart.getShowAnimator();
            }
        }
    }

    public ChartEffectSupplier(Chart chart, int variant) {
        this.variant = variant;
        this.chart = chart;
    }
}
