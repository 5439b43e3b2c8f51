package com.mi.globalminusscreen.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.ixnefen.block.core.MethodRecorder;

public class InterceptShadowLayout extends ShadowLayout {

    private int mLongClickTimeGap = ViewConfiguration.getLongPressTimeout();
    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private long mDownTime = 0L;
    private float mDownX = 0, mDownY = 0;
    private boolean isCanInvokeLongClick = false;

    public InterceptShadowLayout(@NonNull Context context) {
        this(context, null);
    }

    public InterceptShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true for every event, including DOWN, sends the whole gesture to onTouchEvent
     * here. Children never receive touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MethodRecorder.i(15993);
        //disable child click
        MethodRecorder.o(15993);
        return true;
    }

    /**
     * A long click fires on UP when the last MOVE stayed within touch slop on both axes and the
     * press lasted at least the long-press timeout. Every other event still reaches super, so normal
     * press and click handling keeps running; after a long click super gets a cancel in place of UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodRecorder.i(15994);
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownTime = SystemClock.uptimeMillis();
                isCanInvokeLongClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                isCanInvokeLongClick =
                        Math.abs(event.getX() - mDownX) <= mTouchSlop &&
                                Math.abs(event.getY() - mDownY) <= mTouchSlop;
                break;
            case MotionEvent.ACTION_UP:
                if (isCanInvokeLongClick &&
                        SystemClock.uptimeMillis() - mDownTime >= mLongClickTimeGap) {
                    performLongClick();
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    MethodRecorder.o(15994);
                    return true;
                }
                break;
            default:
                break;
        }
        boolean onTouchEvent = super.onTouchEvent(event);
        MethodRecorder.o(15994);
        return onTouchEvent;
    }
}
