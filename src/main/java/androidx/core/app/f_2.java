package androidx.core.app;

/**
 * The step chart's data (BaseChartFragment.mChartData): a is the target value (-1 until data is
 * loaded), b the x-axis labels (a LinkedList), c the prompts (an ArrayList) and d the column data
 * (a List). The chart is drawn from it by BaseChartFragment.applyChartData.
 */
public final class f_2 {
    public int a;
    public Object b;
    public Object c;
    public Object d;
}
