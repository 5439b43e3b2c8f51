/*
 * Wraps one WidgetCard child, taken in addView, and forwards lifecycle, visibility, exposure and
 * query calls to it while mirroring most of them to a tracking delegate. Every touch passes
 * through a click detector before normal dispatch. Inside the widget, the first list, grid or
 * stack found gets listeners that decide when the parent may intercept a drag and that report item
 * clicks. When a loading placeholder is replaced, a 10-second check asks the widget's provider to
 * update if no remote views have arrived. For one provider class, a countdown is started and
 * stopped with visibility and resume or pause.
 */
package com.mi.globalminusscreen.core.view;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.StackView;

import androidx.annotation.NonNull;

import app.dependency.DorbeToManager;
import app.dispatch5.TouchClickDetector;
import app.ecommerce.ZenteNexUtils;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.widget.card.WidgetCard;
import app.widget.card.WidgetEvent;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.homepage.stack.StackHostView;
import com.mi.globalminusscreen.homepage.utils.ClickDetector;
import com.mi.globalminusscreen.service.track.WidgetCardTrackDelegate;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;

import java.util.concurrent.CountDownLatch;

public class WidgetCardView extends BaseWidgetCardView implements ClickDetector.OnClickDetectListener {
    private static final String TAG = WidgetCardView.class.getSimpleName();

    /**
     * Holds the last WidgetCard child added and stays null until then; most getters return a fixed
     * default while it is null.
     */
    private WidgetCard mHostView;

    /**
     * Holds the scrollable view that already has listeners, so that hooking again after an update
     * skips the same instance.
     */
    private View mCanScrollWidgetView;
    private WidgetCardTrackDelegate mCardTrackDelegate;

    /**
     * Set in addView from the provider class name, and the only gate for starting and ending the
     * countdown.
     */
    private boolean mIsSummerGameWidget = false;

    protected TouchClickDetector mClickDetector;
    /**
     * Holds the Y position of ACTION_DOWN in the hooked list, which ACTION_MOVE uses to get the
     * drag direction.
     */
    private float startY;

    private ClickDetector.OnClickDetectListener mOnClickDetectListener;

    private final long REMOTE_VIEWS_TIMEOUT_MS = 10000L;

    /**
     * Kept in one field so removeCallbacks can find the same Runnable that postDelayed queued; a
     * new lambda on each call would not match.
     */
    private Runnable mRemoteViewsTimeoutChecker = this::checkRemoteViewsTimeout;

    public WidgetCardView(@NonNull Context context) {
        super(context);

        mClickDetector = new TouchClickDetector(context);
        // Clicks the detector finds in dispatchTouchEvent come back to onClickDetected through
        // this listener.
        mClickDetector.listener = this;
        mCardTrackDelegate = new WidgetCardTrackDelegate(this);
    }

    public static WidgetCardView createWidgetCardView(@NonNull Context context) {
        if (DeviceUtils2.isMiuiCustomUi()) {
            return new MiuiWidgetCardView(context);
        }
        return new WidgetCardView(context);
    }

    /**
     * Static accessor that lets StackViewTouchListener reach the delegate.
     */
    public static WidgetCardTrackDelegate cardTrackDelegateOf(WidgetCardView view) {
        return view.mCardTrackDelegate;
    }

    public void replaceLoading(View loadingPlace, ItemInfo info, CountDownLatch countDownLatch) {
        // The replacement runs later on the view's message queue, so the latch is counted down
        // only when the posted task actually runs.
        post(() -> replaceLoadingTask(loadingPlace, info, countDownLatch));
    }

    private void replaceLoadingTask(View loadingPlace, ItemInfo info,
            CountDownLatch countDownLatch) {
        // The latch lets a waiting thread count finished replacements, for example a latch of 3
        // reaching 0 after three cards.
        replaceChild(loadingPlace, info, false, null);
        if (countDownLatch != null) {
            countDownLatch.countDown();
            Logger2.info(TAG, "replace count:" + countDownLatch.getCount() + " item info " + getItemInfo());
        }
        // Removing before posting keeps a single pending check, and each replacement restarts the
        // full 10 s window.
        removeCallbacks(mRemoteViewsTimeoutChecker);
        postDelayed(mRemoteViewsTimeoutChecker, REMOTE_VIEWS_TIMEOUT_MS);

        // While the loading holder was the host, onVisible and onValidExposure returned early, so
        // the current state is replayed with reportTrack false to reach the new host and tracker.
        if (isVisible) {
            onVisible(false);
        }

        if (isValidExposure) {
            onValidExposure(false);
        }
    }

