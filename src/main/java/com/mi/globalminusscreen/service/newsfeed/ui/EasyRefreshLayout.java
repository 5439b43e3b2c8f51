package com.mi.globalminusscreen.service.newsfeed.ui;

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
import app.newsfeed.ui.PullRefreshHeader;
import app.newsfeed.ui.RefreshRunnable;

/**
 * Pull-to-refresh layout of the news feed. The refresh header sits above the content; a pull past
 * refreshOffset (the header's height) enters state 1 and scrolls to that offset, and once that
 * scroll settles (FlingScroller's settle task, onScrollerFinished) the listener runs and the state
 * becomes 2. finishRefreshing() scrolls back to 0 (RefreshRunnable 0), which ends in state 0.
 * scrollTask starts an automatic refresh (RefreshRunnable 1).
 */
public class EasyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public static int REFRESH_FLAG;

    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Handler handler = uiHandler;
    public final Runnable scrollTask = new RefreshRunnable(this, 1);
    public OnRefreshListener refreshListener;
    /** 0 idle, 1 scrolling to the refresh offset, 2 refreshing. */
    public int refreshState;
    public int refreshOffset;
    public boolean isAutoRefresh;

    private final int touchSlop;
    private final FlingScroller flingScroller;
    private View headerView;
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

    /** Runs when a scroll of the header has settled. */
    public static void onScrollerFinished(EasyRefreshLayout layout, boolean finished) {
        if (!finished) {
            return;
        }
        if (layout.refreshState == 1 && layout.offset > 0) {
            layout.changeState(2);
            if (layout.refreshListener != null) {
                layout.refreshListener.onRefresh();
            }
        } else if (layout.refreshState != 0 && layout.offset == 0) {
            layout.changeState(0);
            layout.isAutoRefresh = false;
        }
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

    public void changeState(int state) {
        refreshState = state;
        if (headerView instanceof PullRefreshHeader) {
            if (state == 1) {
                ((PullRefreshHeader) headerView).showSourceText();
            } else if (state == 0) {
                ((PullRefreshHeader) headerView).resetSourceText();
            }
        }
    }

    public void finishRefreshing() {
        uiHandler.post(new RefreshRunnable(this, 0));
    }

    /** Scrolls the header from the current offset to the given one; FlingScroller posts the steps. */
    public void scrollToOffset(int to, int duration) {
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
            refreshOffset = headerView.getHeight();
            applyOffset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshState != 0 || headerView == null) {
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
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && refreshOffset > 0 && offset > refreshOffset) {
                    changeState(1);
                    scrollToOffset(refreshOffset, 250);
                } else {
                    scrollToOffset(0, 250);
                }
                return true;
            default:
                return true;
        }
    }
}
