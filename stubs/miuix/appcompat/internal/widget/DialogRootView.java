// Stand-in for the maker's miuix dialog root view: the dialog's content frame, laid out again after a configuration change.
package miuix.appcompat.internal.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DialogRootView extends FrameLayout {
    /** A configuration change is waiting for the next layout. */
    public boolean g;
    /** Layout may be requested directly on the handler's thread. */
    public boolean h;

    public DialogRootView(Context context) {
        super(context);
    }

    public DialogRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
