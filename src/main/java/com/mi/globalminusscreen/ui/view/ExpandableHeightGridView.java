/*
 * A GridView that, while expanded is true, measures itself tall enough to hold every row and
 * stores that height in its layout params. While expanded is false, it measures exactly like a
 * normal GridView. The flag is changed through setExpanded and read on every measure pass.
 */
package com.mi.globalminusscreen.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import com.miui.ixnefen.block.core.MethodRecorder;

public class ExpandableHeightGridView extends GridView {
    /**
     * Read only in onMeasure; the default false keeps standard measurement.
     */
    public boolean expanded = false;
    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodRecorder.i(11019);
        MethodRecorder.i(11018);
        boolean isExpanded = expanded;
        MethodRecorder.o(11018);
        if (isExpanded) {

            // Measure with the largest possible height so that all rows are laid out
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            
            // Writing the measured height into the layout params keeps the full height for later
            // layout passes; this relies on the view already having layout params.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        MethodRecorder.o(11019);
    }

    /**
     * Does not request a new layout, so the change takes effect only on the next measure pass.
     */
    public void setExpanded(boolean expanded) {
        MethodRecorder.i(11020);
        this.expanded = expanded;
        MethodRecorder.o(11020);
    }
}
