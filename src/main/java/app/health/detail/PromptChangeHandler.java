/*
 * Turns a column chart's prompt changes into show or hide requests to the parent fragment. State 1
 * asks the parent to show its controls. State 0 works out how many days the chosen column lies
 * before today, puts that offset in a parameter map, reconfigures the chart and asks the parent to
 * hide its controls. Other states do nothing, and the parent is called only when it implements
 * IPromptEventListener.
 */
package app.health.detail;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;

import com.mi.globalminusscreen.service.health.base.BaseChartFragment;
import com.mi.globalminusscreen.service.health.base.IPromptEventListener;
import com.mi.globalminusscreen.service.health.detail.chart.ColumnChart;
import com.mi.globalminusscreen.service.health.utils.DateUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class PromptChangeHandler implements ColumnChart.OnPromptChangeListener {
    public final BaseChartFragment fragment;

    public PromptChangeHandler(BaseChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPromptChange(int state, int position) {
        MethodRecorder.i(11169);
        BaseChartFragment chartFragment = this.fragment;
        if (state != 0) {
            if (state == 1) {
                Fragment parent = chartFragment.getParentFragment();
                if (parent instanceof IPromptEventListener) {
                    ((IPromptEventListener) parent).showControls();
                }
            }
        } else {
            // The column's day is the loader's startDay plus position; e.g. today 2460500,
            // startDay 2460490 and position 3 give offset 7.
            int todayOffset = DateUtils.getTodayJulianDay() - (chartFragment.mDataLoader.startDay + position);
            SimpleArrayMap params = new ArrayMap(2);
            chartFragment.configureChart();
            params.put("today_offset", String.valueOf(todayOffset));
            Fragment parent = chartFragment.getParentFragment();
            if (parent instanceof IPromptEventListener) {
                ((IPromptEventListener) parent).hideControls();
            }
        }

        MethodRecorder.o(11169);
    }
}
