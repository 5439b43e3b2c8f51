// Stand-in for the maker's miuix seek bar, as the platform's SeekBar.
package miuix.androidbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SeekBar extends android.widget.SeekBar {
    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float thumbScale = 1.0f;

    public float getThumbScale() {
        return thumbScale;
    }

    // The platform bar has no thumb scale: the value is kept for the animation that reads it back.
    public void setThumbScale(float scale) {
        thumbScale = scale;
        invalidate();
    }

    // The step that a posted runnable (picker's WeakTargetWorker kind 4) runs on the bar: a redraw.
    public void c() {
        invalidate();
    }
}
