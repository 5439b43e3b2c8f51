/*
 * A RelativeLayout that passes every touch to a TouchClickDetector. When the detector reports a
 * click back through onClickDetected, it reports a click for the item given to setInfos through
 * AdStatReporter. Clicks count only after setHasLoadedAd(true), and a report needs a non-null
 * item. The flag and item are plain fields that callers set before or while the view is shown.
 */
package com.mi.globalminusscreen.service.top.apprecommend.view;

import app.recommendutils.RecommendUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mi.globalminusscreen.homepage.utils.ClickDetector;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;
import com.miui.ixnefen.block.core.MethodRecorder;

import logging.WidgetLog;

import mi.AdStatReporter;

import app.dispatch5.TouchClickDetector;

public class AdRelativeLayoutParent extends RelativeLayout implements ClickDetector.OnClickDetectListener {
    public final TouchClickDetector clickDetector;
    public boolean hasLoadedAd;
    public AppRecommendMultiItem multiItem;

    public AdRelativeLayoutParent(Context context) {
        this(context, null);
    }

    public AdRelativeLayoutParent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdRelativeLayoutParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The detector is created first and then given this view as its listener. That is how
        // onClickDetected receives the detector's callbacks.
        this.clickDetector = new TouchClickDetector(context);
        MethodRecorder.i(17472);
        this.clickDetector.listener = this;
        MethodRecorder.o(17472);
    }


    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        MethodRecorder.i(14743);
        // The detector sees each event before the children do, even events a child later consumes.
        // The returned result is unchanged from super.
        this.clickDetector.handleTouch(ev);
        boolean result = super.dispatchTouchEvent(ev);
        MethodRecorder.o(14743);
        return result;
    }

    @Override
    public final void onClickDetected() {
        MethodRecorder.i(14744);
        // Clicks detected while hasLoadedAd is false are dropped without logging.
        if (hasLoadedAd) {
            RecommendUtils.getInstance(getContext());
            AppRecommendMultiItem item = this.multiItem;
            MethodRecorder.i(14861);
            WidgetLog.debug("RecommendUtils", "trackClick");
            // A missing item is only logged, and no click report is sent.
            if (item == null) {
                WidgetLog.debug("RecommendUtils", "trackClick mAppRecommendMultiItem == null");
                MethodRecorder.o(14861);
            } else {
                // Tracking info is built from the current item at click time, so calling setInfos
                // again redirects later reports.
                AdStatReporter.reportClick(AdStatReporter.getTrackInfo(item));
                MethodRecorder.o(14861);
            }
        }
        MethodRecorder.o(14744);
    }

    public void setHasLoadedAd(boolean hasLoadedAd) {
        MethodRecorder.i(14745);
        this.hasLoadedAd = hasLoadedAd;
        MethodRecorder.o(14745);
    }

    public void setInfos(AppRecommendMultiItem appRecommendMultiItem) {
        MethodRecorder.i(14746);
        this.multiItem = appRecommendMultiItem;
        MethodRecorder.o(14746);
    }
}
