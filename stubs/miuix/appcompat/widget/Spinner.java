// Stand-in for the maker's miuix Spinner: the platform Spinner, plus the listener told when its popup is dismissed.
package miuix.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Spinner extends android.widget.Spinner {
    public OnSpinnerDismissListener mOnSpinnerDismissListener;
    /** A selection kept to be restored once the adapter is set (app.dispatch.TaskRunner kind 27); -1 for none. */
    public int l = -1;

    public Spinner(Context context) {
        super(context);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Spinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnSpinnerDismissListener {
        void onDismiss();
    }
}
