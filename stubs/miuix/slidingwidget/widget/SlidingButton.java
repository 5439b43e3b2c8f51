// Stand-in for the maker's miuix sliding switch button, as the platform's CheckBox.
package miuix.slidingwidget.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SlidingButton extends android.widget.CheckBox {
    public SlidingButton(Context context) {
        super(context);
    }

    public SlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnCheckedChangeListener performListener;

    /** Listener told only of changes made by the user (a click), not by setChecked. */
    public void setOnPerformCheckedChangeListener(OnCheckedChangeListener listener) {
        performListener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (performListener != null) {
            performListener.onCheckedChanged(this, isChecked());
        }
        return handled;
    }
}
