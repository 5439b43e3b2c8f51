package miui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout whose content can be pulled down from its top: the refresh header comes into view above
 * it, and a pull past the header's height starts a refresh that the listener handles and ends
 * with refreshComplete().
 */
public class EasyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadMore();
    }

    private static final long BACK_DURATION = 300L;

    private final int touchSlop;
    private View headerView;
    private OnRefreshListener onRefreshListener;
    private boolean enablePullToRefresh = true;
    private boolean fastScrollMode;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshHeadView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setEnablePullToRefresh(boolean enable) {
        enablePullToRefresh = enable;
    }

    /** In fast scroll mode the content jumps back at once when the refresh completes. */
    public void setFastScrollMode(boolean fastScrollMode) {
        this.fastScrollMode = fastScrollMode;
    }

    public void refreshComplete() {
        refreshing = false;
        moveTo(0f, !fastScrollMode);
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

    private int getHeaderHeight() {
        return headerView == null ? 0 : headerView.getHeight();
    }

    private void moveTo(float y, boolean animate) {
        offset = y;
        View content = getContentView();
        if (content != null) {
            if (animate) {
                content.animate().translationY(y).setDuration(BACK_DURATION).start();
            } else {
                content.setTranslationY(y);
            }
        }
        if (headerView != null) {
            float headerY = y - getHeaderHeight();
            if (animate) {
                headerView.animate().translationY(headerY).setDuration(BACK_DURATION).start();
            } else {
                headerView.setTranslationY(headerY);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView != null && !dragging && !refreshing) {
            headerView.setTranslationY(offset - getHeaderHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enablePullToRefresh || refreshing || headerView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContentView();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (atTop && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    downY = ev.getY();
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
                moveTo(Math.max(0f, (ev.getY() - downY) / 2f), false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int headerHeight = getHeaderHeight();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && headerHeight > 0 && offset >= headerHeight) {
                    refreshing = true;
                    moveTo(headerHeight, true);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefreshing();
                    }
                } else {
                    moveTo(0f, true);
                }
                return true;
            default:
                return true;
        }
    }
}
