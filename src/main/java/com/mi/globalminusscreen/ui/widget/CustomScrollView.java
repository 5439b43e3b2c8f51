package com.mi.globalminusscreen.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * ScrollView that reports its scroll position to a listener on touch, and never auto-scrolls to a
 * child rectangle.
 */
public class CustomScrollView extends ScrollView {
    /**
     * Constructed with this view and created together with it, so it is ready before the first
     * touch.
     */
    public final ScrollHandler scrollHandler = new ScrollHandler(this);
    public OnScrollListener onScrollListener;
    public int lastScrollY;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Never scroll automatically to bring a child rectangle on screen
    @Override
    public final int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        MethodRecorder.i(11066);
        MethodRecorder.o(11066);
        return 0;
    }

    public interface OnScrollListener {
        /**
         * the function of the scrollview scroll changed
         *
         * @param scrollY the scrolled Y
         */
        float onScrollChanged(int scrollY);
    }

    /**
     * the function to set the scrollview scroll listener
     *
     * @param onScrollListener the scroll listener
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        MethodRecorder.i(11067);
        this.onScrollListener = onScrollListener;
        MethodRecorder.o(11067);
    }

    /**
     * the function to get the listener
     *
     * @return listener
     */
    public OnScrollListener getOnScrollListener() {
        MethodRecorder.i(11068);
        OnScrollListener listener = onScrollListener;
        MethodRecorder.o(11068);
        return listener;
    }

    /**
     * get the last recorded scroll position
     * @return Y position
     */
    public int getLastScrollY() {
        MethodRecorder.i(11069);
        int y = lastScrollY;
        MethodRecorder.o(11069);
        return y;
    }

    /**
     * set scroll position
     * @param lastScrollY Y coordinate
     */
    public void setLastScrollY(int lastScrollY) {
        // Does not scroll the view or notify the listener. It only overwrites the stored value.
        MethodRecorder.i(11070);
        this.lastScrollY = lastScrollY;
        MethodRecorder.o(11070);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        MethodRecorder.i(11071);
        // The position is sampled before super handles the event, so it reflects the scroll before
        // this event. The returned float is ignored.
        if (onScrollListener != null) {
            lastScrollY = getScrollY();
            onScrollListener.onScrollChanged(lastScrollY);
        }

        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP) {
            // Keep tracking the scroll position after the finger is lifted
            Message msg = scrollHandler.obtainMessage();
            // One message is posted 5 ms after each ACTION_UP. Other actions post nothing.
            scrollHandler.sendMessageDelayed(msg, 5);
        }

        boolean result = super.onTouchEvent(ev);
        MethodRecorder.o(11071);
        return result;
    }
}
