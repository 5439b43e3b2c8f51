/*
 * Shows a search card whose layout and container background are news-specific, and otherwise
 * behaves as the inherited SearchCardView. All three constructors chain to the three-argument one,
 * and initViews runs only after inflation has finished, so the child views exist by then.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.top.display.view.SearchCardView;

public class NewsSearchCardView extends SearchCardView {

    public NewsSearchCardView(@NonNull Context context) {
        this(context, null);
    }

    public NewsSearchCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsSearchCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // Returned instead of the superclass's layout id.
        return R.layout.pa_news_search_card;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public final void setSearchCardContainerBackground() {
        // The superclass runs first so that the news drawable set next replaces whatever
        // background it applied.
        super.setSearchCardContainerBackground();
        // With no context, the background left by super.setSearchCardContainerBackground() is kept.
        if (getContext() != null) {
            containerView.setBackground(getContext().getDrawable(R.drawable.pa_ba_search_card_news));
        }
    }
}
