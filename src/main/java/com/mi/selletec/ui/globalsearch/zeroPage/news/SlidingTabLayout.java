package com.mi.selletec.ui.globalsearch.zeroPage.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

/**
 * The news card's channel tab strip: one title tab per pager page, bound to a ViewPager2. A tab
 * click moves the pager and tells the listener; the pager's callback (MultiPageChangeCallback kind 3) moves the
 * selection back, and the strip scrolls to keep the current tab in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private OnTabSelectListener listener;
    /** Read by TabAccessibilityDelegate kind 0: the bound pager, ViewPager first. */
    public ViewPager h;
    public ViewPager2 i;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /** The current tab, read by TabAccessibilityDelegate kind 1. */
    public int l;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager2 viewPager2, String[] titles) {
        // The callback is registered once per pager, so a rebind to the same pager adds none.
        if (this.i != viewPager2) {
            if (this.i != null && pageChangeCallback != null) {
                this.i.unregisterOnPageChangeCallback(pageChangeCallback);
            }
            pageChangeCallback = new androidx.viewpager2.adapter.MultiPageChangeCallback(this, 3);
            viewPager2.registerOnPageChangeCallback(pageChangeCallback);
        }
        this.i = viewPager2;
        tabsContainer.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int position = 0; position < titles.length; position++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[position]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int index = position;
            tab.setOnClickListener(v -> {
                if (this.i != null && this.i.getCurrentItem() != index) {
                    this.i.setCurrentItem(index);
                }
                if (listener != null) {
                    listener.onTabSelected(index);
                }
            });
            tab.setAccessibilityDelegate(new TabAccessibilityDelegate(this, position, 0));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabSelection(viewPager2.getCurrentItem());
    }

    /** Selects the tab only; the pager is moved by the caller. */
    public void setCurrentTab(int position) {
        updateTabSelection(position);
        scrollToTab(position, 0f);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollToTab(position, positionOffset);
    }

    public void updateTabSelection(int position) {
        this.l = position;
        for (int index = 0; index < tabsContainer.getChildCount(); index++) {
            View tab = tabsContainer.getChildAt(index);
            tab.setSelected(index == position);
            tab.setAlpha(index == position ? 1f : 0.5f);
        }
    }

    private void scrollToTab(int position, float positionOffset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int offset = (int) (positionOffset * tab.getWidth());
        // The current tab is kept in the strip's middle as the pager scrolls.
        scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
    }
}
