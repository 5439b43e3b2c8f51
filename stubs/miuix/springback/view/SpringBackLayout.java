// Stand-in for the maker's miuix spring-back container (overscroll not rebuilt), as the platform's FrameLayout.
package miuix.springback.view;

import android.content.Context;
import android.util.AttributeSet;

public class SpringBackLayout extends android.widget.FrameLayout {
    /** The scroll listeners the hosts add; with no overscroll here, none is called. */
    public final java.util.ArrayList<miuix.core.view.ViewCompatOnScrollChangeListener> P = new java.util.ArrayList<>();

    public SpringBackLayout(Context context) {
        super(context);
    }

    public SpringBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
