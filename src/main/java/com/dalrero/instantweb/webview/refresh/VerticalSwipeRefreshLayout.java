/*
 * Wraps SwipeRefreshLayout as an IRefreshView, mapping refresh start and end onto setRefreshing,
 * and filters the pull gesture so that mostly horizontal drags pass through to the child view.
 */
package com.dalrero.instantweb.webview.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

//下拉刷新view
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout
    implements IRefreshView {
    /**
     * Running totals of absolute horizontal and vertical movement since the last ACTION_DOWN, plus
     * the previous pointer position.
     */
    private float xDistance, yDistance, xLast, yLast;
    private boolean enableInternalTouchEvent = true;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void viewRefresh() {
        setRefreshing(true);
    }

    @Override
    public void viewRefreshComplete() {
        setRefreshing(false);
    }

    @Override
    public void setEnablePullToRefresh(boolean enable) {
    }

    @Override
    public void destroy() {

    }

    @Override
    public void enableInternalDispatchEvent(boolean internal) {
        // Turning this off skips the horizontal filter in onInterceptTouchEvent and, through
        // setEnabled, also disables the refresh gesture itself.
        enableInternalTouchEvent = internal;
        setEnabled(internal);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableInternalTouchEvent) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // The totals add up the absolute size of each move, so back-and-forth motion
                // counts fully: moves of (5,2) then (3,4) give x=8 and y=6, so the drag is not
                // intercepted.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // 横向滑动距离更大时不拦截，交给子 view 处理
                if (xDistance > yDistance) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
