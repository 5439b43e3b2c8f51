/*
 * A container that decides, within each touch gesture, whether its parent may intercept touches.
 * The ViewPager2 given to setViewPager keeps the gesture except when dragging past the first
 * page's top or the last page's bottom. Until setViewPager is called, or while canScroll is false,
 * events pass through unchanged. The container never consumes events itself; it only toggles the
 * parent's intercept permission and then dispatches normally.
 */
package com.mi.globalminusscreen.service.top.apprecommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.miui.ixnefen.block.core.MethodRecorder;

public class ViewPager2ConstraintLayoutContainer extends ConstraintLayout {

    public ViewPager2 viewPager;
    /**
     * Defaults to true, so the edge logic is active as soon as a pager is set.
     */
    public boolean canScroll = true;
    public float touchStartY;

    public ViewPager2ConstraintLayoutContainer(@NonNull Context context) {
        super(context);
    }

    public ViewPager2ConstraintLayoutContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPager2ConstraintLayoutContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        MethodRecorder.i(14740);
        boolean superDispatch;
        if (viewPager == null || !canScroll) {
            superDispatch = super.dispatchTouchEvent(ev);
            MethodRecorder.o(14740);
            return superDispatch;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start Y and blocks parent interception at gesture start. The pager
                // then gets the first move events.
                touchStartY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:

                // dy is measured from the down position. For example, a down at y 100 and a move
                // to y 140 give dy 40, which means the finger moved downward.
                float dy = ev.getY() - touchStartY;

                // On the first item, with the pager's first child at top 0 and a downward drag,
                // the parent is allowed to take over. With dy 40 from the example above,
                // interception is released.
                if (viewPager.getCurrentItem() == 0 &&
                        viewPager.getChildAt(0).getTop() == 0 &&
                        dy > 0
                ) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // The null-adapter check guards the item-count lookup. On the last item, with
                    // the last child's bottom flush with the pager height and an upward drag (dy
                    // below 0), the parent may intercept.
                    if (viewPager.getAdapter() != null &&
                            viewPager.getCurrentItem() ==
                                    viewPager.getAdapter().getItemCount() - 1 &&
                            viewPager.getChildAt(viewPager.getChildCount() - 1).getBottom() ==
                                    viewPager.getHeight() &&
                            dy < 0) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        // Any other move keeps interception blocked, so the pager continues to own
                        // the gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                }

                break;

            case MotionEvent.ACTION_UP:
                // UP and CANCEL both release the block, so the parent starts the next gesture free
                // to intercept.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The edge logic always runs before normal dispatch, so the parent's intercept flag is
        // already updated when the event reaches children.
        superDispatch = super.dispatchTouchEvent(ev);
        MethodRecorder.o(14740);
        return superDispatch;
    }


    public void setCanScroll(boolean canScroll) {
        MethodRecorder.i(14741);
        this.canScroll = canScroll;
        MethodRecorder.o(14741);
    }

    public void setViewPager(ViewPager2 mViewPager) {
        MethodRecorder.i(14742);
        this.viewPager = mViewPager;
        MethodRecorder.o(14742);
    }
}
