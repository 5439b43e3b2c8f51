/*
 * Drives the recommended card on the minus screen: it attaches or detaches the card view on enter
 * and leave, keeps its own copy of the card list pushed by the RcmdCardDataManager singleton, and
 * starts card loops through the task executor. The loop position loopIndex is saved in
 * preferences, and it is restored, or reset to zero, when data changes or a new day begins. Ad
 * results arrive through onData from the data manager. Taps on the card view lead to widget adds,
 * picker launches and click reports. After an ad click, a later package install schedules a
 * delayed loop task that carries the package name.
 */
package com.mi.globalminusscreen.service.operation.rcmd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.ad.NativeAdWrapper;
import com.mi.globalminusscreen.homepage.cell.view.ScrollCellLayout;
import com.mi.globalminusscreen.request.core.RequestHelper;
import com.mi.globalminusscreen.service.operation.OperationHelper;
import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.service.operation.bean.CardInfo;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utils.PackageInstallReceiver;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.callback.DataCallback;
import app.assistant.AssistStateManager;
import app.countlimit.CountLimitStrategy;
import app.countlimit.LimitCompleteListener;
import app.countlimit.LimitResult;
import app.picker4.PickerNavigator;
import app.util4.BlockingTask;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.util4.TimeUtils;
import app.util6.FloatingWindowUtils;
import app.widget.LifecycleCallbacks;

/**
 * 负一屏推荐卡片控制器：负责卡片视图的添加与移除、卡片轮播、广告回调和事件上报
 */
