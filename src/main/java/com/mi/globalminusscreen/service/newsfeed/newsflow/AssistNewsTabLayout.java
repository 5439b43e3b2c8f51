/*
 * Shows a scrollable news list with pull-to-refresh, load-more paging, an error page and refresh,
 * back-to-top and language buttons, and reports which items were shown and how each refresh ended.
 * A request starts in requestNews, which hands a DispatchRunnable to TaskExecutor. Results arrive
 * through onSuccess or onFail, which turn the documents into typed list items, then replace or
 * extend the adapter data according to the refresh type. The shared field reportAction carries the
 * label of whatever started a request, from button clicks, auto refresh or a language change, into
 * the refresh report, and is then cleared. onFinishInflate builds the adapter, the refresh layout
 * and the empty view, and most other methods depend on those fields, so it has to run first.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import selletec.core.DispatchRunnable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.MultiItemChildClickListener;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibefen.sdk.R;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.newsfeed.constant.NFRefreshSituation;
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItem;
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItemBean;
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedMultiItem;
import com.mi.globalminusscreen.service.newsfeed.newsflow.adapter.NewsFeedTabAdapter;
import com.mi.globalminusscreen.service.newsfeed.newsflow.language.MsnNewsConfigManger;
import com.mi.globalminusscreen.service.newsfeed.newsflow.language.OnVelviVioChanged;
import com.mi.globalminusscreen.service.newsfeed.newsflow.listener.OnPullListener;
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout;
import com.mi.globalminusscreen.service.newsfeed.ui.NewsFeedRefreshView;
import com.mi.globalminusscreen.service.newsfeed.ui.NewsGuideView;
import com.mi.globalminusscreen.service.top.AssistantReceiver;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.NewsFlowUtils;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.wrapper.ObjectHolder;
import app.newsfeed.NewsFeedUtils;
import newsfeed.request.NewsFeedView;
import app.dispatch4.VelviVioPopWindow;
import session.recorder.SessionActionsRecorder;
import app.util4.AnimationUtil;
import app.util4.Logger2;
import app.widget.RecorderUtils;
import app.util4.StatusBarUtil;
import app.util4.TaskExecutor;

import miuix.appcompat.app.m_2;

import org.json.JSONObject;

/**
 * Also acts as its own click listener, news-guide listener, network listener and region/language
 * listener, and passes every nested-scrolling call to nestedScrollingHelper.
 */
