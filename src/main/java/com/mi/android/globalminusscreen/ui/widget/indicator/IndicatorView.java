package com.mi.android.globalminusscreen.ui.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import com.mi.android.globalminusscreen.ui.widget.indicator.base.BaseIndicatorView;

/**
 * The page indicator that the cards' layouts inflate (dynamic zone, app recommend cards).
 */
public class IndicatorView extends BaseIndicatorView {

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
