/*
 * Puts a FrameLayout back to its resting look when it leaves the window, so that reattaching it
 * after an animation was cut short does not show it shrunk or shifted.
 */
package com.mi.globalminusscreen.picker.feature.anim.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.ixnefen.block.core.MethodRecorder;

public class AnimatedFrameLayout extends FrameLayout {
    public AnimatedFrameLayout(@NonNull Context context) {
        super(context);
    }

    public AnimatedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDetachedFromWindow() {
        MethodRecorder.i(16770);
        super.onDetachedFromWindow();
        MethodRecorder.i(8165);
        // Reset any scale/translation left over from an unfinished animation
        if (getScaleX() < 1.0F || getScaleY() < 1.0F || getTranslationY() != 0.0F) {
            setScaleX(1.0F);
            setScaleY(1.0F);
            setTranslationY(0.0F);
        }
        MethodRecorder.o(8165);
        MethodRecorder.o(16770);
    }
}
