package com.mi.selletec.ui.drawer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The drawer's result area (finder_search_view). It holds the result list, the empty-result text
 * and the loading view, which the state controllers look up in it and show one at a time.
 */
public class FinderSearchView extends FrameLayout {

    public FinderSearchView(Context context) {
        this(context, null);
    }

    public FinderSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
