/*
 * A spring property for scale that reads and writes through the held CheckBoxAnimator and ignores
 * the object the spring passes in.
 */
package app.widget.anim;

import miuix.animation.property.FloatProperty;

public final class ScaleProperty extends FloatProperty<Object> {
    // 0 scales the check box drawable, any other value the animator's circles
    public final int kind;
    public final CheckBoxAnimator state;

    public ScaleProperty(CheckBoxAnimator state, int kind) {
        super("Scale");
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final float getValue(Object obj) {
        switch (this.kind) {
            case 0:
                return this.state.drawable.i;
            default:
                return this.state.scale;
        }
    }

    @Override
    public final void setValue(Object obj, float value) {
        switch (this.kind) {
            case 0:
                this.state.drawable.i = value;
                return;
            default:
                // The circles and the animator's scale move together, so the next
                // CheckBoxScaleUpdateListener frame copies this same value into drawable.i.
                this.state.checkedDrawable.scale = value;
                this.state.uncheckedDrawable.scale = value;
                this.state.fullDrawable.scale = value;
                this.state.scale = value;
                return;
        }
    }
}
