/*
 * Reports soft-keyboard show and hide for an activity by watching how much of its window stays
 * visible. assistActivity creates a helper that hooks a global layout listener onto the first
 * child of the content frame. On each layout pass in the same orientation, it compares the visible
 * frame height with the root view height and calls the listener whenever the visible height has
 * changed. The view tree listener is what keeps the helper reachable.
 */
package com.dalrero.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

public class KeyboardVisibleHelper {

    /**
     * Starts at 0, so the first layout pass always reports either visible or hidden.
     */
    private int usableHeightPrevious;
    private View mChildOfContent;
    private int lastOrientation;
    private Activity mActivity;

    private Handler mHandler = new Handler();
    private KeyboardVisibleHelper(final Activity activity, KeyboardVisibleListener l) {
        mActivity = activity;
        // The activity must already have set its content view, since its first child is the view
        // that gets observed.
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        lastOrientation = getCurOrientation();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> handleGlobalLayout(
                KeyboardVisibleHelper.this, l));
    }



    public static void handleGlobalLayout(KeyboardVisibleHelper helper,KeyboardVisibleListener l){
        helper.onGlobalLayout(l);
    }
    public static void onDestroy() {
    }

    public static void assistActivity(Activity activity,KeyboardVisibleListener l) {
        new KeyboardVisibleHelper(activity,l);
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the window area not covered by system windows such as the keyboard.
        return (r.bottom - r.top);
    }

    private int getCurOrientation(){
        return mChildOfContent.getResources().getConfiguration().orientation;
    }

    private void onGlobalLayout(KeyboardVisibleListener listener) {
        // layout passes caused by an orientation change are not treated as keyboard changes
        int curOrientation = getCurOrientation();
        if (lastOrientation == curOrientation) {
            possiblyResizeChildOfContent(listener);
        }
        // Updated on every pass while usableHeightPrevious is not, so the first pass after a
        // rotation compares against the height from before it.
        lastOrientation = curOrientation;
    }

    private void possiblyResizeChildOfContent(KeyboardVisibleListener listener) {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            usableHeightPrevious = usableHeightNow;
            int heightDifference = mChildOfContent.getRootView().getHeight() - usableHeightNow;
            // In full screen, a gap over a quarter of the root height counts as a keyboard: root
            // 2000 and visible 1200 give 800 > 500. In multi-window mode, any gap over the
            // navigation bar height counts instead.
            if (heightDifference > (mChildOfContent.getRootView().getHeight() / 4) && !mActivity.isInMultiWindowMode()) {
                listener.onKeyboardVisible(heightDifference);
            } else if (heightDifference > SystemUtil.getNavigationBarHeight(mActivity) && mActivity.isInMultiWindowMode()) {
                listener.onKeyboardVisible(heightDifference);
            } else {
                listener.onKeyboardHide();
            }
        }
    }

    public interface KeyboardVisibleListener {
        void onKeyboardHide();

        void onKeyboardVisible(int height);
    }
}