public class AssistNewsTabLayout extends LinearLayout
        implements NewsFeedView, View.OnClickListener, NestedScrollingChild,
        NewsGuideView.NewsGuideListener, AssistantReceiver.INetworkListener, OnVelviVioChanged {

    public static final int DEFAULT_VALUE = 0;
    public NewsFeedTabAdapter newsAdapter;
    public EasyRefreshLayout refreshLayout;
    public ImageView languageButton;
    public ImageView refreshButton;
    public ImageView backToTopButton;
    public ImageView errorImage;
    public TextView errorText;
    public LinearLayout emptyView;
    public RecyclerView recyclerView;
    public VelviVioPopWindow velviVioPopWindow;
    public m_2 loadingDialog;
    public View placeholderView;
    /**
     * Set to the refresh header view in onFinishInflate; onPull is called when a pull refresh
     * fails or returns the same titles as the previous pull.
     */
    public OnPullListener pullListener;

    /**
     * Documents from the most recent successful response; this becomes null when the response has
     * no document list.
     */
    public List<NewsFeedItemBean> newsDocs = new ArrayList<>();
    /**
     * Documents from the previous pull refresh, compared title by title with the next pull to
     * detect unchanged data.
     */
    public List<NewsFeedItemBean> lastDocs = new ArrayList<>();

    /**
     * The backing list handed to the adapter in getNewsFeedAdapter, so the adapter and this field
     * hold the same list object.
     */
    public final ArrayList<NewsFeedMultiItem> feedItems = new ArrayList<>();

    public final Context context;
    /**
     * Labels what started the current request, such as "enter_auto", "alter_button" or
     * "refresh_button". It is sent as refresh_type by reportRefresh and reset to "" after every
     * onSuccess or onFail.
     */
    public String reportAction = "swipe_down";
    /**
     * Captured once from the pendingList of the NewsFeedUtils obtained in the constructor.
     * checkRvVisibleItems tests it for ids that were already reported, but adds new ids through
     * the pendingList of NewsFeedUtils.obtain(context).
     */
    public final ArrayList<String> reportedIds;

    /**
     * Cleared in onLeaveMinus; clear() disposes the held subscriptions and leaves the container
     * usable for new ones.
     */
    public final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    /**
     * False until the first updateCard call, which takes the first-time branch and sets it.
     */
    public boolean cardInitialized = false;

    /**
     * Set on the first updateCard call and never reset by this class, so each later updateCard
     * only scrolls to the top and refreshes.
     */
    public boolean cardUpdating;
    /**
     * Each NestedScrollingChild method below delegates here and passes type 0 to the typed helper
     * overloads.
     */
    public final NestedScrollingChildHelper nestedScrollingHelper;

    public AssistNewsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper is obtained with the application object rather than with this view's context.
        NewsFeedUtils aux = NewsFeedUtils.obtain(PAApplication.getInstance());
        MethodRecorder.i(12253);
        MethodRecorder.o(12253);
        reportedIds = aux.pendingList;
        this.context = context;
        StatusBarUtil.getStatusBarHeight(context);
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
    }

    /**
     * Private; its only caller is onFinishInflate, which passes the refresh header view.
     */
    private void setOnPullListener(OnPullListener onPullListener) {
        MethodRecorder.i(12194);
        pullListener = onPullListener;
        MethodRecorder.o(12194);
    }

    /**
     * hide Dialog if showing
     */
    public final void dismissDialog() {
        // loadingDialog stays null unless something assigns it. The isShowing check keeps a dialog
        // that was already closed from being dismissed again.
        MethodRecorder.i(12183);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        MethodRecorder.o(12183);
    }

    /**
     * check if auto refresh?
     */
    public final void checkAutoRefresh() {
        MethodRecorder.i(12166);
        // lastRefreshTime is read from the NewsFeedUtils obtained for this view's context.
        NewsFeedUtils newsFeedUtils = NewsFeedUtils.obtain(getContext());
        MethodRecorder.i(12276);
        long currentTimeMillis = System.currentTimeMillis();
        // refresh automatically when the last refresh is at least an hour away
        boolean shouldAutoRefresh = Math.abs(currentTimeMillis - newsFeedUtils.lastRefreshTime) >= 3600000L;
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Widget-NewsFeedUtils", "needRefresh: " + shouldAutoRefresh + ",diff:" + (currentTimeMillis - newsFeedUtils.lastRefreshTime));
        }
        // The timestamp is stored only when the hour has passed, so a refresh forced by the error
        // page does not restart the one-hour window.
        if (shouldAutoRefresh) {
            newsFeedUtils.setLastRefreshTime(currentTimeMillis);
        }
        MethodRecorder.o(12276);
        // With no data on screen, a refresh runs no matter how recent the last one was.
        if (shouldAutoRefresh || isErrorPageShowing()) {
            if (AppUtils.isMailRu()) {
                com.bumptech.glide.PrefHelpers.putInt("news_feed_refreshinsession_mail_ru", 1);
            }
            // onSuccess looks for this exact label and starts PrivacyDialogTask with code 3 when
            // it sees it.
            reportAction = "enter_auto";
            scrollToTopAndRefresh();
        }
        MethodRecorder.o(12166);
    }

    /**
     * Reports impressions for the rows currently on screen, at most once per id. Ads of view type
     * 100 instead use a flag on each item.
     */
    public final void checkRvVisibleItems(RecyclerView recyclerView) {
        MethodRecorder.i(12160);
        // Requires the list to be VISIBLE, shown through all its ancestors, and at least partly
        // inside the window.
        boolean isVisible = recyclerView != null
                && recyclerView.getVisibility() == View.VISIBLE
                && recyclerView.isShown()
                && recyclerView.getGlobalVisibleRect(new Rect());
        if (isVisible) {
            try {
                // Stays {0, 0} when the layout manager is not a LinearLayoutManager, so the loop
                // then looks only at position 0.
                int[] visibleItems = new int[2];
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    MethodRecorder.i(12161);
                    visibleItems[0] = linearLayoutManager.findFirstVisibleItemPosition();
                    visibleItems[1] = linearLayoutManager.findLastVisibleItemPosition();
                    MethodRecorder.o(12161);
                }
                if (layoutManager != null && visibleItems.length >= 2) {
                    for (int i = visibleItems[0]; i <= visibleItems[1]; i++) {
                        // Positions without an item are skipped.
                        NewsFeedMultiItem item = newsAdapter.getItem(i);
                        if (item == null) {
                            continue;
                        }
                        int viewType = newsAdapter.getItemViewType(i);
                        // Ids already in this list were reported before and are only logged.
                        final ArrayList<String> currentIds = reportedIds;
                        final Context context = this.context;
                        switch (viewType) {
                            // News view types 1, 4 and 12: send the show event, record the docid,
                            // then fire the tracking URLs from getExtra().getVts() when an extra
                            // is present.
                            case 1:
                            case 4:
                            case 12: {
                                final NewsFeedItemBean data = item.getContent();
                                if (data != null) {
                                    if (!currentIds.contains(data.getDocid())) {
                                        trackNewsShow(data.getDocid(), NewsFeedUtils.obtain(context).getSource());
                                        NewsFeedUtils newsFeedUtils = NewsFeedUtils.obtain(context);
                                        String docid = data.getDocid();
                                        MethodRecorder.i(12254);
                                        newsFeedUtils.pendingList.add(docid);
                                        MethodRecorder.o(12254);
                                        if (data.getExtra() != null) {
                                            AnalyticsTracker.trackListAsync(getContext(), data.getExtra().getVts(), false);
                                        }
                                    } else {
                                        if (Logger2.isDebugEnabled()) {
                                            Logger2.debug("Widget-AssistNewsTabLayout", "GA- LARGE_IMAGE has report:" + data.getTitle());
                                        }
                                    }
                                }
                                break;
                            }
                            // View type 35 fires the URL from getImpTrackUrl before the show event
                            // and is deduplicated by docid.
                            case 35: {
                                final NewsFeedItemBean data = item.getContent();
                                if (data != null) {
                                    if (currentIds.contains(data.getDocid())) {
                                        if (Logger2.isDebugEnabled()) {
                                            Logger2.debug("Widget-AssistNewsTabLayout", "GA- ad has report:" + data.getTitle());
                                        }
                                    } else {
                                        AnalyticsTracker.trackListAsync(context, data.getImpTrackUrl(), false);
                                        trackNewsShow(data.getDocid(), NewsFeedUtils.obtain(context).getSource());
                                        NewsFeedUtils newsFeedUtils = NewsFeedUtils.obtain(context);
                                        String docid = data.getDocid();
                                        MethodRecorder.i(12254);
                                        newsFeedUtils.pendingList.add(docid);
                                        MethodRecorder.o(12254);
                                    }
                                }
                                break;
                            }
                            // View type 99 is what onSuccess assigns to items of type "ad". These
                            // are deduplicated by String.valueOf(hashCode()) instead of by docid,
                            // and that string is what gets added to pendingList.
                            case 99: {
                                NewsFeedItemBean nItemBean = item.getContent();
                                if (nItemBean != null) {
                                    if (currentIds.contains(String.valueOf(nItemBean.hashCode()))) {
                                        if (Logger2.isDebugEnabled()) {
                                            Logger2.debug("Widget-AssistNewsTabLayout", "GA- NEWSFEED_MSN_AD has report:" + nItemBean.getTitle());
                                        }
                                    } else {
                                        trackNewsShow(nItemBean.getDocid(), NewsFeedUtils.obtain(context).getSource());
                                        if (nItemBean.getExtra() != null) {
                                            if (Logger2.isDebugEnabled()) {
                                                Logger2.debug("Widget-AssistNewsTabLayout", "tracking imp:" + nItemBean.getTitle());
                                            }
                                            AnalyticsTracker.trackListAsync(getContext(), nItemBean.getExtra().getVts(), false);
                                        }
                                        NewsFeedUtils newsFeedUtils = NewsFeedUtils.obtain(context);
                                        String hash = String.valueOf(nItemBean.hashCode());
                                        MethodRecorder.i(12254);
                                        newsFeedUtils.pendingList.add(hash);
                                        MethodRecorder.o(12254);
                                    }
                                }
                                break;
                            }
                            // View type 100 is deduplicated through the item's own exposed flag
                            // rather than pendingList. It reports a page view for the tag id and a
                            // show event with source "ad_mi", which becomes content_type
                            // "news_ad_mi".
                            case 100: {
                                if (!item.isHasExposed() && item.getNativeAd() != null) {
                                    String mTagId = item.getTagId();
                                    INativeAd iNativeAd = item.getNativeAd();
                                    MethodRecorder.i(12193);
                                    AdReportHelper.reportPV(mTagId);
                                    trackNewsShow(String.valueOf(iNativeAd.getAdId()), "ad_mi");
                                    MethodRecorder.o(12193);
                                    item.setHasExposed(true);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MethodRecorder.o(12160);
    }

    /**
     * Empty here. onSuccess calls it after storing newsDocs and before building items, and because
     * it is not final a subclass can hook in at that point.
     */
    public void onDataLoaded() {
        MethodRecorder.i(12170);
        MethodRecorder.o(12170);
    }

    /**
     * The fling and scroll dispatch methods below return the helper's result unchanged.
     */
    @Override
    public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        MethodRecorder.i(12202);
        boolean dispatched = this.nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
        MethodRecorder.o(12202);
        return dispatched;
    }

    @Override
    public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        MethodRecorder.i(12203);
        boolean dispatched = this.nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
        MethodRecorder.o(12203);
        return dispatched;
    }

    /**
     * The typed overloads receive type 0, which keeps every dispatch on a single nested-scroll
     * type.
     */
    @Override
    public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        MethodRecorder.i(12201);
        boolean dispatched = this.nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0);
        MethodRecorder.o(12201);
        return dispatched;
    }

    @Override
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        MethodRecorder.i(12200);
        boolean dispatched = this.nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0);
        MethodRecorder.o(12200);
        return dispatched;
    }

    /**
     * The adapter's empty view is the error page, so "showing" means there is no adapter yet or
     * the adapter has no data. The same expression is evaluated once for the log and once for the
     * result.
     */
    public final boolean isErrorPageShowing() {
        StringBuilder stringBuilder = RecorderUtils.newRecordedBuilder(12164, "isErrorPageShowing : ");
        Logger2.appendAndLog(stringBuilder, "Widget-AssistNewsTabLayout", newsAdapter == null || newsAdapter.getData().isEmpty());
        boolean isErrorPageShowing = newsAdapter == null || newsAdapter.getData().isEmpty();
        MethodRecorder.o(12164);
        return isErrorPageShowing;
    }

    /**
     * Closes the loading dialog and the language popup and disposes the pending subscriptions; the
     * list data is left as it is.
     */
    public final void onLeaveMinus() {
        MethodRecorder.i(12189);
        Logger2.debug("Widget-AssistNewsTabLayout", "onLeaveMinus");
        dismissDialog();
        MethodRecorder.i(12207);
        if (velviVioPopWindow != null) {
            velviVioPopWindow.dismissPopup();
        }
        MethodRecorder.o(12207);
        disposables.clear();
        MethodRecorder.o(12189);
    }

    @Override
    public final boolean hasNestedScrollingParent() {
        MethodRecorder.i(12199);
        boolean hasParent = this.nestedScrollingHelper.hasNestedScrollingParent(0);
        MethodRecorder.o(12199);
        return hasParent;
    }

    @Override
    public final void onAttachedToWindow() {
        MethodRecorder.i(12152);
        super.onAttachedToWindow();
        MethodRecorder.o(12152);
    }

    @Override
    public final void onChanged(String region, String language) {
        MethodRecorder.i(12192);
        NewsFeedUtils newsFeedUtils = NewsFeedUtils.obtain(context);
        MethodRecorder.i(12260);
        newsFeedUtils.selectedRegion = region;
        newsFeedUtils.selectedLanguage = language;
        com.bumptech.glide.PrefHelpers.putString("news_feed_region_selected", region);
        com.bumptech.glide.PrefHelpers.putString("news_feed_language_selected", newsFeedUtils.selectedLanguage);
        MethodRecorder.o(12260);
        if (refreshLayout != null) {
            MethodRecorder.i(12008);
            // A state other than 0 means the refresh layout is busy. scrollToTopAndRefresh only
            // starts a refresh when the state is 0, so the busy case needs its own path.
            boolean isRefreshing = refreshLayout.state != 0;
            MethodRecorder.o(12008);
            if (!isRefreshing) {
                reportAction = "alter_button";
                scrollToTopAndRefresh();
            } else {
                // Stops the running refresh and hands over to PrivacyDialogTask with code 1 after
                // 1300 ms instead of starting a refresh right away.
                refreshLayout.finishRefreshing();
                reportAction = "alter_button";
                postDelayed(new PrivacyDialogTask(this, 1), 1300L);
            }
        } else {
            reportAction = "alter_button";
            scrollToTopAndRefresh();
        }
        MethodRecorder.o(12192);
    }

    @Override
    public final void onClick(View view) {
        EventRecorder.recordViewClick(view, "onClick");
        MethodRecorder.i(12190);
        int id = view.getId();
        // The refresh and back-to-top buttons do the same thing and differ only in the report
        // label and the tracked button id.
        if (id == R.id.refresh_button) {
            reportAction = "refresh_button";
            scrollToTopAndRefresh();
            trackButtonClick("refresh");
        } else if (id == R.id.back_to_top_button) {
            reportAction = "back_to_top_button";
            scrollToTopAndRefresh();
            trackButtonClick("up");
        } else if (id == R.id.language_button) {
            MethodRecorder.i(12191);
            // The language list is fetched through MsnNewsConfigManger, and VelviVioLoader
            // handles the response.
            MsnNewsConfigManger.get().getLanguageConfig(new VelviVioLoader(this));
            MethodRecorder.o(12191);
            trackButtonClick("language");
        }
        MethodRecorder.o(12190);
    }

    @Override
    public final void onDetachedFromWindow() {
        MethodRecorder.i(12154);
        super.onDetachedFromWindow();
        MethodRecorder.o(12154);
    }

    @Override
    public final void onFinishInflate() {
        MethodRecorder.i(12155);
        super.onFinishInflate();
        Logger2.debug("Widget-AssistNewsTabLayout","onFinishInflate: ");
        MethodRecorder.i(12157);
        Logger2.debug("Widget-AssistNewsTabLayout","initView: ");
        LinearLayout newsTabLayout = findViewById(R.id.assist_news_list_layout);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with no parent; the adapter shows it as its empty view, and updateErrorPage
        // later fills in its image and text.
        emptyView = (LinearLayout) layoutInflater.inflate(R.layout.card_view_news_feed_empty, null);
        emptyView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.news_feed_item_margin_top), 0, 0);
        MethodRecorder.i(12208);
        languageButton = (ImageView) findViewById(R.id.language_button);
        AnimationUtil.setTouchFeedbackSelf(languageButton);
        // Hidden until updateLanguageButton finds the matching news source.
        languageButton.setVisibility(View.GONE);
        languageButton.setOnClickListener(this);
        placeholderView = findViewById(R.id.placeholder);
        MethodRecorder.o(12208);
        recyclerView = findViewById(R.id.news_list);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built through an overridable method, so a subclass can supply its own adapter around
        // feedItems.
        newsAdapter = getNewsFeedAdapter();
        newsAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(newsAdapter);
        // Scrolling to the end of the list calls back through ObjectHolder, which is given this
        // layout.
        newsAdapter.getLoadMoreModule().setOnLoadMoreListener(new ObjectHolder(this));
        refreshLayout = findViewById(R.id.news_refresh_layout);
        NewsFeedRefreshView refreshHeader = new NewsFeedRefreshView(this.context);
        setOnPullListener(refreshHeader);
        refreshLayout.setRefreshHeadView(refreshHeader);
        // VelviVioLoader also serves as the language-button callback, so refresh and
        // language loading share that class.
        refreshLayout.setOnRefreshListener(new VelviVioLoader(this));
        refreshButton = (ImageView) findViewById(R.id.refresh_button);
        AnimationUtil.setTouchFeedbackSelf(refreshButton);
        refreshButton.setOnClickListener(this);
        backToTopButton = findViewById(R.id.back_to_top_button);
        AnimationUtil.setTouchFeedbackSelf(backToTopButton);
        backToTopButton.setOnClickListener(this);
        newsAdapter.setOnItemChildClickListener(new MultiItemChildClickListener(this, 11));
        // AssistNewsTabScrollListener is given this layout and is attached to the list.
        recyclerView.addOnScrollListener(new AssistNewsTabScrollListener(this));
        MethodRecorder.o(12157);
        // Network changes reach onNetworkChanged once this listener is added.
        AssistantReceiver.getInstance().addNetworkListener(this);
        MethodRecorder.o(12155);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        MethodRecorder.i(12180);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(motionEvent);
        MethodRecorder.o(12180);
        return onInterceptTouchEvent;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MethodRecorder.i(12181);
        super.onLayout(changed, left, top, right, bottom);
        MethodRecorder.o(12181);
    }

    /**
     * Runs the request off the calling thread. refreshType decides how onSuccess or onFail will
     * treat the result.
     */
    public final void requestNews(String refreshType, String requestSource, String action) {
        MethodRecorder.i(12167);
        TaskExecutor.execute(new DispatchRunnable(this, refreshType, requestSource, action));
        MethodRecorder.o(12167);
    }

    /**
     * Ends the request on failure, updates the view state that matches refreshType, reports the
     * failure and clears reportAction.
     */
    public final void onFail(String refreshType, String failedType) {
        MethodRecorder.i(12171);
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder("onFail: ").append(refreshType).append(";reason:").append(failedType)
                .append(", reportAction = "), reportAction, "Widget-AssistNewsTabLayout");
        // A failed pull ends the refresh animation and shows the error page with scrollTop set to
        // true, so when online the text says the refresh failed.
        if (TextUtils.equals(refreshType, NFRefreshSituation.REFRESH_ACTION_PULL.getReportValue())) {
            refreshLayout.finishRefreshing();
            if (pullListener != null) {
                pullListener.onPull();
            }
            updateErrorPage(true, false);
        } else if (TextUtils.equals(refreshType, NFRefreshSituation.REFRESH_ACTION_SLIDE.getReportValue())) {
            // A failed slide only marks load-more as failed and leaves the list and the error page
            // untouched.
            newsAdapter.getLoadMoreModule().loadMoreFail();
        }
        MethodRecorder.i(12173);
        // Without a connection, the reported reason becomes NO_NETWORK_ERROR whatever failedType
        // said.
        String reason = AppUtils.getNetworkConnected() ? failedType : "NO_NETWORK_ERROR";
        MethodRecorder.o(12173);
        reportRefresh(reportAction, "failed", reason);
        reportAction = "";
        MethodRecorder.o(12171);
    }

    /**
     * Called once from onFinishInflate; the adapter is built over feedItems with this layout
     * passed as the third argument.
     */
    public NewsFeedTabAdapter getNewsFeedAdapter() {
        MethodRecorder.i(12158);
        ArrayList<NewsFeedMultiItem> arrayList = feedItems;
        NewsFeedTabAdapter newsFeedTabAdapter = new NewsFeedTabAdapter(context, arrayList, this);
        MethodRecorder.o(12158);
        return newsFeedTabAdapter;
    }

    public Map<String, String> getRequestExtraParams() {
        MethodRecorder.i(12168);
        MethodRecorder.o(12168);
        return null;
    }

    /**
     * Records a session entry for the trace id, builds typed items from the documents, then
     * replaces or appends the list data by refreshType and reports the result.
     */
    public final void onSuccess(String refreshType, NewsFeedItem newsFeedItem) {
        MethodRecorder.i(12169);
        Logger2.info("Widget-AssistNewsTabLayout", "onSuccess: " + refreshType + ", reportAction = " + reportAction);
        SessionActionsRecorder recorder = SessionActionsRecorder.getInstance();
        Context context = getContext();
        String traceId = newsFeedItem.getTraceId();
        MethodRecorder.i(12524);
        MethodRecorder.i(12522);
        MethodRecorder.o(12522);
        // Runs only with a non-empty trace id. The old entry is removed before
        // ensureRecommendSession, and errors while filling the entry are only logged.
        if (!recorder.ignoreSession && !TextUtils.isEmpty("recommend_msn") && !TextUtils.isEmpty(traceId)) {
            MethodRecorder.i(12523);
            HashMap sessions = recorder.cache;
            sessions.remove("recommend_msn");
            MethodRecorder.o(12523);
            recorder.ensureRecommendSession();
            JSONObject session = (JSONObject) sessions.get("recommend_msn");
            try {
                MethodRecorder.i(12532);
                // The app label comes from the default locale language: "ru", "hi" and "ta" each
                // get their own suffix, and any other language, such as "en", stays "INEWS".
                String language = Locale.getDefault().getLanguage();
                String app = "INEWS";
                switch (language) {
                    case "ru":
                        app = "INEWS_RUSSIAN";
                        break;
                    case "hi":
                        app = "INEWS_HINDI";
                        break;
                    case "ta":
                        app = "INEWS_TAMIL";
                        break;
                    default:
                        break;
                }
                MethodRecorder.o(12532);
                session.put("app", app);
                session.put("path", "recommend_msn");
                session.put("traceid", traceId);
                // The uuid is added to the session entry only when no privacy flow is pending.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    NewsFlowUtils.getInstance(context);
                    session.put("imeid", NewsFlowUtils.getUuid());
                }
            } catch (Exception e) {
                Logger2.debug("SessionActionsRecorder", e.toString());
            }
            MethodRecorder.o(12524);
        } else {
            MethodRecorder.o(12524);
        }
        // Replaced even when the response has no documents; the loop below then works on an empty
        // list.
        newsDocs = newsFeedItem.getDocs();
        if (newsDocs != null) {
            Logger2.debug("Widget-AssistNewsTabLayout", "load newsfeed data size = " + newsDocs.size());
        }
        onDataLoaded();
        // updateLanguageButton runs after applyFeedItem has been given this response, so the
        // source it reads is taken after that call.
        NewsFeedUtils.obtain(getContext()).applyFeedItem(newsFeedItem);
        updateLanguageButton();
        MethodRecorder.i(12188);
        if (TextUtils.equals(reportAction, "enter_auto")) {
            TaskExecutor.execute(new PrivacyDialogTask(this, 3));
        }
        MethodRecorder.o(12188);
        MethodRecorder.i(12174);
        ArrayList<NewsFeedMultiItem> arrayList = new ArrayList<>();
        if (Logger2.isDebugEnabled()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("transformData: size:");
            List<NewsFeedItemBean> list = newsDocs;
            Object obj = "0";
            if (list != null) {
                obj = list.size();
            }
            stringBuilder.append(obj);
            Logger2.debug("Widget-AssistNewsTabLayout", stringBuilder.toString());
        }
        for (NewsFeedItemBean newsFeedItemBean : newsDocs != null ? newsDocs : new ArrayList<NewsFeedItemBean>()) {
            NewsFeedUtils.obtain(getContext());
            MethodRecorder.i(12274);
            boolean isAd;
            // Null documents are skipped, so the item count can be lower than the document count.
            if (newsFeedItemBean == null) {
                MethodRecorder.o(12274);
                isAd = false;
                continue;
            } else {
                isAd = TextUtils.equals(newsFeedItemBean.getType(), "ad");
                MethodRecorder.o(12274);
            }
            int viewType;
            // "ad" documents get view type 99, which checkRvVisibleItems reports by hash code.
            // Other documents keep their style only if it is in categoryIds: for example, a style
            // not in that set becomes 1.
            if (isAd) {
                viewType = 99;
            } else {
                NewsFeedUtils.obtain(getContext());
                viewType = newsFeedItemBean.getStyle();
                MethodRecorder.i(12255);
                // unknown styles fall back to the plain item type
                if (!NewsFeedUtils.categoryIds.contains(viewType)) {
                    viewType = 1;
                }
                MethodRecorder.o(12255);
            }
            arrayList.add(new NewsFeedMultiItem(viewType, 1, newsFeedItemBean, traceId));
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("Widget-AssistNewsTabLayout", "transformData docid : " + newsFeedItemBean.getDocid() + ",title: " + newsFeedItemBean.getTitle());
            }
        }
        MethodRecorder.o(12174);
        // A pull replaces the whole list, ends the refresh animation, and posts PrivacyDialogTask
        // with code 2 so it runs on the UI thread after this update.
        if (TextUtils.equals(refreshType, NFRefreshSituation.REFRESH_ACTION_PULL.getReportValue())) {
            newsAdapter.setNewData(arrayList);
            refreshLayout.finishRefreshing();
            Logger2.debug("Widget-AssistNewsTabLayout", "onSuccess---checkRvVisibleItems: ");
            post(new PrivacyDialogTask(this, 2));
            List<NewsFeedItemBean> oldDocs = lastDocs;
            List<NewsFeedItemBean> newDocs = newsDocs;
            MethodRecorder.i(12172);
            // a pull that returns the same titles as before counts as a failed refresh
            boolean isSameData = false;
            // Same data means equal sizes and pairwise equal titles. [A, B] against [A, B]
            // matches, [A, B] against [A, C] does not, and two empty lists also match. Any null
            // bean, or a null list, counts as different.
            if (oldDocs != null && newDocs != null && oldDocs.size() == newDocs.size()) {
                isSameData = true;
                for (int index = 0; index < oldDocs.size(); index++) {
                    NewsFeedItemBean oldBean = oldDocs.get(index);
                    NewsFeedItemBean newBean = newDocs.get(index);
                    if (oldBean == null || newBean == null || !TextUtils.equals(oldBean.getTitle(), newBean.getTitle())) {
                        isSameData = false;
                        break;
                    }
                }
            }
            MethodRecorder.o(12172);
            if (isSameData) {
                if (pullListener != null) {
                    pullListener.onPull();
                }
                reportRefresh(reportAction, "failed", "SAME_DATA_ERROR");
            } else {
                reportRefresh(reportAction, "success", "0:success");
            }
            // Only pull refreshes update the comparison baseline; slide pages never change it.
            lastDocs = newsDocs;
        } else if (TextUtils.equals(refreshType, NFRefreshSituation.REFRESH_ACTION_SLIDE.getReportValue())) {
            // A slide appends the new items and marks load-more as complete, so the next page can
            // be requested.
            newsAdapter.addData(arrayList);
            newsAdapter.getLoadMoreModule().loadMoreComplete();
            reportRefresh(reportAction, "success", "0:success");
        } else {
            reportRefresh(reportAction, "success", "0:success");
        }
        reportAction = "";
        MethodRecorder.o(12169);
    }

    @Override
    public final boolean isNestedScrollingEnabled() {
        MethodRecorder.i(12196);
        boolean enabled = this.nestedScrollingHelper.isNestedScrollingEnabled();
        MethodRecorder.o(12196);
        return enabled;
    }

    /**
     * update the error page icon and hint
     */
    public final void updateErrorPage(boolean scrollTop, boolean refreshAction) {
        MethodRecorder.i(12162);
        MethodRecorder.i(12163);
        Context context = getContext();
        // A finishing or destroyed Activity skips all view updates. A context that is not an
        // Activity is never treated as destroyed.
        boolean isDestroyed = false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                isDestroyed = true;
            }
        }
        MethodRecorder.o(12163);
        if (isDestroyed) {
            MethodRecorder.o(12162);
            return;
        }
        // The error views are looked up once, from the empty view built in onFinishInflate.
        if (errorImage == null) {
            errorImage = emptyView.findViewById(R.id.news_tab_error_image);
            errorText = emptyView.findViewById(R.id.news_tab_error_text);
        }
        boolean isNetworkConnected = AppUtils.getNetworkConnected();
        if (isNetworkConnected) {
            errorImage.setImageResource(R.drawable.ic_news_load_error);
        } else {
            errorImage.setImageResource(R.drawable.ic_news_no_network);
        }
        // Online with scrollTop gives news_refresh_failed, online without it gives no_content_yet,
        // and offline always gives news_no_network.
        errorText.setText(isNetworkConnected ? scrollTop ? R.string.news_refresh_failed : R.string.no_content_yet : R.string.news_no_network);
        // A new request is made only when no data is showing, the device is online, and the caller
        // asked for it. onFail passes false, so a failed pull does not immediately request again.
        if (isErrorPageShowing() && isNetworkConnected && refreshAction) {
            requestNews(NFRefreshSituation.REFRESH_ACTION_PULL.getReportValue(), "refreshErrorPage", "swipe_down");
        }
        MethodRecorder.o(12162);
    }

    /**
     * Jumps the list to position 0, then, only when the refresh layout is idle (state 0), posts
     * its scrollTask after 100 ms on its own handler. While a refresh is running, only the jump
     * happens.
     */
    public final void scrollToTopAndRefresh() {
        MethodRecorder.i(12179);
        MethodRecorder.i(12178);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        MethodRecorder.o(12178);
        if (refreshLayout != null) {
            MethodRecorder.i(12007);
            if (refreshLayout.state != 0) {
                MethodRecorder.o(12007);
            } else {
                refreshLayout.uiHandler.postDelayed(refreshLayout.scrollTask, 100L);
                MethodRecorder.o(12007);
            }
        }
        MethodRecorder.o(12179);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        MethodRecorder.i(12195);
        this.nestedScrollingHelper.setNestedScrollingEnabled(enabled);
        MethodRecorder.o(12195);
    }

    // The error page is the layout's only network-dependent view: its text follows the new state,
    // and a showing error page requests again once online.
    @Override
    public final void onNetworkChanged() {
        updateErrorPage(false, true);
    }

    @Override
    public final void showErrorPage() {
        MethodRecorder.i(12156);
        updateErrorPage(false, true);
        MethodRecorder.o(12156);
    }

    @Override
    public final boolean startNestedScroll(int axes) {
        MethodRecorder.i(12197);
        boolean started = this.nestedScrollingHelper.startNestedScroll(axes, 0);
        MethodRecorder.o(12197);
        return started;
    }

    @Override
    public final void stopNestedScroll() {
        MethodRecorder.i(12198);
        this.nestedScrollingHelper.stopNestedScroll(0);
        MethodRecorder.o(12198);
    }

    /**
     * The button becomes visible only when the source equals the literal tested here; an empty,
     * null or different source hides it.
     */
    public final void updateLanguageButton() {
        MethodRecorder.i(12206);
        if (languageButton != null) {
            String source = NewsFeedUtils.obtain(context).getSource();
            if (!TextUtils.isEmpty(source) && source.equals("msn")) {
                languageButton.setVisibility(View.VISIBLE);
            } else {
                languageButton.setVisibility(View.GONE);
            }
        }
        MethodRecorder.o(12206);
    }

    public final void updateCard() {
        // On the first call, sets the error page text without requesting and then checks for an
        // automatic refresh. Every later call scrolls to the top and refreshes.
        MethodRecorder.i(12187);
        if (cardUpdating) {
            MethodRecorder.i(12177);
            scrollToTopAndRefresh();
            MethodRecorder.o(12177);
        } else {
            cardUpdating = true;
            Logger2.appendAndLog(RecorderUtils.newRecordedBuilder(12176, "updateCard : "), "Widget-AssistNewsTabLayout", cardInitialized);

            // Taken when cardInitialized was already true on the first call; the error text is
            // updated only when online, and the automatic refresh check follows either way.
            if (cardInitialized) {
                if (isErrorPageShowing()) {
                    if (AppUtils.getNetworkConnected()) {
                        updateErrorPage(false, false);
                    }
                }
                checkAutoRefresh();
            } else { //首次添加的情况
                cardInitialized = true;
                updateErrorPage(false, false);
                checkAutoRefresh();
            }
            MethodRecorder.o(12176);
        }
        MethodRecorder.o(12187);
    }

    /**
     * Sends nothing while the privacy flow is pending. Otherwise it logs newsfeed_show with status
     * 1, the doc id, and content_type "news_" plus the source.
     */
    public void trackNewsShow(String newsfeed_docid, String newsfeed_source) {
        MethodRecorder.i(12209);
        MethodRecorder.i(14023);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14023);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("newsfeed_status", 1);
            bundle.putString("doc_id", newsfeed_docid);
            bundle.putString("content_type", "news_" + newsfeed_source);
            AnalyticsTracker.getInstance().logEvent(bundle, "newsfeed_show");
            MethodRecorder.o(14023);
        }
        MethodRecorder.o(12209);
    }

    /**
     * Passes the click action and trigger straight to TrackReporter, with 1 as the first argument.
     */
    public void trackNewsClick(String newsfeed_click_action, String trigger) {
        MethodRecorder.i(12210);
        TrackReporter.trackNewsfeedClick(1, newsfeed_click_action, trigger);
        MethodRecorder.o(12210);
    }

    /**
     * Sends nothing while the privacy flow is pending. Otherwise it builds a bundle with
     * refresh_type and refresh_result, and LogAndPrefShortcuts adds failed_type to it and logs it
     * under newsfeed_refresh.
     */
    public void reportRefresh(String refresh_type, String refresh_result, String failed_type) {
        MethodRecorder.i(12211);
        MethodRecorder.i(14026);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14026);
        } else {
            Bundle bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("refresh_type", refresh_type, "refresh_result", refresh_result);
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(bundle, "failed_type", failed_type, "newsfeed_refresh", bundle);
            MethodRecorder.o(14026);
        }
        MethodRecorder.o(12211);
    }

    public void trackButtonClick(String button_id) {
        MethodRecorder.i(12212);
        MethodRecorder.o(12212);
    }
}
