// Stand-in for the maker's miuix edit text with a clear button, as the platform's EditText.
package miuix.androidbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ClearableEditText extends miuix.androidbasewidget.widget.EditText {
    // Whether the field holds text (the clear button shows); text watchers flip it.
    public boolean p;
    // The clear button's accessibility helper, refreshed when p changes; none in this stand-in.
    public androidx.customview.widget.ExploreByTouchHelper r;

    public ClearableEditText(Context context) {
        super(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
