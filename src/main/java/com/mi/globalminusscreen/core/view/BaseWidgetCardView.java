/*
 * Provides the shared FrameLayout shell for widget cards. It sizes itself from the item's span,
 * clips WidgetCard children to a rounded outline, filters touches for long press and an
 * untouchable mode, and cross-fades a replacement child in. Visibility, the shared DragState and
 * app-data-cleared events all lead into onMIUIWidgetUpdate, which sends an update broadcast to
 * MIUI widgets. Outside the data-cleared case it sends at most once per visible session, and a
 * later session can resend on a growing interval if no update has come back. Update timestamps
 * return through onWidgetUpdate once a WidgetHostView child is bound to this card as its listener;
 * the item info is kept in the view tag.
 */
package com.mi.globalminusscreen.core.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.card.WidgetCard;
import app.widget.card.WidgetEvent;
import app.dispatch5.LongClickPerformer;
import app.dispatch5.ReplaceAnimator;
import app.layout.FloatValueWrapper;
import app.layout.ScreenDimens;
import app.util4.Logger2;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;

import miuix.animation.Folme;
import miuix.animation.IStateStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;
import miuix.animation.utils.EaseManager;

import scroll.DragState;

public abstract class BaseWidgetCardView extends FrameLayout implements WidgetCard, WidgetHostView.WidgetUpdateListener {
    private static final String TAG = "BaseWidgetCardView";

    /**
     * 更新广播的重试：第 n 次重试距上次重试至少 (n+1)*60 秒，最多重试 3 次
     */
    private static final int MIN_EXPOSURE_BROADCAST_RETRY_INTERVAL = 60 * 1000;
    /**
     * Cap on retries counted by mBroadCastRetryCount, which onWidgetUpdate resets to 0.
     */
    private static final int MAX_EXPOSURE_BROADCAST_RETRY_COUNT = 3;
    protected boolean isValidExposure;
    /**
     * Set by onVisible and cleared by onInvisible; read through isVisible() by the refresh and
     * data-cleared paths.
     */
    protected boolean isVisible;
    protected Context mContext;
    protected boolean mEntered;
    /**
     * All three hold SystemClock.elapsedRealtime() milliseconds and start at 0. mLastUpdateTime
     * comes from onWidgetUpdate, mLastBroadcastTime from the last first-attempt broadcast, and
     * mLastBroadcastRetryTime from the last broadcast of either kind.
     */
    private long mLastUpdateTime, mLastBroadcastTime, mLastBroadcastRetryTime;
    private boolean isDragging;

    private int mBroadCastRetryCount;
    /**
     * Set after a visible refresh and cleared by onInvisible, so a second refresh in the same
     * visible session sends nothing.
     */
    private boolean mVisibleInSession;

    /**
     * 应用数据被清除后，下一次更新广播跳过去重与重试检查
     */
    private boolean mIsAppDataCleared;
    private boolean mSkipNextAutoLayoutAnimation;
    /**
     * Checked first in dispatchTouchEvent; when false every event is consumed there.
     */
    private boolean mTouchable = true;

    public BaseWidgetCardView(@NonNull Context context) {
        this(context, null);
    }

    public BaseWidgetCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWidgetCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        int hPadding = context.getResources().getDimensionPixelSize(R.dimen.card_horizontal_padding);
        int vPadding = context.getResources().getDimensionPixelSize(R.dimen.card_vertical_padding);
        setPadding(hPadding, vPadding, hPadding, vPadding);

