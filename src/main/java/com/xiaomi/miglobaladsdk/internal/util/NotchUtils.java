/*
 * Computes FrameLayout.LayoutParams for placing an ad view. createLayoutParams maps a position
 * code to a gravity with toGravity, then reads the window's display-cutout safe insets with
 * getSafeInsets and turns them into margins. All insets are zero when the window, root insets or
 * cutout are absent. Position -1 uses caller coordinates in dp, each raised to at least the
 * matching inset; other positions use the insets directly, with a top margin only for the
 * top-aligned codes.
 */
package com.xiaomi.miglobaladsdk.internal.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public abstract class NotchUtils {
    // Density-independent (dp) to Pixels converter.
    public static float dpToPx(float dp) {
        // Uses the system display density, not the activity's resources: at density 2.75, 16 dp
        // gives 44.0 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Converts an ad position into Android layout gravity constants.
     */
    private static int toGravity(int adPosition) {
        // Valid codes are -1 to 6; any other value throws IllegalArgumentException, which
        // propagates out of createLayoutParams.
        switch (adPosition) {
            // Caller-specified position
            case -1:
                return Gravity.LEFT | Gravity.TOP;

            case 0:
                return Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            case 2:
                return Gravity.LEFT | Gravity.TOP;
            case 3:
                return Gravity.RIGHT | Gravity.TOP;
            case 1:
                return Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            case 4:
                return Gravity.LEFT | Gravity.BOTTOM;
            case 5:
                return Gravity.RIGHT | Gravity.BOTTOM;
            case 6:
                return Gravity.CENTER;
            default:
                throw new IllegalArgumentException("Attempted to position ad with invalid ad position.");
        }
    }

    public static FrameLayout.LayoutParams createLayoutParams(Activity contet, int adPosition, int x, int y) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity is resolved first, so an invalid position throws before any insets are read.
        layoutParams.gravity = toGravity(adPosition);
        NotchUtils.Insets2 insets = getSafeInsets(contet);
        int leftSpace = insets.left;
        int topSpace = insets.top;
        // Bottom and right margins are set to the insets for every position, whatever its gravity.
        layoutParams.bottomMargin = insets.bottom;
        layoutParams.rightMargin = insets.right;
            /*
             * 只有 TOP_LEFT 有x，y坐标，需要单独考虑刘海屏位于左侧的情况。
             */
        if (adPosition == -1) {
            // The int cast truncates: x = 10 dp at density 2.75 gives 27.5, then 27 px, which
            // becomes 80 if the left inset is 80.
            int originalX = (int) NotchUtils.dpToPx(x);
            int originalY = (int) NotchUtils.dpToPx(y);
            if (originalX < leftSpace) {
                originalX = leftSpace;
            }
            if (originalY < topSpace) {
                originalY = topSpace;
            }
            layoutParams.leftMargin = originalX;
            layoutParams.topMargin  = originalY;
        } else {
            // For codes 1, 4, 5 and 6, topMargin keeps its default of 0 because those gravities
            // are not top-aligned.
            layoutParams.leftMargin = leftSpace;
            switch (adPosition) {
                case 0: // 中上
                case 2: // 左上
                case 3: // 右上
                    layoutParams.topMargin = topSpace;
                    break;
            }
        }
        return layoutParams;
    }


    /**
     * getRootWindowInsets returns null while the decor view is not attached, and then all four
     * insets stay 0.
     */
    private static NotchUtils.Insets2 getSafeInsets(Activity context) {
        NotchUtils.Insets2 insets = new NotchUtils.Insets2();

        int topInset = 0;
        int bottomInset = 0;
        int leftInset = 0;
        int rightInset = 0;
        final Window window = context.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
            if (rootWindowInsets != null) {
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    topInset = displayCutout.getSafeInsetTop();
                    leftInset = displayCutout.getSafeInsetLeft();
                    bottomInset = displayCutout.getSafeInsetBottom();
                    rightInset = displayCutout.getSafeInsetRight();
                }
            }
        }
        insets.top = topInset;
        insets.left = leftInset;
        insets.bottom = bottomInset;
        insets.right = rightInset;

        return insets;
    }

    /**
     * Plain inset values in pixels; the constructor is private, so only NotchUtils creates
     * instances.
     */
    public static class Insets2 {
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;

        private Insets2() {}
    }
}
