/*
 * An image view that clips its drawing to a rounded rectangle and runs the Folme touch animation
 * on touch events. A failure in the animation never stops normal touch handling.
 */
package com.mi.globalminusscreen.service.top.apprecommend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import com.mi.globalminusscreen.R;

import com.miui.ixnefen.block.core.MethodRecorder;

import logging.WidgetLog;

import miuix.animation.Folme;

public class AdImageView extends AppCompatImageView {

    public AdImageView(Context context) {
        this(context, null);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onDraw(Canvas canvas) { // 圆角图片
        MethodRecorder.i(14748);
        // The corner radius is read in pixels from dimen_12 on every draw. It is used for both the
        // x and y radius.
        int r = getResources().getDimensionPixelOffset(R.dimen.dimen_12);
        // 生成带圆角的path
        Path path = new Path();
        // The rectangle spans the full view bounds, from 0,0 to width,height, so padding is inside
        // the clipped area.
        path.addRoundRect(0f, 0f,
                (float) getWidth(), (float) getHeight(),
                r, r,
                Path.Direction.CW);
        // The clip has to be set before super.onDraw, otherwise the image would be drawn with
        // square corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
        MethodRecorder.o(14748);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        MethodRecorder.i(14749);
        // Any Throwable from the animation is caught and logged only when debug logging is on. The
        // event still reaches super.onTouchEvent, and its result is returned.
        try {
            Folme.useAt(this).touch().onMotionEventEx(this, ev);
        } catch (Throwable e) {
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug("AdImageView","folme on catch, message :" + e.getMessage());
            }
        }
        boolean result = super.onTouchEvent(ev);
        MethodRecorder.o(14749);
        return result;
    }
}