public final class RcmdCardController implements
        LifecycleCallbacks,
        OnDataChangedListener<CardInfo>,
        LimitCompleteListener,
        RcmdCardView.OnCardClickListener, DataCallback, PackageInstallReceiver.OnPackageChangeListener {

    private static final String TAG = "Rcmd-CardController";

    /**
     * Copy-on-write, so iteration from any thread sees a stable snapshot while onDataChanged
     * clears and refills the list.
     */
    public final CopyOnWriteArrayList<CardInfo> cardInfos = new CopyOnWriteArrayList<>();

    /**
     * reportCardEvent skips tracking while this card, or its Card data, is null.
     */
    public volatile CardInfo cardInfo;

    /**
     * Holds the latest ad delivered by onData; a null delivery leaves the previous value in place.
     */
    public volatile NativeAdWrapper customAd = null;
    public final Context context;
    public final FrameLayout container;
    public final ScrollCellLayout cellLayout;
    public RcmdCardView cardView;

    /**
     * 进入负一屏后，卡片过半可见时只轮播一次
     */
    public boolean exposeOnce = true;

    /**
     * Remembers the last visibility seen by checkCardVisibility, so GIF drawables are reset only
     * when visibility changes.
     */
    public boolean cardVisible;

    /**
     * Cards whose ad was clicked; each card is kept only once.
     */
    public final CopyOnWriteArrayList<CardInfo> clickedCards = new CopyOnWriteArrayList<>();
    /**
     * Provider names or ml ids stored by recordAddedWidget, each kept only once.
     */
    public final CopyOnWriteArrayList<String> addedWidgetIds = new CopyOnWriteArrayList<>();

    public RcmdCardController(Context context, ScrollCellLayout cellLayout, FrameLayout container) {
        this.context = context;
        this.cellLayout = cellLayout;
        this.container = container;
        // registerListener ignores duplicates. Copying the manager's current list lets the
        // controller start with cards that were loaded before it existed.
        RcmdCardDataManager.getInstance().registerListener(this);
        cardInfos.addAll(RcmdCardDataManager.getInstance().cardInfos);
        PackageInstallReceiver.getInstance().addListener(this);
    }

    /**
     * 以下情况卡片不展示：
     * 1. 原生 Android UI
     * 2. 推荐卡片开关未打开
     *
     * @return true 不需要展示
     */
    public static boolean isCardDisabled() {
        // The switch preference defaults to false, so the card stays hidden until that key is set
        // to true.
        return DeviceUtils2.isNativeAndroidUi()
                || !PrefHelpers.getBoolean("operation_rcmd_card_switch_on", false);
    }

    @Override
    public void onEnter() {
        Logger2.debug(TAG, "onEnter...");
        if (isCardDisabled()) {
            // Only a view attached to this container is removed and has its GIFs stopped.
            // Returning here also skips the ad request and the count-limit registration.
            if (container != null && cardView != null && cardView.getParent() == container) {
                container.removeView(cardView);
                cardView.canPlayGif = false;
                Logger2.debug(TAG, "remove rcmd view...");
            }
            return;
        }
        // The view is created once and then reused on later enters.
        if (cardView == null) {
            cardView = new RcmdCardView(context);
            cardView.setOnCardClickListener(this);
        }
        // The null-parent check stops the view from being added twice, because Android throws when
        // a view that already has a parent is added; a view attached elsewhere is left alone.
        if (container != null && cardView.getParent() == null) {
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(cardView, lp);
            Logger2.debug(TAG, "add rcmd view...");
        }

        final long lastLoopTime = PrefHelpers.getLong("timestamp_operation_rcmd_card_loop_time");
        // On the first enter of a new day, the index goes back to 0 and is saved, so looping
        // restarts from position 0.
        if (!TimeUtils.isSameDay(lastLoopTime)) {
            Logger2.debug(TAG, "reset index for another day");
            resetLoopIndex();
            saveLoopIndex(loopIndex);
        }
        cardView.canPlayGif = true;
        cardView.updateTextColor();

        // Runs the auxiliary task in mode 1 after an 800 ms delay.
        TaskExecutor.executeDelayed(new RcmdCardAuxTask(this, 1), 800L);
        CountLimitStrategy.getInstance().addCallback(this);
        // The ad result comes back through onData, either right away when the manager already has
        // an ad or a finished request, or later when the load completes.
        RcmdCardDataManager.getInstance().requestAd(this);
    }

    @Override
    public void onLeave() {
        Logger2.debug(TAG, "onLeave...");

        if (isCardDisabled()) {
            return;
        }

        // GIFs are stopped only while the view is still attached to this container.
        if (cardView != null && cardView.getParent() == container) {
            cardView.canPlayGif = false;
        }

        TaskExecutor.executeDelayed(new RcmdCardAuxTask(this, 0), 800L);
        // Lets a request that finished without an ad be tried again on the next enter.
        RcmdCardDataManager.getInstance().cancelRequestAdIfNeeded();
        // Re-arms the single loop that runs when the card first becomes half visible on the next
        // entry.
        exposeOnce = true;
    }

    @Override
    public void onClickAdView(CardInfo cardInfo) {
        Logger2.debug(TAG, "onClickAdView.");
        // A card clicked several times is still recorded only once.
        if (!clickedCards.contains(cardInfo)) {
            clickedCards.add(cardInfo);
        }
        // Once set, this flag makes onAppChanged react to a later package install.
        adClicked = true;
        // The report uses the controller's current cardInfo and loopIndex, not the clicked card
        // passed in.
        reportCardEvent("ad", "download", true);
    }

    public volatile boolean adClicked = false;

    @Override
    public void onCardShown(CardInfo cardInfo) {
        // Nothing here: the host decides when a card counts as shown.
    }

    /**
     * 安装了新应用时，如果之前点击过广告，延迟执行一次任务
     */
    @Override
    public void onAppChanged(String subAction, String pkgName, Bundle extras, boolean isSystemApp) {
        // Only an install with a non-empty package name counts, and only after an ad click; the
        // loop task then gets that package name and mode 1, and runs after 2000 ms.
        if (Intent.ACTION_PACKAGE_ADDED.equals(subAction) && !TextUtils.isEmpty(pkgName)) {
            if (adClicked) {
                TaskExecutor.executeDelayed(new RcmdCardLoopTask(this, pkgName, 1), 2000);
            }
        }
    }

    @Override
    public void onData(Object dataObj) {
        NativeAdWrapper data = (NativeAdWrapper) dataObj;
        // A null result, which the manager sends when a finished request produced no ad, keeps any
        // earlier ad.
        if (data != null) {
            customAd = data;
            // The view lookup happens only to build the debug log line.
            if (Logger2.isDebugEnabled()) {
                INativeAd nativeAd = data.nativeAd;
                View adView = nativeAd != null ? nativeAd.getAdView() : null;
                Logger2.debug(TAG, "callback: " + data.getPackageName() + " | " + adView);
            }
        }
    }

    public volatile boolean refreshing = false;

    @Override
    public void onRefreshClick(View v) {
        // A second tap inside the double-click window is ignored.
        if (FloatingWindowUtils.isDoubleClick()) {
            return;
        }

        Logger2.debug(TAG, "onClickToRefresh.");
        // The limit is the card count plus one. With 3 cards the limit is 4, so once loopIndex
        // reaches 4, a refresh starts again from 0.
        if (loopIndex >= calculatePositionLimit()) {
            resetLoopIndex();
            Logger2.debug(TAG, "onClickToRefresh. reset index loop Again");
        }

        loopCard("refresh_btn");
        reportCardEvent("refresh", "refresh", false);
    }

    /**
     * [卡片视图回调] 用户点击加号添加卡片
     */
    @Override
    public void onCardClick(View v, CardInfo cardInfo, final String placementId) {
        if (FloatingWindowUtils.isDoubleClick()) {
            return;
        }
        // Uses the tapped view's context and passes "add_btn" as the source.
        addWidget(v.getContext(), cardInfo, "add_btn", placementId);
    }

    /**
     * [卡片视图回调] 用户点击占位视图开启选择器
     */
    @Override
    public void onPlaceholderClick(View v, final String placementId) {
        if (FloatingWindowUtils.isDoubleClick()) {
            return;
        }
        // Opens the picker home screen and reports the tap against the placement id.
        PickerNavigator.startHome(1, v.getContext());
        TrackReporter.trackRecommendWidgetClick("4_2", "picker", "picker", placementId, "picker", 1);
    }

    /**
     * 添加下发的卡片
     *
     * @param from 触发添加的位置
     */
    public void addWidget(Context context, CardInfo cardInfo, String from, final String placementId) {
        Logger2.info(TAG, "addWidget from " + from + ", cardInfo = " + cardInfo);
        TrackReporter.trackPickerSearchOpen();
        // A missing context, card info or Card is reported as an error for the placement, and
        // nothing is added.
        if (context == null || cardInfo == null || cardInfo.getCard() == null) {
            Logger2.error(TAG, "addWidget return.");
            reportCardEvent(placementId, "error", false);
            TrackReporter.trackItemClickById("others");
            return;
        }

        // Type 2 is added only when its Card has widgetLan set, and type 3 always goes ahead; any
        // other type only produces the log and tracking calls above.
        int type = cardInfo.getTargetType();
        if (type == 2 && cardInfo.getCard().getWidgetLan() != null) {
            // The two branches pass their arguments to CardItemSupplier and CardAddCallback in
            // different orders, which selects different constructors for each target type. In each
            // branch the supplier is wrapped by BlockingTask and executed with the callback.
            BlockingTask.wrap(new CardItemSupplier(context, cardInfo))
                    .execute(new CardAddCallback(this, cardInfo, context, placementId, from, 0));
        } else if (type == 3) {
            BlockingTask.wrap(new CardItemSupplier(cardInfo, context))
                    .execute(new CardAddCallback(this, placementId, context, cardInfo, from));
        }
    }

    /**
     * 执行一次卡片轮播
     *
     * @param str 卡片被轮播的来源的描述
     */
    public void loopCard(String str) {
        // A loop requested from the ad view runs only while isInEvroVan is true; setUp is called
        // before that state is queried.
        if (TextUtils.equals("ad_view", str)) {
            AssistStateManager.setUp();
            if (!AssistStateManager.getInstance().isInEvroVan()) {
                Logger2.warn(TAG, "loop from ad_view, but not in minus screen, won't loop...");
                return;
            }
        }

        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "loop...execute");
        }
        // Every other source loops without that check, and the work is handed to RcmdCardLoopTask
        // in mode 0 through the executor.
        TaskExecutor.execute(new RcmdCardLoopTask(this, str, 0));
    }

    /**
     * 检测卡片视图的可见性
     * <br/>- 可见：过半可见时轮播一次，并在由隐藏变为可见时通知卡片视图
     * <br/>- 不可见：由可见变为隐藏时通知卡片视图
     */
    public void checkCardVisibility(Rect rect, boolean moveUp) {
        // An upward move, or a card that is not attached, skips the check entirely.
        if (moveUp || !isCardAdded()) {
            return;
        }
        View cover = cardView.getCoverIv();
        if (cover == null) {
            return;
        }
        // getGlobalVisibleRect fills rect and returns true when any part of the cover is on
        // screen.
        boolean localVisibleRect = cover.getGlobalVisibleRect(rect);
        if (localVisibleRect) {
            // loop one time after card area visible.
            if (exposeOnce && RequestHelper.isCardVisible(0.5f, cardView)) {
                // Cleared before looping so later checks in the same entry do not loop again;
                // onLeave sets it back.
                exposeOnce = false;
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(TAG, "loopOnce...execute");
                }
                loopCard("expose");
            }
            // The cover GIFs are stopped or resumed only on a hidden/visible transition, not on every
            // scroll check.
            if (!cardVisible) {
                cardVisible = true;
                cardView.resetGifDrawables(false);
                Logger2.debug(TAG, "Rcmd card visible..");
            }
        } else if (cardVisible) {
            cardVisible = false;
            cardView.resetGifDrawables(true);
            Logger2.debug(TAG, "Rcmd card hidden..");
        }
    }

    /**
     * 计算轮播上限：卡片数量 + 1
     *
     * @return 轮播上限
     */
    private int calculatePositionLimit() {
        return cardInfos.size() + 1;
    }

    /**
     * Position of the next loop. It is saved under operation_rcmd_card_next_loop_index and
     * restored in onDataChanged when reason is 0.
     */
    public volatile int loopIndex;

    public void resetLoopIndex() {
        // This does not persist the value; callers that need the reset kept call saveLoopIndex
        // afterwards.
        loopIndex = 0;
        loopCounter.set(0);
    }

    public final AtomicInteger loopCounter = new AtomicInteger();

    private boolean isCardAdded() {
        // The card counts as added only when this container is its parent, not merely when the
        // view exists.
        return cardView != null && cardView.getParent() == container;
    }

    @Override
    public void onCountLimitComplete(LimitResult result) {
        // This only logs; nothing is requested here, whatever the result.
        if (result == null || result.isAllLimited()) {
            Log.i(TAG, String.format("onCountLimitComplete：" + (result == null ? "empty" : "limit count"),
                    " won't request new config"));
        }
    }

    /**
     * 数据改变时，响应改变
     *
     * @param data   新卡片数据集合
     * @param reason 变化原因，0 时恢复保存的轮播位置
     */
    @Override
    public void onDataChanged(ArrayList<CardInfo> data, int reason) {
        Logger2.debug(TAG, "onDataChanged: reason = " + reason);

        // A null list is ignored and the current cards stay.
        if (data == null) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "onDataChanged: data = " + data.get(i).getCard().getName());
            }
        }

        // An unchanged list leaves both the cards and loopIndex as they are.
        if (check(data)) {
            return;
        }

        /*
         * 默认原因时恢复保存的 loop index，否则重置为 0 并持久化
         */
        if (reason == 0) {
            // Reason 0 restores the position last written by saveLoopIndex.
            int index = PrefHelpers.getKeys().getInt("operation_rcmd_card_next_loop_index");
            loopIndex = index;
        } else {
            resetLoopIndex();
            saveLoopIndex(loopIndex);
            Logger2.debug(TAG, "reset index for server's new data");
        }
        // The final list is cleared and refilled rather than replaced; empty data leaves the
        // controller with no cards.
        this.cardInfos.clear();
        if (!data.isEmpty()) {
            this.cardInfos.addAll(data);
        }
        // Reason 1 also requests an ad and runs the auxiliary task in mode 4 with the new cards,
        // but only while isInEvroVan is true.
        if (reason == 1) {
            AssistStateManager.setUp();
            if (AssistStateManager.getInstance().isInEvroVan()) {
                RcmdCardDataManager.getInstance().requestAd(this);
                TaskExecutor.execute(new RcmdCardAuxTask(this.cardInfos, 4));
            }
        }
    }

    /**
     * 数量相同且不为空，且每个位置的推荐卡片都有效并相同时返回 true，此时忽略本次数据变化
     */
    private boolean check(ArrayList<CardInfo> newData) {
        // Example: old [A,B] and new [A,B] return true, so the change is ignored; new [A,C]
        // returns false at index 1; lists of different sizes return false at once.
        if (newData.size() != this.cardInfos.size()) {
            return false;
        }

        for (int i = 0; i < newData.size(); i++) {
            Card newCard = newData.get(i).getCard();
            Card card = this.cardInfos.get(i).getCard();

            // A missing or invalid current card forces the new data to be applied.
            if (card == null || card.notValidForRecommendCard()) {
                return false;
            }

            // Returns false at the first differing position; every position must match.
            if (!newCard.isSameForRecommendCard(card)) {
                return false;
            }
        }

        // Two empty lists pass the loop but return false here, so an update to an empty list is
        // still applied.
        return !newData.isEmpty();
    }

    public void reportCardEvent(String clickEntry, String clickContent, boolean isAdAction) {
        if (cardInfo == null || cardInfo.getCard() == null) {
            return;
        }
        // Type 2 cards report their wdId and all other types their mlId; the last argument is the
        // current loop position.
        TrackReporter.trackRecommendWidgetClick(OperationHelper.getCardSizeCode(cardInfo.getCard().getStyle()),
                cardInfo.getTargetType() == 2 ? cardInfo.getCard().getWdId() : cardInfo.getCard().getMlId(),
                isAdAction ? "ad" : "add", clickEntry, clickContent, loopIndex);
    }

    /**
     * 保存下次轮播位置
     */
    public static void saveLoopIndex(int index) {
        Logger2.debug(TAG, "save loop, nextLoopIndex = " + index);
        // Read back by onDataChanged when reason is 0.
        PrefHelpers.putInt("operation_rcmd_card_next_loop_index", index);
    }

    public void postRefresh() {
        RcmdCardAuxTask refreshTask = new RcmdCardAuxTask(this, 3);
        // View.post queues the mode 3 auxiliary task so that it runs later on the cell layout's UI
        // thread.
        cellLayout.post(refreshTask);
    }

    public void recordAddedWidget(CardInfo item) {
        // A card without Card data is skipped.
        if (item.getCard() == null) {
            return;
        }
        // Type 2 is keyed by provider name and type 3 by ml id. Other types are not recorded, and
        // each key is stored only once.
        if (item.getTargetType() == 2) {
            if (!addedWidgetIds.contains(item.getCard().getProviderName())) {
                addedWidgetIds.add(item.getCard().getProviderName());
            }
        } else if (item.getTargetType() == 3) {
            if (!addedWidgetIds.contains(item.getCard().getMlId())) {
                addedWidgetIds.add(item.getCard().getMlId());
            }
        }
    }
}
