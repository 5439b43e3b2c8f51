/*
 * Turns an integer ad position code and optional dp offsets into FrameLayout params for a
 * wrap-content banner. buildLayoutParams maps the code to a gravity through getGravity, reads the
 * display cutout's safe insets through getSafeInsets, and uses them as margins so the banner stays
 * clear of the cutout. For the custom code -1 the offsets are converted to pixels with the system
 * density and raised to at least the left and top insets. A missing window, root insets or cutout
 * gives all-zero insets.
 */
package com.xiaomi.miglobaladsdk.bannerad;

import android.app.Activity;
import android.content.res.Resources;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class BannerPositioner {

    /**
     * Only codes -1 through 6 are accepted; any other value throws IllegalArgumentException, which
     * propagates out of buildLayoutParams.
     */
    private static int getGravity(int adPosition) {
        switch (adPosition) {
            // -1 is a custom position given by dp offsets, placed from the top left corner
            case -1:
            case 2:
                return Gravity.TOP | Gravity.LEFT;
            case 0:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 3:
                return Gravity.TOP | Gravity.RIGHT;
            case 4:
                return Gravity.BOTTOM | Gravity.LEFT;
            case 1:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case 5:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case 6:
                return Gravity.CENTER;
            default:
                throw new IllegalArgumentException("Attempted to position ad with invalid ad position.");
        }
    }

    public static FrameLayout.LayoutParams buildLayoutParams(Activity activity, int adPosition, int offsetDpX, int offsetDpY) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = BannerPositioner.getGravity(adPosition);

        BannerPositioner.SafeInsets insets = getSafeInsets(activity);

        int safeLeftInset = insets.left;
        int safeTopInset = insets.top;

        // Bottom and right margins are set for every position, so bottom-aligned banners are
        // lifted above a bottom cutout.
        layoutParams.bottomMargin = insets.bottom;
        layoutParams.rightMargin = insets.right;

        if (adPosition == -1) {
            // custom position: offsets are kept clear of the display cutout
            int offsetPxX = (int) dpToPx((float) offsetDpX);
            // Offsets are a floor-clamped minimum, e.g. 10 dp at density 2.0 is 20 px, and with an
            // 80 px left inset the margin becomes 80.
            if (offsetPxX < safeLeftInset) {
                offsetPxX = safeLeftInset;
            }

            int offsetPxY = (int) dpToPx((float) offsetDpY);
            if (offsetPxY < safeTopInset) {
                offsetPxY = safeTopInset;
            }

            layoutParams.leftMargin = offsetPxX;
            layoutParams.topMargin = offsetPxY;
        } else {
            // Bottom codes 1, 4, 5 and center 6 keep topMargin at zero, because only bottomMargin
            // matters for bottom gravity.
            layoutParams.leftMargin = safeLeftInset;

            // top center, top left and top right positions
            if (adPosition == 0
                    || adPosition == 2
                    || adPosition == 3) {
                layoutParams.topMargin = safeTopInset;
            }
        }

        return layoutParams;
    }

    /**
     * Returns zeros when the window, root insets or cutout is null, for instance before the decor
     * view is attached or on a screen without a cutout.
     */
    private static BannerPositioner.SafeInsets getSafeInsets(Activity activity) {
        BannerPositioner.SafeInsets safeInsets = new BannerPositioner.SafeInsets();
        Window window = activity.getWindow();
        if (window == null) {
            return safeInsets;
        } else {
            View decorView = window.getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
                return safeInsets;
            } else {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout == null) {
                    return safeInsets;
                } else {
                    safeInsets.top = displayCutout.getSafeInsetTop();
                    safeInsets.left = displayCutout.getSafeInsetLeft();
                    safeInsets.bottom = displayCutout.getSafeInsetBottom();
                    safeInsets.right = displayCutout.getSafeInsetRight();
                    return safeInsets;
                }
            }
        }
    }


    /**
     * Pixel insets filled by getSafeInsets; the private constructor means only this class creates
     * them.
     */
    public static class SafeInsets {
        public int top;
        public int bottom;
        public int left;
        public int right;

        private SafeInsets() {
            this.top = 0;
            this.bottom = 0;
            this.left = 0;
            this.right = 0;
        }
    }

    /**
     * Uses the system display density rather than the activity's; e.g. 50 dp at density 2.75 gives
     * 137.5, which buildLayoutParams truncates to 137 px.
     */
    public static float dpToPx(float dp) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return dp * scale;
    }
}
