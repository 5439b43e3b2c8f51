package androidx.core.app;

/**
 * The step chart's data (BaseChartFragment.mChartData): the target value (-1 until data is
 * loaded), the x-axis labels (a LinkedList), the prompts (an ArrayList) and the column data
 * (a List). The chart is drawn from it by BaseChartFragment.applyChartData.
 */
public final class StepChartData {
    public int target;
    public Object xAxisLabels;
    public Object prompts;
    public Object columns;
}
