/*
 * A ConstraintLayout that hands every dispatched touch event to the Folme touch animation for
 * itself before normal dispatch. The whole container gets press feedback while its children still
 * receive the events.
 */
package com.mi.globalminusscreen.service.top.apprecommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.animation.Folme;

public class AdConstraintLayout extends ConstraintLayout {
    public AdConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public AdConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        MethodRecorder.i(14747);
        // The animation call runs first and any result is ignored. The return value comes only
        // from super, so which view handles the event stays as ConstraintLayout decides.
        Folme.useAt(this).touch().onMotionEvent(ev);
        boolean result = super.dispatchTouchEvent(ev);
        MethodRecorder.o(14747);
        return result;
    }
}
