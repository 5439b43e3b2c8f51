/*
 * Gives ShadowLayout the same detach-time reset as the other animated layouts, so a view pulled
 * out mid-animation returns to scale 1 with no vertical offset.
 */
package com.mi.globalminusscreen.picker.feature.anim.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mi.globalminusscreen.views.ShadowLayout;
import com.miui.ixnefen.block.core.MethodRecorder;

public class AnimatedShadowLayout extends ShadowLayout {

    public AnimatedShadowLayout(@NonNull Context context) {
        super(context);
    }

    public AnimatedShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onDetachedFromWindow() {
        MethodRecorder.i(16771);
        super.onDetachedFromWindow();
        MethodRecorder.i(8165);
        // Reset any scale/translation left over from an unfinished animation
        if (getScaleX() < 1.0F || getScaleY() < 1.0F || getTranslationY() != 0.0F) {
            setScaleX(1.0F);
            setScaleY(1.0F);
            setTranslationY(0.0F);
        }
        MethodRecorder.o(8165);
        MethodRecorder.o(16771);
    }
}
