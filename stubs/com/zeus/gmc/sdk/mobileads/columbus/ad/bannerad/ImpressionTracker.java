// Stand-in for the Columbus ad SDK's banner impression tracker: reports one impression once the
// tracking view is drawn on screen at least at the given size (Integer.MIN_VALUE, the banner's
// default, sets no minimum). The SDK's exposure time and viewability ratio rules are not rebuilt.
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class ImpressionTracker implements ViewTreeObserver.OnPreDrawListener {
    private final View trackingView;
    private final int minWidth;
    private final int minHeight;
    private ImpressionListener listener;

    public ImpressionTracker(Context context, View clickableView, View trackingView, int minWidth, int minHeight) {
        this.trackingView = trackingView;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    public void start(ImpressionListener listener) {
        this.listener = listener;
        trackingView.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        Rect visible = new Rect();
        if (listener != null && trackingView.isShown() && trackingView.getGlobalVisibleRect(visible)
                && visible.width() >= minWidth && visible.height() >= minHeight) {
            ImpressionListener reported = listener;
            destroy();
            reported.onImpression();
        }
        return true;
    }

    public void destroy() {
        listener = null;
        ViewTreeObserver observer = trackingView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
    }

    public interface ImpressionListener {
        void onImpression();
    }
}
