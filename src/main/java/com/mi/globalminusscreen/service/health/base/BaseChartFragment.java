/*
 * Abstract fragment hosting a ColumnChart of step data. Subclasses supply the data loader, the
 * initial axis and column data, extra chart setup and start/stop hooks. onCreateView inflates the
 * layout, reads the index offset, applies the shared style configs and subclass data, and fetches
 * an ExerciseViewModel scoped to the fragment. It then seeds placeholder chart data if none exists
 * and starts the subclass loader with a callback bound to this fragment. applyChartData later
 * swaps a complete data set into the chart and schedules a redraw.
 */
package com.mi.globalminusscreen.service.health.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.StepChartData;
import androidx.lifecycle.ViewModelProvider;

import com.mi.globalminusscreen.service.health.detail.chart.ColumnChart;
import com.miui.ixnefen.block.core.MethodRecorder;

import android.support.v4.media.MultiRoleCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.background.ExerciseViewModel;

import app.chart.ChartConfig;

import app.health.detail.ChartDataObserver;
import app.health.detail.PromptChangeHandler;
import com.mi.globalminusscreen.R;

import julianday.JulianDayCounter;

public abstract class BaseChartFragment extends BaseFragment {
    public ColumnChart mChart;
    public StepChartData mChartData;
    public ArrayList mPromptList;
    public JulianDayCounter mDataLoader;
    public ExerciseViewModel mStepViewModel;

    /**
     * Offset taken from the fragment arguments; it stays 0 when no argument is given.
     */
    public int mIndex;
    public boolean mInitialized;

    /**
     * Observer built once per fragment with this fragment and 1.
     */
    public final ChartDataObserver mSyncListener;

    public BaseChartFragment() {
        new ChartDataObserver(this, 0);
        mSyncListener = new ChartDataObserver(this, 1);
    }

    /**
     * Called on every onCreateView, after configureChart; the returned loader gets its listener
     * set and is refreshed at once.
     */
    public abstract JulianDayCounter createDataLoader();

    /**
     * Runs after every data source and style has been set on the chart, so changes made here take
     * precedence.
     */
    public abstract void configureChart();

    public abstract void onFragmentStart();

    public abstract void onFragmentStop();

    /**
     * Supplies the x-axis labels shown before the loader delivers data.
     */
    public abstract LinkedList createXAxisData();

    public abstract ArrayList createColumnData();

    /**
     * Shared x-axis look: text size, text color, alignment 1, grid color and top padding.
     * requireContext throws unless the fragment is attached, so this is meant to run from
     * onCreateView.
     */
    public ChartConfig createXAxisStyle() {
        Resources resources = requireContext().getResources();
        ChartConfig config = new ChartConfig();
        int textSize = resources.getDimensionPixelSize(R.dimen.font_10);
        MethodRecorder.i(11416);
        config.textSize = textSize;
        MethodRecorder.o(11416);
        int textColor = resources.getColor(R.color.black_40);
        MethodRecorder.i(11417);
        config.textColor = textColor;
        MethodRecorder.o(11417);
        MethodRecorder.i(11418);
        config.textAlignment = 1;
        MethodRecorder.o(11418);
        int gridColor = resources.getColor(R.color.black_15);
        MethodRecorder.i(11419);
        config.gridColor = gridColor;
        MethodRecorder.o(11419);
        int paddingTop = resources.getDimensionPixelSize(R.dimen.dimen_7_3);
        MethodRecorder.i(11428);
        config.paddingTop = paddingTop;
        MethodRecorder.o(11428);
        return config;
    }

