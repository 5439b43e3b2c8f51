/*
 * ViewPager whose paging can be switched off through canScroll. When it is false, both touch entry
 * points return false without reaching ViewPager's own handling, so children and parents get the
 * gestures.
 */
package miui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager which can be disabled
 */
public class CustomViewPager extends ViewPager {
    /**
     * Public and mutable, so it can also be set directly without going through setCanScroll.
     */
    public boolean canScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // && short-circuits, so with canScroll false super never sees the event; an
            // IllegalArgumentException from ViewPager is printed and the event treated as not
            // intercepted.
            return getCanScroll() && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        try {
            // The same gate applies here: turning canScroll off mid-drag stops later events from
            // reaching ViewPager, and a thrown IllegalArgumentException yields false.
            return getCanScroll() && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
