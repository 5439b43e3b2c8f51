package app.chart;

/**
 * Style of one chart part (axis, columns, prompt), filled by the chart fragments and read by the
 * renderers and ColumnChart. Sizes are in pixels, colours are ARGB ints.
 */
public class ChartConfig {
    public int mode;
    public int textSize;
    public int textColor;
    public int textAlignment;
    public int strokeColor;
    public int strokeWidth;
    public int gridColor;
    public int paddingTop;
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;
    public int cornerRadius;
    /** Every labelStep-th x-axis label is drawn; it must stay at least 1. */
    public int labelStep = 1;
    public int lineColor;
    public int lineStrokeWidth;
    public int labelTextColor;
    public int labelTextSize;
    public int columnColor;
    public int columnWidth;
    public int columnSpacing;
    public int proportionSpacing;
    public int targetAchievedColor;
    public int targetUnachievedColor;
    public int belowTargetColor;
    public int gradientStartColor;
    public int gradientEndColor;
    public int gradientStrokeWidth;
    public int promptTextColor;
    public int promptTextSize;
    public int promptMarginBottom;
    public int promptPaddingLeft;
    public int promptPaddingRight;
    public int topPromptOffset;
    public int titleColor;
    public int titleTextSize;
    public int valueColor;
    public int valueTextSize;
    public int yAxisColor;
    public int yAxisTextSize;
    public int yAxisTextColor;
    public int yAxisTextAlignment;
}
