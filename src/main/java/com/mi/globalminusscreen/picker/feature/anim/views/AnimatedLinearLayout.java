/*
 * Does the same detach-time reset as the FrameLayout variant, here for a LinearLayout: after the
 * superclass has handled detaching, scale and vertical translation go back to 1, 1 and 0.
 */
package com.mi.globalminusscreen.picker.feature.anim.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.miui.ixnefen.block.core.MethodRecorder;

public class AnimatedLinearLayout extends LinearLayout {

    public AnimatedLinearLayout(Context context) {
        super(context);
    }

    public AnimatedLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDetachedFromWindow() {
        MethodRecorder.i(16772);
        super.onDetachedFromWindow();
        MethodRecorder.i(8165);
        // Reset any scale/translation left over from an unfinished animation
        if (getScaleX() < 1.0F || getScaleY() < 1.0F || getTranslationY() != 0.0F) {
            setScaleX(1.0F);
            setScaleY(1.0F);
            setTranslationY(0.0F);
        }
        MethodRecorder.o(8165);
        MethodRecorder.o(16772);
    }
}