        // Receives every touch through dispatchTouchEvent to decide when a long press has fired.
        mLongClickDelegate = new LongClickPerformer(this);
    }

    private LongClickPerformer mLongClickDelegate;

    @Override
    public boolean performLongClick() {
        return performLongClick(false);
    }

    @Override
    public boolean performLongClick(boolean fromUser) {
        // Only calls flagged as user-initiated reach the framework long click; the no-argument
        // overload passes false and so always reports false.
        if (fromUser) {
            return super.performLongClick();
        }
        return false;
    }

    private boolean isCanInvokeLongClick() {
        ItemInfo itemInfo = getItemInfo();
        if (itemInfo == null) return true;
        // With no item info a long press is allowed; a stacked item (stackId not -1) blocks it
        // unless its itemType is 4.
        if (itemInfo.stackId != -1 && itemInfo.itemType != 4) return false;
        return true;
    }

    /**
     * Static entry point that forwards to refreshIfVisible.
     */
    public static void runVisibleUpdate(BaseWidgetCardView card, AppWidgetItemInfo itemInfo) {
        card.refreshIfVisible(itemInfo);
    }

    private void refreshIfVisible(@NonNull ItemInfo itemInfo) {
        if (isVisible()) {
            int dragState = DragState.getInstance().state;
            boolean isInEditing = dragState == 2 || dragState == 1;
            // Skips the refresh while the shared DragState reads 1 or 2.
            if (isInEditing) return;
            onMIUIWidgetUpdate((AppWidgetItemInfo) itemInfo);
            // Set after the call, so the call itself is not blocked by it; it is set even when
            // onMIUIWidgetUpdate returned early.
            mVisibleInSession = true;
        }
    }

    /**
     * 向MIUI小组件发送更新广播，带去重与重试次数限制
     */
    private void onMIUIWidgetUpdate(AppWidgetItemInfo itemInfo) {

        if (itemInfo == null) {
            Logger2.warn(TAG, "onMiuiWidgetUpdate itemInfo from tag is null!");
            return;
        }
        // The base getWidgetId() returns 0, which the next check rejects, so this path only goes
        // on for an override that returns a positive id.
        int appWidgetId = getWidgetId();

        if (appWidgetId <= 0) {
            Logger2.warn(TAG, "onMiuiWidgetUpdate appWidgetId is " + appWidgetId);
            return;
        }

        if (!itemInfo.isMIUIWidget) {
            Logger2.warn(TAG, "onMiuiWidgetUpdate widget is not miuiWidget!");
            return;
        }

        boolean isRetry = false;

        // After an app-data clear, every dedupe and retry check below is bypassed and the send
        // counts as a first attempt.
        if (!mIsAppDataCleared) {
            if (mVisibleInSession || isPlaceHolder()) {
                Logger2.warn(TAG, "onMiuiWidgetUpdate widget has already shown in a session!");
                return;
            }
            if (!itemInfo.needRefreshWhenExporsure()) {
                Logger2.warn(TAG, "onMiuiWidgetUpdate widget dont need refresh!");
                return;
            }
            long minUpdateInterval = itemInfo.getMiuiWidgetRefreshMinInterval();
            // A zero or negative minimum interval disables exposure refresh entirely.
            if (minUpdateInterval <= 0L) {
                Logger2.warn(TAG, "onMiuiWidgetUpdate widget refreshMinInterval less than zero!");
                return;
            }
            long currentTime = SystemClock.elapsedRealtime();
            //更新时间不足 该小组件刷新最短间隔 catchLog
            if ((currentTime - mLastBroadcastTime) <= minUpdateInterval) {
                Logger2.warn(TAG, "onMiuiWidgetUpdate widget update less than minUpdateInterval!");
                // Retry spacing grows with the count: 60,000 ms before the first retry, 120,000
                // before the second, 180,000 before the third.
                long minRetryInterval = (mBroadCastRetryCount + 1) * MIN_EXPOSURE_BROADCAST_RETRY_INTERVAL;
                //如果距离上一次重试时间未达到最短重试间隔-catchLog
                if ((currentTime - mLastBroadcastRetryTime) < minRetryInterval) {
                    Logger2.warn(TAG, "onMiuiWidgetUpdate widget update less than minRetryInterval!");
                    return;
                }
                //上次广播之后已收到过更新-catchLog
                if (mLastUpdateTime > mLastBroadcastRetryTime) {
                    Logger2.warn(TAG, "onMiuiWidgetUpdate widget update after broadcast!");
                    return;
                }
                //重试次数已达上限
                if (mBroadCastRetryCount >= MAX_EXPOSURE_BROADCAST_RETRY_COUNT) {
                    Logger2.warn(TAG, "onMiuiWidgetUpdate retryCount more than " + MAX_EXPOSURE_BROADCAST_RETRY_COUNT);
                    return;
                }
                Logger2.warn(TAG, "onMiuiWidgetUpdate no update received after 1 minutes of broadcast");
                // The count rises before the send, so a null intent or a thrown exception still
                // uses up a retry.
                mBroadCastRetryCount++;
                isRetry = true;
            }
        }
        trackMIUIWidgetUpdate();
        try {
            Intent intent = itemInfo.obtainMiuiWidgetUpdateIntent(new int[]{appWidgetId});
            if (intent != null) {
                getContext().sendBroadcast(intent);
                // A retry moves only the retry stamp, so the minimum-interval window stays
                // anchored to the first broadcast; a first attempt sets both stamps equal.
                if (isRetry) {
                    mLastBroadcastRetryTime = SystemClock.elapsedRealtime();
                } else {
                    mLastBroadcastTime = SystemClock.elapsedRealtime();
                    mLastBroadcastRetryTime = mLastBroadcastTime;
                }

                Logger2.info(TAG, "onMiuiWidgetUpdate broadcast success, isAppDataCleared = "
                        + mIsAppDataCleared + " id = " + getWidgetId());
                // The cleared flag drops only after a non-null intent is sent; a null intent or an
                // exception leaves it set for the next call.
                mIsAppDataCleared = false;
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "onMiuiWidgetUpdate", e);
        }
    }

    public void trackMIUIWidgetUpdate() {

    }

    @Override
    public void setup(@NonNull ViewGroup.LayoutParams lp, @NonNull ItemInfo itemInfo) {
        // The tag is set first because getItemInfo() reads the item back from it; for example,
        // spanX 2 with a cellWidth of 300 px gives a width of 600 px.
        setTag(itemInfo);
        lp.width = ScreenDimens.cellWidth * itemInfo.spanX;
        lp.height = ScreenDimens.rowSpacing * itemInfo.spanY;

        setLayoutParams(lp);
    }

    @Override
    public ItemInfo getItemInfo() {
        Object tag = getTag();
        // Any other tag, including null, yields null.
        if (tag instanceof ItemInfo) {
            return (ItemInfo) tag;
        }
        return null;
    }

    @Override
    public abstract int getWidgetType();

    @Override
    public int getWidgetId() {
        return 0;
    }

    @Override
    public void setWidgetId(int widgetId) {
    }

    @Override
    public Intent getEditIntent() {
        return null;
    }

    @Override
    public String getEditUri() {
        return "";
    }


    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onAdd() {
    }

    @Override
    public void onDelete() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onEnter() {
        mEntered = true;
    }

    @Override
    public boolean isEntered() {
        return mEntered;
    }

    @Override
    public void onLeave() {
        mEntered = false;
    }

    @Override
    public void onVisible(boolean isCountable) {
        isVisible = true;
        // Loading holders and items that are not app widgets post nothing; otherwise an action
        // runs 600 ms after the card becomes visible.
        if (!isLoadingHolder() && getItemInfo() instanceof AppWidgetItemInfo) {
            postDelayed(new ViewActionRunnable(2, this,
                    (AppWidgetItemInfo) getItemInfo()), 600);
        }
    }

    @Override
    public void onInvisible() {
        isVisible = false;
        // Ends the session, so the next visible refresh may broadcast again.
        mVisibleInSession = false;
    }

    @Override
    public void onValidExposure(boolean isCountable) {
        isValidExposure = true;
    }

    @Override
    public void onInvalidExposure() {
        isValidExposure = false;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    public boolean isLoadingHolder() {
        return false;
    }

    @Override
    public boolean isPlaceHolder() {
        return false;
    }

    @Override
    public float getClipRoundCornerRadius() {
        return ScreenDimens.getCornerRadiusValue();
    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

    @Override
    public void onScrollStart() {
    }

    public void onScrollEnd() {
    }

    @Override
    public void onAppDataCleared(String pkg) {
        Logger2.info(TAG, "onAppDataCleared " + pkg + " isVisible = " + isVisible);
        ItemInfo itemInfo = getItemInfo();
        if (itemInfo instanceof AppWidgetItemInfo) {

            // When the card is hidden, the flag waits for the next visible refresh to take effect.
            mIsAppDataCleared = true;
            if (isVisible()) {
                onMIUIWidgetUpdate((AppWidgetItemInfo) itemInfo);
            }
        }
    }

    /**
     * @return 是否是stack里的ItemInfo
     */
    @Override
    public boolean isStackInnerCard() {
        return false;
    }

    /**
     * @return WidgetCard的WidgetEvent
     */
    @Override
    public WidgetEvent getWidgetEvent() {
        return null;
    }

    @Override
    public void onWidgetUpdate(RemoteViews updateViews) {
        Logger2.info(TAG, "onWidgetUpdate id = " + getWidgetId());
        mLastUpdateTime = SystemClock.elapsedRealtime();
        // A received update resets the retry count, so later retries start again from the 60,000
        // ms spacing.
        mBroadCastRetryCount = 0;
    }

    public void enterPreStack() {
    }

    @Override
    public void exitPreStack() {
    }

    /**
     * 开始绘制快照
     */
    @Override
    public void startDrawSnapShot() {

    }

    /**
     * 结束绘制快照
     */
    @Override
    public void endDrawSnapShot() {

    }

    @Override
    public void setSkipNextAutoLayoutAnimation(boolean skip) {
        mSkipNextAutoLayoutAnimation = skip;
    }

    public boolean getSkipNextAutoLayoutAnimation() {
        return mSkipNextAutoLayoutAnimation;
    }

    public void reFocusAccessibility() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }

    public boolean isDragging() {
        return isDragging;
    }

    public void setDragging(boolean dragging) {
        Logger2.debug(TAG, "setDragging " + dragging + " , itemInfo = " + getItemInfo());
        isDragging = dragging;
    }

    public void replaceChild(View view, ItemInfo itemInfo, boolean transition, ItemInfo promptInfo) {
        // Placeholders keep their current child.
        if (isPlaceHolder()) return;
        // The current first child is captured before the new view is inserted at index 0, where it
        // starts fully transparent.
        View oldView = getChildAt(0);
        view.setAlpha(0f);
        view.setTag(itemInfo);
        addView(view, 0);
        setTag(itemInfo);
        ReplaceAnimator animatorListener = new ReplaceAnimator();
        animatorListener.card = this;
        animatorListener.placeholderView = oldView;
        animatorListener.overlayView = view;
        // With a transition, the new view fades in while the old one fades out with the animator
        // attached; the same animator is also posted to run after 1000 ms.
        if (transition) {
            IStateStyle addStyle = Folme.useAt(view).state().setup("add");
            addStyle.add(ViewProperty.ALPHA, 1f)
                    .to("add", new AnimConfig()
                            .setEase(EaseManager.getStyle(-2, 1f, 0.25f))
                    );
            IStateStyle replaceStyle = Folme.useAt(oldView).state().setup("replace");
            replaceStyle.add(ViewProperty.ALPHA, 0f)
                    .to("replace", new AnimConfig()
                            .setEase(EaseManager.getStyle(-2, 1f, 0.25f))
                            .addListeners(animatorListener)
                    );

            postDelayed(animatorListener, 1000);
        } else {
            // Without a transition, the new view shows at once and the animator runs
            // synchronously.
            view.setAlpha(1f);
            animatorListener.run();
        }
    }

    /**
     * widget处于setTouchable(false)的状态下，所有触摸事件都会被拦截消费，不再向子View派发
     */
    public void setTouchable(boolean touchable) {
        mTouchable = touchable;
        Logger2.info(TAG, getWidgetId() + " setTouchable " + touchable);
    }

    @Override
    public boolean clipRoundCorner() {
        return true;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children that are WidgetCards and ask for clipping get an outline built from their own
        // corner radius; other children are added unchanged.
        if (child instanceof WidgetCard && ((WidgetCard) child).clipRoundCorner()) {
            FloatValueWrapper wrapper = new FloatValueWrapper(((WidgetCard) child).getClipRoundCornerRadius());
            child.setClipToOutline(true);
            child.setOutlineProvider(wrapper);
        }
        super.addView(child, index, params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (!mTouchable) {
            Logger2.info(TAG, "untouchable " + getWidgetId());
            return true;
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "dispatchTouchEvent ev = " + ev);
        }
        // Once the delegate reports a long press, children receive an ACTION_CANCEL built from the
        // current event's times and position, and this event is consumed.
        if (isCanInvokeLongClick() && mLongClickDelegate.onTouchEvent(ev)) {
            // 一旦判定命中长按，拦截一切事件派发，结束事件序列
            super.dispatchTouchEvent(MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(),
                    MotionEvent.ACTION_CANCEL, ev.getX(), ev.getY(), ev.getMetaState()));
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The card's own onAdd runs for every child, and child cards get their own onAdd call as
        // well.
        onAdd();
        if (child instanceof WidgetCard) {
            WidgetCard card = (WidgetCard) child;
            card.onAdd();
        }
        if (child instanceof WidgetHostView) {
            WidgetHostView hostView = (WidgetHostView) child;
            // Registers this card as the host view's WidgetUpdateListener; onViewRemoved undoes
            // this.
            hostView.bindWidgetUpdateListener(this);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Mirrors onViewAdded: onDelete on the card and on a child card, and unbinding of a host
        // view's listener.
        onDelete();
        if (child instanceof WidgetCard) {
            WidgetCard card = (WidgetCard) child;
            card.onDelete();
        }
        if (child instanceof WidgetHostView) {
            WidgetHostView hostView = (WidgetHostView) child;
            hostView.unbindWidgetUpdateListener();
        }
    }
}