    /**
     * Column colors: a base color plus separate colors for target reached and not reached, and the
     * spacing between columns.
     */
    public ChartConfig createColumnStyle() {
        Resources resources = requireContext().getResources();

        ChartConfig config = new ChartConfig();
        int columnColor = resources.getColor(R.color.red_ff5b61);
        MethodRecorder.i(11421);
        config.columnColor = columnColor;
        MethodRecorder.o(11421);
        int targetAchievedColor = resources.getColor(R.color.column_big_start);
        MethodRecorder.i(11422);
        config.targetAchievedColor = targetAchievedColor;
        MethodRecorder.o(11422);
        int targetUnachievedColor = resources.getColor(R.color.column_big_end);
        MethodRecorder.i(11423);
        config.targetUnachievedColor = targetUnachievedColor;
        MethodRecorder.o(11423);
        int columnSpacing = resources.getDimensionPixelSize(R.dimen.dimen_2_9);
        MethodRecorder.i(11429);
        config.columnSpacing = columnSpacing;
        MethodRecorder.o(11429);
        int proportionSpacing = resources.getDimensionPixelSize(R.dimen.dimen_16);
        MethodRecorder.i(11426);
        config.proportionSpacing = proportionSpacing;
        MethodRecorder.o(11426);
        return config;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (null != args) {
            mIndex = args.getInt("arg_fragment_index_offset", 0);
        }

        View view = inflater.inflate(R.layout.pa_fragment_chart, container, false);

        // The inflated layout must contain a ColumnChart with this id, or the cast fails.
        mChart = (ColumnChart) view.findViewById(R.id.health_column_chart);
        mChart.setXAxisDataSource(createXAxisData());
        mChart.setColumnStyle(createColumnStyle());
        mChart.setXAxisStyle(createXAxisStyle());
        mChart.setYAxisStyle(createYAxisStyle());
        mChart.setPromptStyle(createPromptStyle());
        mChart.setColumnDataSource(createColumnData());
        // Prompts start empty and are filled only by applyChartData.
        mChart.setPromptDataSource(new ArrayList<>());
        configureChart();

        // The target line starts hidden; the placeholder target of -1 below would not be a
        // meaningful value to draw.
        mChart.setIsShowTarget(false);
        mChart.setOnPromptChangeListener(new PromptChangeHandler(this));

        // The factory needs a non-null activity, which holds while onCreateView runs.
        mStepViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(
                ExerciseViewModel.class);

        // Existing chart data is kept when the view is recreated; the placeholder is created only
        // the first time.
        if (mChartData == null) {
            // assign an invalid data
            StepChartData chartData = new StepChartData();
            // A target of -1 marks the placeholder as not real data.
            chartData.target = -1;
            mChartData = chartData;
            mPromptList = new ArrayList<>();
        }

        mDataLoader = createDataLoader();
        // The listener is attached before refresh so whatever refresh reports reaches this
        // fragment.
        mDataLoader.listener = new MultiRoleCallback(this, 18);
        mDataLoader.refresh();

        return view;
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (null != mChart) {
            mChart.hidePrompt();
        }
    }

    /**
     * Prompt look: text sizes and color, top offset -1, alignment 1, grid color, spacing, bottom
     * margin and equal left and right padding.
     */
    private ChartConfig createPromptStyle() {
        Resources resources = requireContext().getResources();

        ChartConfig config = new ChartConfig();
        int textSize = resources.getDimensionPixelSize(R.dimen.font_14_7);
        MethodRecorder.i(11416);
        config.textSize = textSize;
        MethodRecorder.o(11416);
        int promptTextColor = resources.getColor(R.color.white_70);
        MethodRecorder.i(11430);
        config.promptTextColor = promptTextColor;
        MethodRecorder.o(11430);
        int promptTextSize = resources.getDimensionPixelSize(R.dimen.font_12);
        MethodRecorder.i(11431);
        config.promptTextSize = promptTextSize;
        MethodRecorder.o(11431);
        MethodRecorder.i(11432);
        config.topPromptOffset = -1;
        MethodRecorder.o(11432);
        MethodRecorder.i(11418);
        config.textAlignment = 1;
        MethodRecorder.o(11418);
        int gridColor = resources.getColor(R.color.red_ff5b61);
        MethodRecorder.i(11419);
        config.gridColor = gridColor;
        MethodRecorder.o(11419);
        int proportionSpacing = resources.getDimensionPixelSize(R.dimen.dimen_4_3);
        MethodRecorder.i(11426);
        config.proportionSpacing = proportionSpacing;
        MethodRecorder.o(11426);
        int promptMarginBottom = resources.getDimensionPixelSize(R.dimen.dimen_4_3);
        MethodRecorder.i(11427);
        config.promptMarginBottom = promptMarginBottom;
        MethodRecorder.o(11427);
        int promptPaddingRight = resources.getDimensionPixelSize(R.dimen.dimen_10_33);
        MethodRecorder.i(11424);
        config.promptPaddingRight = promptPaddingRight;
        MethodRecorder.o(11424);
        int promptPaddingLeft = resources.getDimensionPixelSize(R.dimen.dimen_10_33);
        MethodRecorder.i(11425);
        config.promptPaddingLeft = promptPaddingLeft;
        MethodRecorder.o(11425);
        int columnSpacing = resources.getDimensionPixelSize(R.dimen.dimen_10_5);
        MethodRecorder.i(11429);
        config.columnSpacing = columnSpacing;
        MethodRecorder.o(11429);
        return config;
    }

