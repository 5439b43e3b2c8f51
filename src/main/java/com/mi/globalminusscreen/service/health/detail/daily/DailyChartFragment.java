/*
 * Supplies a daily steps chart with 25 hourly slots (hours 0 through 24): zero-valued columns,
 * locale-formatted hour labels for the x axis and hour-range prompts. It also adjusts the
 * inherited x axis and column styles. These methods override hooks of BaseChartFragment.
 * onFragmentStart fills mPromptList and links it into mChartData. onFragmentStop links the
 * hourLabels built up by createXAxisData into mChartData, so x labels reach the chart data only
 * after createXAxisData has run.
 */
package com.mi.globalminusscreen.service.health.detail.daily;

import android.content.res.Resources;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.health.base.BaseChartFragment;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.chart.ChartConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import julianday.JulianDayCounter;

import app.widget.RecorderUtils;

public class DailyChartFragment extends BaseChartFragment {
    /**
     * Shared with mChartData.xAxisLabels by reference once onFragmentStop runs; createXAxisData
     * only appends, so each call adds 25 more entries after whatever is already here.
     */
    public final LinkedList hourLabels = new LinkedList<>();

    @Override
    public final JulianDayCounter createDataLoader() {
        MethodRecorder.i(11362);
        // The loader is built from the inherited mIndex alone.
        JulianDayCounter dataLoader = new JulianDayCounter(this.mIndex);
        MethodRecorder.o(11362);
        return dataLoader;
    }

    @Override
    public final void configureChart() {
        MethodRecorder.i(11363);
        MethodRecorder.o(11363);
    }

    @Override
    public final ArrayList createColumnData() {
        ArrayList columnData = RecorderUtils.newRecordedList(11365);
        // one empty column per hour bucket
        for (int i = 0; i < 25; i++) {
            // Every slot starts at 0, which gives 25 entries for hours 0 through 24.
            columnData.add(0);
        }
        MethodRecorder.o(11365);
        return columnData;
    }

    @Override
    public final LinkedList createXAxisData() {
        MethodRecorder.i(11364);
        // Labels are appended to the hourLabels field, which onFragmentStop hands to
        // mChartData.xAxisLabels (the x labels).
        for (int i = 0; i < 25; i++) {
            // The format string is looked up on each pass, and each label fills its integer slot
            // with the hour in the default locale, e.g. i = 7 passes 7.
            String format = getString(R.string.steps_detail_time_label);
            this.hourLabels.add(String.format(Locale.getDefault(), format, new Object[]{Integer.valueOf(i)}));
        }
        LinkedList linkedList = this.hourLabels;
        MethodRecorder.o(11364);
        return linkedList;
    }

    @Override
    public final ChartConfig createXAxisStyle() {
        MethodRecorder.i(11366);
        ChartConfig style = super.createXAxisStyle();
        MethodRecorder.i(11433);
        // Only the mode changes; all other x axis settings come from the base style.
        style.mode = 4;
        MethodRecorder.o(11433);
        MethodRecorder.o(11366);
        return style;
    }

    @Override
    public final ChartConfig createColumnStyle() {
        MethodRecorder.i(11367);
        Resources resources = requireContext().getResources();
        ChartConfig style = super.createColumnStyle();
        // getDimensionPixelSize rounds the dimension to whole pixels, and that value replaces the
        // base column width.
        int columnWidth = resources.getDimensionPixelSize(R.dimen.daily_chart_view_column_width);
        MethodRecorder.i(11420);
        style.columnWidth = columnWidth;
        MethodRecorder.o(11420);
        MethodRecorder.o(11367);
        return style;
    }

    @Override
    public final void onFragmentStart() {
        MethodRecorder.i(11360);
        StringBuilder tempPromptSb = new StringBuilder();
        int i = 0;
        // Clearing first means a repeated start rebuilds the 25 prompts instead of adding more.
        this.mPromptList.clear();
        // prompts of the form "h:00-(h+1):00", the last one wrapping to "0:00"
        while (i < 25) {
            tempPromptSb.append(i);
            tempPromptSb.append(":00");
            tempPromptSb.append("-");
            // Example: i = 3 gives "3:00-4:00", and i = 24 gives "24:00-0:00".
            if (i == 24) {
                tempPromptSb.append("0");
            } else {
                tempPromptSb.append(i + 1);
            }
            tempPromptSb.append(":00");
            this.mPromptList.add(tempPromptSb.toString());
            int length = tempPromptSb.length();
            // The builder is emptied after each prompt so the next one starts from nothing.
            tempPromptSb.delete(0, length);
            i++;
        }
        // mChartData.prompts gets a reference to mPromptList itself, so a later clear or add shows up in
        // the chart data too.
        this.mChartData.prompts = this.mPromptList;
        MethodRecorder.o(11360);
    }

    @Override
    public final void onFragmentStop() {
        MethodRecorder.i(11361);
        this.mChartData.xAxisLabels = this.hourLabels;
        MethodRecorder.o(11361);
    }
}