    /**
     * Only WidgetHostView hosts are checked, and the title is logged whether or not an update was
     * requested; any exception is logged rather than thrown from the posted callback.
     */
    private void checkRemoteViewsTimeout() {
        try {
            if (mHostView instanceof WidgetHostView) {
                WidgetHostView widgetHostView = (WidgetHostView) mHostView;
                if (!widgetHostView.isRemoteViewUpdated()) {
                    Logger2.warn(TAG, "mRemoteViewsTimeoutChecker timeout, request update");
                    requestWidgetUpdate();
                }
                Logger2.warn(TAG, "mRemoteViewsTimeoutChecker " + " " + widgetHostView.getItemInfo().title);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "mRemoteViewsTimeoutChecker", e);
        }
    }

    /**
     * Asks the widget provider to send its remote views again.
     */
    private void requestWidgetUpdate() {
        try {
            ItemInfo itemInfo = getItemInfo();
            // Only app widget items carry a provider; other items leave with nothing sent.
            if (!(itemInfo instanceof AppWidgetItemInfo)) {
                return;
            }
            ComponentName provider = ((AppWidgetItemInfo) itemInfo).provider;
            // Gets every id bound to that provider in this context, not just this card's id, and
            // the broadcast carries all of them.
            int[] appWidgetIds = AppWidgetManager.getInstance(getContext()).getAppWidgetIds(provider);
            // A null or empty id array only logs a warning.
            if (appWidgetIds != null && appWidgetIds.length >= 1) {
                Logger2.info(TAG, "requestWidgetUpdate: " + provider.getClassName());
                Intent intent = new Intent("miui.appwidget.action.APPWIDGET_UPDATE");
                // The broadcast is made explicit by naming the provider component, with the ids
                // under the "appWidgetIds" extra.
                intent.setComponent(provider);
                intent.putExtra("appWidgetIds", appWidgetIds);
                getContext().sendBroadcast(intent);
                return;
            }
            Logger2.warn(TAG, "requestWidgetUpdate: return" + provider.getClassName());
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "requestWidgetUpdate", e);
        }
    }

    /**
     * Do not intercept touch event even if scrolled, let children intercept.
     */
    public void hookCanScrollWidget() {
        if (mHostView != null) {
            hookCanScrollWidget((View) mHostView);
        } else {
            // A new Throwable is logged only to record the calling stack.
            Logger2.warnWithThrowable(TAG, "hookCanScrollWidget: host view is null!", new Throwable());
        }
    }

    /**
     * Do not intercept touch event even if scrolled, let children intercept.
     */
    private void hookCanScrollWidget(View widgetView) {
        ItemInfo itemInfo = getItemInfo();
        // Only items flagged canScroll are searched, so other widgets keep the card's default
        // touch handling.
        if (itemInfo instanceof AppWidgetItemInfo && ((AppWidgetItemInfo) itemInfo).canScroll) {
            View canScrollWidgetView = findCanScrollView(widgetView);
            // A rebuilt layout gives a new list instance, which gets fresh listeners, while the
            // same instance is skipped.
            if (canScrollWidgetView != null && canScrollWidgetView != mCanScrollWidgetView) {
                LogAndPrefShortcuts.v(new StringBuilder("hookScrollableWidget: itemInfo -> "), itemInfo.title, TAG);
                mCanScrollWidgetView = canScrollWidgetView;
                Logger2.debug(TAG, "hookScrollableWidget: canScrollView -> " + mCanScrollWidgetView);
                setListenerForCanScrollView(mCanScrollWidgetView);
            } else {
                Logger2.debug(TAG, "scroll view not changes.");
            }
        }
    }

    /**
     * Searches depth first in child order and returns the outermost list, stack or grid found
     * first; null input or no match returns null.
     */
    private View findCanScrollView(View widgetView) {
        if (widgetView instanceof ListView
                || widgetView instanceof StackView
                || widgetView instanceof GridView) {
            return widgetView;
        } else if (widgetView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) widgetView;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = findCanScrollView(viewGroup.getChildAt(i));
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    private void setListenerForCanScrollView(View canScrollView) {
        // Both are AbsListView subclasses, so one cast covers them; StackView is not, so it gets
        // its own listener below.
        if (canScrollView instanceof ListView || canScrollView instanceof GridView) {
            AbsListView absListView = (AbsListView) canScrollView;
            absListView.setOnTouchListener((view, event) -> handleCanScrollTouch(absListView, view, event));
            absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                            // One item click is reported each time scrolling settles to idle.
                            getCardTrackDelegate().reportItemClick();
                            break;
                        }
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        } else if (canScrollView instanceof StackView) {
            StackView stackView = (StackView) canScrollView;
            stackView.setOnTouchListener(new StackViewTouchListener(this, stackView));
        }
    }

    /**
     * Always returns false so the list still handles the event; it only decides whether the card's
     * parent may intercept.
     */
    private boolean handleCanScrollTouch(AbsListView absListView, View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Each gesture starts with the list claiming it.
                startY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                log("ACTION_DOWN");
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float offsetY = event.getY() - startY;

                // At the top the first visible position is 0 and the first child's top is 0, so a
                // downward drag (for example 40 px, offsetY 40) hands the gesture to the parent.
                if (absListView.getFirstVisiblePosition() == 0 && absListView.getChildAt(0) != null &&
                        absListView.getChildAt(0).getTop() == 0 && offsetY > 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    log("ACTION_MOVE: At TOP and scroll up...");
                } else if (absListView.getAdapter() != null && absListView.getLastVisiblePosition() == absListView.getAdapter().getCount() - 1 &&
                        absListView.getChildCount() > 0 &&
                        (absListView.getChildAt(absListView.getChildCount() - 1).getBottom() + absListView.getPaddingBottom()) == absListView.getHeight() && offsetY < 0) {
                    // Reached when the adapter's last item is visible, its bottom plus the bottom
                    // padding equals the list height, and the finger moves up (offsetY below 0).
                    getParent().requestDisallowInterceptTouchEvent(false);
                    log("ACTION_MOVE: At BOTTOM and scroll down...");
                } else {
                    // Anywhere between the two ends, the list keeps the drag for its own
                    // scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    log("ACTION_MOVE: scroll inner...");
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Releasing at the end of the gesture lets the parent intercept the next one
                // normally.
                getParent().requestDisallowInterceptTouchEvent(false);
                log("ACTION_CANCEL/UP");
                break;
            }
        }
        return false;
    }

    private void log(String msg) {
        if (Logger2.isDebugEnabled()) {
            Logger2.info(TAG, msg);
        }
    }

    /**
     * @return is StackView
     */
    private boolean isStackView() {
        return mHostView instanceof StackHostView;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Only a StackHostView host is told, and the tracker is told in every case.
        if (isStackView()) {
            ((StackHostView) mHostView).onEnter();
        }
        mCardTrackDelegate.onEnter();
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollEnd() {

    }

    @Override
    public void onLeave() {
        super.onLeave();
        if (isStackView()) {
            ((StackHostView) mHostView).onLeave();
        }
        mCardTrackDelegate.onLeave();
    }

    @Override
    public void onInvalidExposure() {
        super.onInvalidExposure();
        mCardTrackDelegate.onInvalidExposure();
    }

    @Override
    public void onPause() {
        if (mHostView != null) {
            mHostView.onPause();
            // The countdown ends on pause and is restarted by onResume only while the card is
            // visible.
            if (mIsSummerGameWidget) {
                DorbeToManager.endCountdown(mHostView.getWidgetId());
            }
        }
        mCardTrackDelegate.onPause();
    }

    @Override
    public void onResume() {
        if (mHostView != null) {
            mHostView.onResume();
            if (isVisible() && mIsSummerGameWidget) {
                DorbeToManager.startCountdown(mHostView.getWidgetId());
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (mHostView != null) {
            mHostView.onInvisible();
            if (mIsSummerGameWidget) {
                DorbeToManager.endCountdown(mHostView.getWidgetId());
            }
        }
        mCardTrackDelegate.onInvisible();
    }

    @Override
    public void onValidExposure(boolean reportTrack) {
        super.onValidExposure(reportTrack);
        // The base state is updated first; the host and tracker are skipped for a loading holder
        // until replaceLoadingTask replays the call.
        if (isLoadingHolder()) {
            return;
        }

        mCardTrackDelegate.onValidExposure(reportTrack);
    }

    @Override
    public void onVisible(boolean reportTrack) {
        super.onVisible(reportTrack);
        if (isLoadingHolder()) {
            return;
        }
        if (mHostView != null) {
            mHostView.onVisible(reportTrack);
            if (mIsSummerGameWidget) {
                DorbeToManager.startCountdown(mHostView.getWidgetId());
            }
        }
        mCardTrackDelegate.onVisible(reportTrack);
    }

    @Override
    public int getWidgetType() {
        // Falls back to type 4 when there is no host.
        return mHostView != null ? mHostView.getWidgetType() : 4;
    }

    @Override
    public WidgetEvent getWidgetEvent() {
        return mHostView != null ? mHostView.getWidgetEvent() : null;
    }

    @Override
    public String getEditUri() {
        return mHostView != null ? mHostView.getEditUri() : null;
    }

    @Override
    public Intent getEditIntent() {
        return mHostView != null ? mHostView.getEditIntent() : null;
    }

    @Override
    public void onDestroy() {
        try {
            if (mHostView != null) {
                mHostView.onDestroy();
            }
            mCardTrackDelegate.onDestroy();
            // Drops any pending timeout check so it cannot run on a destroyed card.
            removeCallbacks(mRemoteViewsTimeoutChecker);
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "onDestroy", e);
        }
    }

    @Override
    public void setWidgetId(int widgetId) {
        if (mHostView != null) {
            mHostView.setWidgetId(widgetId);
        }
    }

    @Override
    public boolean clipRoundCorner() {
        // Without a host, corners are clipped.
        return null == mHostView || mHostView.clipRoundCorner();
    }

    @Override
    public int getWidgetId() {
        return mHostView != null ? mHostView.getWidgetId() : -1;
    }

    @Override
    public void onWidgetUpdate(RemoteViews remoteViews) {
        super.onWidgetUpdate(remoteViews);
        // New remote views may bring a new scroll view, and hookCanScrollWidget skips an unchanged
        // one.
        hookCanScrollWidget((View) mHostView);
        ZenteNexUtils.hookZenteNexView((View) mHostView, getItemInfo());
    }

    @Override
    public void setup(ViewGroup.LayoutParams params, ItemInfo itemInfo) {
        super.setup(params, itemInfo);
        if (mHostView != null) {
            mHostView.setup(params, itemInfo);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only WidgetCard children become the host, and a later one replaces the earlier
        // reference.
        if (!(child instanceof WidgetCard)) {
            return;
        }
        mHostView = (WidgetCard) child;
        ItemInfo iteminfo = mHostView.getItemInfo();
        // The countdown flag is true only when an app widget's provider class name matches
        // exactly.
        mIsSummerGameWidget = iteminfo instanceof AppWidgetItemInfo ?
                TextUtils.equals(((AppWidgetItemInfo) (iteminfo)).provider.getClassName(), "com.mi.globalminusscreen.service.sports.DorbeToWidgetProvider") : false;
        hookCanScrollWidget((View) mHostView);
        ZenteNexUtils.hookZenteNexView(child, getItemInfo());
    }

    @Override
    public float getClipRoundCornerRadius() {
        if (mHostView != null) {
            return mHostView.getClipRoundCornerRadius();
        }
        return super.getClipRoundCornerRadius();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event first, and its result does not change normal dispatch.
        mClickDetector.handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClickDetected() {
        mCardTrackDelegate.onClickDetected();
        // The tracker is told first, then the optional listener if one is set.
        if (mOnClickDetectListener != null) {
            mOnClickDetectListener.onClickDetected();
        }
    }

    public View getCanScrollView() {
        return mCanScrollWidgetView;
    }

    @Override
    public boolean isLoadingHolder() {
        // The host is a loading holder when its widget type is 10.
        return getHostView() != null && getHostView().getWidgetType() == 10;
    }

    @Override
    public boolean isPlaceHolder() {
        // Without a host, the card counts as a placeholder.
        if (mHostView != null) {
            return mHostView.isPlaceHolder();
        }
        return true;
    }

    public WidgetCardTrackDelegate getCardTrackDelegate() {
        return mCardTrackDelegate;
    }

    public WidgetCard getHostView() {
        return mHostView;
    }

    @Override
    public void enterPreStack() {

    }

    @Override
    public void exitPreStack() {

    }

    @Override
    public boolean isStackInnerCard() {
        return false;
    }

    @Override
    public Bitmap getPreview() {
        return mHostView != null ? mHostView.getPreview() : null;
    }

    @Override
    public void startDrawSnapShot() {

    }

    @Override
    public void endDrawSnapShot() {

    }

    @Override
    public void trackMIUIWidgetUpdate() {
        Logger2.debug(TAG, "trackMIUIWidgetUpdate()");
    }

    public void setOnClickDetectListener(ClickDetector.OnClickDetectListener listener) {
        mOnClickDetectListener = listener;
    }

    @Override
    public void reFocusAccessibility() {
        // A host that is a View gets focus and hover-enter accessibility events itself; otherwise
        // the base behaviour applies.
        if (mHostView instanceof View) {
            ((View) mHostView).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            ((View) mHostView).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        } else {
            super.reFocusAccessibility();
        }
    }
}
