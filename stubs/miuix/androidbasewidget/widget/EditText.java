// Stand-in for the maker's miuix edit text, as the platform's EditText.
package miuix.androidbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

public class EditText extends android.widget.EditText {
    /** Whether the error-clearing watcher j is still attached (it goes after the first edit). */
    public boolean k;
    /** The watcher that clears the miuix style error on the next edit. */
    public android.text.TextWatcher j;

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The miuix style's error text; the platform's error shows it here. */
    public void setMiuiStyleError(CharSequence error) {
        setError(error);
    }
}
