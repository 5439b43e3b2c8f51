// Stand-in for the Columbus ad SDK's ad view visibility check: whether a shown view has at least
// the given share (0 to 1) of its area on screen.
package com.zeus.gmc.sdk.mobileads.columbus.internal.utils;

import android.graphics.Rect;
import android.view.View;

public final class ViewVisibilityChecker {
    private ViewVisibilityChecker() {
    }

    public static boolean isVisible(View view, float percent) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long visibleArea = (long) rect.width() * rect.height();
        long totalArea = (long) view.getWidth() * view.getHeight();
        return visibleArea >= percent * totalArea;
    }
}