    /**
     * Same base as the x-axis style but with smaller top padding, plus a y-axis line color, text
     * size, text color and alignment.
     */
    private ChartConfig createYAxisStyle() {
        Resources resources = requireContext().getResources();
        ChartConfig config = new ChartConfig();
        int textSize = resources.getDimensionPixelSize(R.dimen.font_10);
        MethodRecorder.i(11416);
        config.textSize = textSize;
        MethodRecorder.o(11416);
        int textColor = resources.getColor(R.color.black_40);
        MethodRecorder.i(11417);
        config.textColor = textColor;
        MethodRecorder.o(11417);
        MethodRecorder.i(11418);
        config.textAlignment = 1;
        MethodRecorder.o(11418);
        int gridColor = resources.getColor(R.color.black_15);
        MethodRecorder.i(11419);
        config.gridColor = gridColor;
        MethodRecorder.o(11419);
        int paddingTop = resources.getDimensionPixelSize(R.dimen.dimen_4);
        MethodRecorder.i(11428);
        config.paddingTop = paddingTop;
        MethodRecorder.o(11428);
        int yAxisColor = resources.getColor(R.color.red_ff5b61);
        MethodRecorder.i(11435);
        config.yAxisColor = yAxisColor;
        MethodRecorder.o(11435);
        int yAxisTextSize = resources.getDimensionPixelSize(R.dimen.font_10);
        MethodRecorder.i(11434);
        config.yAxisTextSize = yAxisTextSize;
        MethodRecorder.o(11434);
        int yAxisTextColor = resources.getColor(R.color.red_8dfe6d67);
        MethodRecorder.i(11437);
        config.yAxisTextColor = yAxisTextColor;
        MethodRecorder.o(11437);
        MethodRecorder.i(11436);
        config.yAxisTextAlignment = 1;
        MethodRecorder.o(11436);
        return config;
    }

    public final void applyChartData(StepChartData chartData) {
        // A null set returns before the MethodRecorder pair opens, so nothing is recorded for it.
        if (chartData == null) {
            return;
        }
        MethodRecorder.i(11454);
        LinkedList xAxisList = (LinkedList) chartData.xAxisLabels;
        List columnData;
        ArrayList prompts;
        // The data is applied only when labels, columns and prompts are all non-empty; the
        // short-circuit stops at the first missing list. For example, 7 labels and 7 columns with
        // 0 prompts leave the chart showing its old data.
        boolean valid = xAxisList != null && xAxisList.size() > 0
                && (columnData = (List) chartData.columns) != null && columnData.size() > 0
                && (prompts = (ArrayList) chartData.prompts) != null && prompts.size() > 0;
        MethodRecorder.o(11454);

        if (valid) {
            ColumnChart chart = mChart;
            MethodRecorder.i(11455);
            // The target is set before the data sources, and postInvalidate then schedules a
            // single redraw. postInvalidate can be called from a non-UI thread. The incoming set
            // is not stored in mChartData.
            int target = chartData.target;
            MethodRecorder.o(11455);
            chart.setTargetValue(target);
            mChart.setXAxisDataSource((LinkedList) chartData.xAxisLabels);
            mChart.setPromptDataSource((ArrayList) chartData.prompts);
            mChart.setColumnDataSource((List) chartData.columns);
            mChart.postInvalidate();
        }
    }
}
