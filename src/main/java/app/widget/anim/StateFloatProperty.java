/*
 * A spring property whose kind picks the target: the check box drawable's content alpha field j, a
 * CircleDrawable's fill alpha as a 0 to 1 fraction, or a SeekBar's thumb scale.
 */
package app.widget.anim;

import miuix.androidbasewidget.widget.SeekBar;
import miuix.animation.property.FloatProperty;
import miuix.internal.view.CheckBoxAnimatedStateListDrawable;

public final class StateFloatProperty extends FloatProperty<Object> {
    // 0 check box content alpha, 1 circle alpha, any other value seek bar thumb scale
    public final int kind;

    public StateFloatProperty(String name, int kind) {
        super(name);
        this.kind = kind;
    }

    @Override
    public final float getValue(Object obj) {
        switch (this.kind) {
            case 0:
                return ((CheckBoxAnimatedStateListDrawable) obj).j;
            case 1:
                // For example, a fill alpha of 128 reads as about 0.502.
                return ((float) ((CircleDrawable) obj).fillPaint.getAlpha()) / 255.0f;
            default:
                return ((SeekBar) obj).getThumbScale();
        }
    }

    @Override
    public final void setValue(Object obj, float value) {
        switch (this.kind) {
            case 0:
                CheckBoxAnimatedStateListDrawable dr = (CheckBoxAnimatedStateListDrawable) obj;
                // Underdamped springs can pass their target, so values are clamped to the range 0
                // to 1.
                if (value > 1.0f) {
                    value = 1.0f;
                }
                if (value < 0.0f) {
                    value = 0.0f;
                }
                dr.j = value;
                return;
            case 1:
                CircleDrawable drawable = (CircleDrawable) obj;
                if (value > 1.0f) {
                    value = 1.0f;
                }
                if (value < 0.0f) {
                    value = 0.0f;
                }
                // The cast truncates: 0.1 becomes 25 and 0.999 becomes 254.
                drawable.setAlpha((int) (255.0f * value));
                return;
            // setValue matches kind 2 exactly, so kinds above 2 read the thumb scale but write
            // nothing.
            case 2:
                SeekBar seekBar = (SeekBar) obj;
                seekBar.setThumbScale(value);
                return;
        }
    }
}
