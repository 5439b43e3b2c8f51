package app.widget.anim;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import miuix.androidbasewidget.widget.SeekBar;
import miuix.animation.property.FloatProperty;
import miuix.appcompat.R;
import miuix.appcompat.widget.HyperPopupWindow;
import miuix.appcompat.widget.PopupMenuAnimator;
import miuix.internal.view.CheckBoxAnimatedStateListDrawable;
import miuix.smooth.SmoothContainerDrawable2;
import miuix.smooth.SmoothFrameLayout2;

public final class StateFloatProperty extends FloatProperty<Object> {
    // 0 check box content alpha, 1 circle alpha, 2 seek bar thumb scale,
    // 3 popup arrow rotation, any other value popup corner radius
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
                // Paint alpha is mapped to 0..1: alpha 204 reads as 0.8.
                return ((float) ((CircleDrawable) obj).fillPaint.getAlpha()) / 255.0f;
            case 2:
                return ((SeekBar) obj).getThumbScale();
            case 3:
                return ((PopupMenuAnimator) obj).arrowRotation;
            default:
                return ((PopupMenuAnimator) obj).cornerRadius;
        }
    }

    @Override
    public final void setValue(Object obj, float value) {
        switch (this.kind) {
            case 0:
                CheckBoxAnimatedStateListDrawable dr = (CheckBoxAnimatedStateListDrawable) obj;
                // Clamped because spring overshoot can push the value past 0..1.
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
                // The cast truncates: 0.5 gives alpha 127, not 128.
                drawable.setAlpha((int) (255.0f * value));
                return;
            case 2:
                SeekBar seekBar = (SeekBar) obj;
                seekBar.setThumbScale(value);
                return;
            case 3:
                PopupMenuAnimator popupState = (PopupMenuAnimator) obj;
                popupState.arrowRotation = value;
                Reference arrowRef = popupState.targetRef;
                // The arrow is held weakly and looked up again if it was never found or has been
                // collected.
                if (arrowRef == null || arrowRef.get() == null) {
                    Reference contentRef = popupState.viewRef;
                    // With no content view there is nothing to rotate, but arrowRotation already holds the new
                    // value.
                    if (contentRef.get() == null) {
                        return;
                    }
                    // look up the arrow once and rotate it around its center
                    View arrow = ((View) contentRef.get()).findViewById(R.id.tag_secondary_popup_menu_item_head)
                            .findViewById(R.id.arrow);
                    popupState.targetRef = new WeakReference<>(arrow);
                    // The pivot is set only on lookup, from the size at that moment; a view not
                    // yet laid out has width 0 and gets pivot 0.
                    arrow.setPivotX(arrow.getWidth() / 2.0f);
                    arrow.setPivotY(arrow.getHeight() / 2.0f);
                }
                ((View) popupState.targetRef.get()).setRotation(value);
                return;
            default:
                PopupMenuAnimator radiusState = (PopupMenuAnimator) obj;
                radiusState.cornerRadius = value;
                View v = (View) radiusState.viewRef.get();
                Drawable background = v.getBackground();
                // The radius goes to the view, its smooth background and the parent clip layout so
                // all three corners match.
                if (v instanceof SmoothFrameLayout2) {
                    ((SmoothFrameLayout2) v).setCornerRadius(radiusState.cornerRadius);
                }
                if (background instanceof SmoothContainerDrawable2) {
                    ((SmoothContainerDrawable2) background).setCornerRadius(radiusState.cornerRadius);
                }
                ((HyperPopupWindow.ClipLayout) v.getParent()).setRadius(value);
                return;
        }
    }
}
