// Stand-in for the maker's miuix HyperCellLayout (the flexible cell row of its preference and list items); children are laid out as in a FrameLayout.
package miuix.flexible.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HyperCellLayout extends FrameLayout {

    public HyperCellLayout(Context context) {
        super(context);
    }

    public HyperCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HyperCellLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The place of a child in the cell row. */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
