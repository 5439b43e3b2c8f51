/*
 * LiveData observer for a chart fragment whose behavior depends on a type code fixed at
 * construction. Type 0 expects an ExerciseGoal, reconfigures the chart and re-applies the
 * fragment's chart data. Any other type expects a List that replaces the chart data's columns
 * before the data is re-applied. Both paths work on the fragment's shared mChartData and end in
 * applyChartData.
 */
package app.health.detail;

import androidx.lifecycle.Observer;

import com.mi.globalminusscreen.service.health.base.BaseChartFragment;
import com.mi.globalminusscreen.service.health.steps.ExerciseGoal;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public final class ChartDataObserver implements Observer {
    public final int type;
    public final BaseChartFragment fragment;

    public ChartDataObserver(BaseChartFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // Any type other than 0 takes the list branch, so the emitted object must match the type
        // given to the constructor or the cast throws.
        switch (this.type) {
            case 0 -> {
                ExerciseGoal goal = (ExerciseGoal) obj;
                MethodRecorder.i(11178);
                // A null goal returns at once and leaves the chart untouched.
                if (goal == null) {
                    MethodRecorder.o(11178);
                    return;
                }

                BaseChartFragment chartFragment = this.fragment;
                androidx.core.app.StepChartData chartData = chartFragment.mChartData;
                goal.getValue();
                chartFragment.configureChart();
                chartData.getClass();
                MethodRecorder.i(11456);
                MethodRecorder.o(11456);
                // Passes the field as read after configureChart, not the local read before it.
                chartFragment.applyChartData(chartFragment.mChartData);
                MethodRecorder.o(11178);
            }
            default -> {
                // The list replaces chartData.columns as given, even when it is null, and the chart is
                // then re-applied.
                List list = (List) obj;
                MethodRecorder.i(11191);
                BaseChartFragment chartFragment = this.fragment;
                androidx.core.app.StepChartData chartData = chartFragment.mChartData;
                chartData.columns = list;
                chartFragment.applyChartData(chartData);
                MethodRecorder.o(11191);
            }
        }

    }
}
