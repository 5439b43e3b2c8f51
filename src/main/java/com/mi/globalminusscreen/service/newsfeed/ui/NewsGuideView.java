/*
 * A RelativeLayout that inflates the status-change guide layout into itself when constructed. If
 * inflation throws, the error is logged and the view is left without that content instead of
 * failing construction. A listener can be attached through setNewsGuideListener, and a nested enum
 * names two guide cases.
 */
package com.mi.globalminusscreen.service.newsfeed.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

public class NewsGuideView extends RelativeLayout {

    /**
     * Public and assignable both directly and through the setter, so it may be null until one of
     * them runs.
     */
    public NewsGuideListener listener;

    public NewsGuideView(Context context) {
        this(context, null);
    }

    public NewsGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodRecorder.i(11977);
        // Any exception from inflation or lookup is caught here, so the constructor never
        // propagates it.
        try {
            LayoutInflater.from(context).inflate(R.layout.view_news_change_status_guide, this);
            TextView knowIt = findViewById(R.id.knowIt);
        } catch (Exception e) {
            Logger2.errorWithThrowable("NewsGuideView", "init: ", e);
        }
        MethodRecorder.o(11977);
    }

    public void setNewsGuideListener(NewsGuideListener listener) {
        MethodRecorder.i(11976);
        this.listener = listener;
        MethodRecorder.o(11976);
    }

    public interface NewsGuideListener {

    }

    /**
     * Two guide cases: moving into the info flow and resetting to the top.
     */
    public enum NewsGuideType {
        INTO_INFO_FLOW,
        RESET_TO_TOP;
    }
}
