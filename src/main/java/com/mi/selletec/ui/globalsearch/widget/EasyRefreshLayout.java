package com.mi.selletec.ui.globalsearch.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.TimerTask;

import app.finder.refresh.FlingScroller;
import app.finder.refresh.RefreshTask;
import app.newsfeed.ui.PullRefreshHeader;
import app.newsfeed.ui.RefreshRunnable;

/**
 * Pull-to-refresh layout of the search pages and the news feed. The refresh header sits above the
 * content; a pull past triggerOffset (the header's height), or scrollTask's automatic refresh,
 * enters state 1 and scrolls to that offset, and the first scroll step then runs the listener once
 * (DeferredAction kind 7). refreshComplete() scrolls back to 0, finishRefreshing() more slowly.
 */
public class EasyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        /** Pages that load more on their own override it; the layout only pulls to refresh. */
        default void onLoadMore() {
        }
    }

    public static int DEFAULT_VALUE;
    public static int REFRESH_FLAG;

    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Runnable scrollTask = new RefreshRunnable(this, 1);
    public OnRefreshListener refreshListener;
    public boolean useShortDuration;
    public boolean autoRefreshing;
    public boolean refreshing;
    public int state;
    public int triggerOffset;

    private final int touchSlop;
    private final FlingScroller flingScroller;
    private View headerView;
    private boolean enablePullToRefresh = true;
    private boolean loadingMore;
    private boolean dragging;
    private float lastY;
    private int offset;

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        flingScroller = new FlingScroller(this);
    }

    public static void setLoadingMore(EasyRefreshLayout layout, boolean loadingMore) {
        layout.loadingMore = loadingMore;
    }

    /** Runs when a header scroll settles: a pending refresh runs; back at 0 the layout is idle. */
    public static void onScrollerFinished(EasyRefreshLayout layout, boolean finished) {
        if (!finished) {
            return;
        }
        if (layout.refreshing && layout.offset > 0) {
            layout.refreshing = false;
            layout.changeState(2);
            if (layout.refreshListener != null) {
                layout.refreshListener.onRefresh();
            }
        } else if (layout.offset == 0) {
            layout.resetState();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshHeadView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setEnablePullToRefresh(boolean enable) {
        enablePullToRefresh = enable;
    }

    /** Fast scroll mode scrolls back in 100 ms instead of 250 (RefreshTask mode 0). */
    public void setFastScrollMode(boolean fastScrollMode) {
        useShortDuration = fastScrollMode;
    }

    public void refreshComplete() {
        uiHandler.post(new RefreshTask(this, 0));
    }

    /** Scrolls back to 0 over 800 ms (RefreshRunnable 0). */
    public void finishRefreshing() {
        uiHandler.post(new RefreshRunnable(this, 0));
    }

    /** State 1 starts a refresh, as a pull past triggerOffset does; the header shows it. */
    public void changeState(int state) {
        this.state = state;
        if (state == 1) {
            refreshing = true;
        }
        if (headerView instanceof PullRefreshHeader) {
            if (state == 1) {
                ((PullRefreshHeader) headerView).showSourceText();
            } else if (state == 0) {
                ((PullRefreshHeader) headerView).resetSourceText();
            }
        }
    }

    /** Scrolls the header from the current offset to the given one; FlingScroller posts the steps. */
    public void startScroll(int to, int duration) {
        final FlingScroller fling = flingScroller;
        fling.cancelScroll();
        fling.scroller.startScroll(0, 0, 0, to - offset, duration);
        fling.scrollTask = new TimerTask() {
            @Override
            public void run() {
                fling.run();
            }
        };
        fling.timer.schedule(fling.scrollTask, 0, 16);
    }

    /** Moves the header and the content down by delta pixels (up when negative). */
    public void setHeaderOffset(int delta) {
        offset = Math.max(0, offset + delta);
        applyOffset();
    }

    public void resetState() {
        changeState(0);
        autoRefreshing = false;
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(child == headerView ? offset - headerView.getHeight() : offset);
        }
    }

    private View getContentView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView != null) {
            triggerOffset = headerView.getHeight();
            applyOffset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enablePullToRefresh || refreshing || headerView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContentView();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (atTop && ev.getY() - lastY > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's travel, so the pull feels resisted.
                setHeaderOffset((int) ((ev.getY() - lastY) / 2f));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && triggerOffset > 0 && offset > triggerOffset) {
                    changeState(1);
                    startScroll(triggerOffset, 250);
                } else {
                    startScroll(0, 250);
                }
                return true;
            default:
                return true;
        }
    }
}
