// Stand-in for the maker's miuix smooth-corner frame layout, as the platform's FrameLayout.
package miuix.smooth;

import android.content.Context;
import android.util.AttributeSet;

public class SmoothFrameLayout2 extends android.widget.FrameLayout {
    public SmoothFrameLayout2(Context context) {
        super(context);
    }

    public SmoothFrameLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothFrameLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
