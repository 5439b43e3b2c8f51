// Stand-in for the maker's miuix progress seek bar, as the miuix seek bar stand-in (the platform's SeekBar).
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

import miuix.androidbasewidget.widget.SeekBar;

public class HyperProgressSeekBar extends SeekBar {
    public HyperProgressSeekBar(Context context) {
        super(context);
    }

    public HyperProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The step that a posted runnable (picker's WeakTargetWorker's default kind) runs on the bar: a redraw.
    public void f() {
        invalidate();
    }
}
