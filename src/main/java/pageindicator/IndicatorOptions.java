package pageindicator;

/**
 * Settings of a page indicator (com.mi.android.globalminusscreen.ui.widget.indicator): the draw style and the slide
 * mode its owners set before refresh().
 */
public class IndicatorOptions {

    /** 0: round dots; otherwise rounded bars of twice the dot width. */
    public int drawStyle = 0;

    /** 0: the checked dot jumps to the selected page; otherwise it follows the scroll. */
    public int scrollMode = 0;
}
