/*
 * Hosts a directed search result list. After inflation it wires a RecyclerView with a
 * BranchSearchPageAdapter, a TopLayoutManager and touch and scroll listeners, and wraps it in an
 * EasyRefreshLayout whose pull gesture brings up the keyboard instead of reloading. Callers drive
 * it through reload, clearCaches and refreshSearch, which use the adapter and the main-thread
 * handler from AppExecutors. clearCaches empties three static result stores and delays refreshTask
 * to two seconds after the last call. setSearchBarController must be called before a pull gesture
 * completes, because onRefresh uses the controller directly.
 */
package com.mi.selletec.ui.globalsearch.searchPage;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.ai.search.business.imageSearch.ImageSearchTouchListener;
import app.callbacks2.DispatchCallback;
import app.finder.globalsearch.SearchBarController;
import app.search.config.PermissionStyleResultTracer;
import app.search.config.ResultPageReturnTracer;
import app.search.config.ResultCacheHolder;
import app.util2.HandlerExecutor;
import app.search2.BranchSearchPageAdapter;
import app.search2.DirectedScrollListener;
import app.search2.PageResetRunnable;
import app.search2.ScrollTracker;
import app.search2.SearchRequest;

import com.miui.maml.util.SwitchDispatchCallback;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.searchPage.view.SearchResultRecyclerView;
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout;

import executor.AppExecutors;

import java.util.concurrent.ConcurrentHashMap;

import app.utils.CommonUtils;

public class DirectedBranchSearchResultPage extends RelativeLayout implements EasyRefreshLayout.OnRefreshListener {

    public final Context context;
    public SearchBarController searchBarController;
    public String jumpToBrowserText = "";
    public RecyclerView recyclerView;

    public EasyRefreshLayout refreshLayout;

    public BranchSearchPageAdapter searchAdapter;
    public TopLayoutManager layoutManager;

    public String pendingQuery = "";

    public final ConcurrentHashMap resultCache = new ConcurrentHashMap();

    /**
     * Starts at -1 and is read and written only through its accessors here.
     */
    public int viewType = -1;
    public static final int DEFAULT_VIEW_TYPE = 0;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public DirectedBranchSearchResultPage(Context context) {
        this(context, null);
    }

    public DirectedBranchSearchResultPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirectedBranchSearchResultPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Views are looked up here rather than in the constructor because children exist only once
        // inflation finishes; both ids must be present in the inflated layout.
        recyclerView = (RecyclerView) findViewById(R.id.branch_directed_search_result_page_rv);
        searchAdapter = new BranchSearchPageAdapter(context, recyclerView, true);

        // Vertical and not reversed; TopLayoutManager replaces the scroller used by
        // smoothScrollToPosition.
        layoutManager = new TopLayoutManager(LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(searchAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnTouchListener(new ImageSearchTouchListener(this, 4));
        searchAdapter.viewMoreListener = new SwitchDispatchCallback(12);
        searchAdapter.permissionListener = new SwitchDispatchCallback(13);
        recyclerView.addOnScrollListener(new DirectedScrollListener(this));
        ScrollTracker.setRecyclerView(recyclerView);

        ((SearchResultRecyclerView) recyclerView).setOnDispatchTouchListener(new DispatchCallback(this, 18));
        // Over-scroll effects are turned off only below Android 12; from Android 12 on, the system
        // default stays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        refreshLayout = (EasyRefreshLayout) findViewById(R.id.directed_search_easy_layout);
        // Inflated without a parent; the header is handed to the refresh layout, which places it.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.selletec_ui_branch_pull_to_keyboard_header, null);
        refreshLayout.setRefreshHeadView(header);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnablePullToRefresh(true);
        refreshLayout.setFastScrollMode(true);
    }

    @Override
    public final void onRefresh() {
        // Ends the refresh state at once. The pull loads no data and only asks the controller for
        // the keyboard, and the controller is null until setSearchBarController runs.
        refreshLayout.refreshComplete();//关闭更新
        searchBarController.showKeyboard();
    }

    /**
     * Created once with the page so clearCaches can remove and repost the same instance; a new
     * instance each time would not cancel the earlier one.
     */
    public final PageResetRunnable refreshTask = new PageResetRunnable(this, 1);

    public void setJumpToBrowserText(String str) {
        jumpToBrowserText = str;
    }

    public void setSearchBarController(SearchBarController searchBarController) {
        this.searchBarController = searchBarController;
    }

    /**
     * Ignored before inflation, while recyclerView is still null. With nonzero padding, clipping
     * is off so rows scroll into the top padding band; with 0, clipping is back on.
     */
    public void setTopBlurPadding(int padding) {
        if (recyclerView != null) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            recyclerView.setClipToPadding(padding == 0);
        }
    }

    public int page = 0;

    /**
     * Posts the reset to the main handler but zeroes page right away, so page reads 0 before the
     * posted runnable has run.
     */
    public final void reload() {
        AppExecutors.mainHandler.execute(new PageResetRunnable(this, 2));
        page = 0;
    }

    /**
     * Removing the pending refreshTask before posting it again means two calls 500ms apart still
     * yield one run, two seconds after the later call.
     */
    public final void clearCaches() {
        ResultCacheHolder.cache.clear();
        ResultPageReturnTracer.pendingItems.clear();
        PermissionStyleResultTracer.items.clear();
        HandlerExecutor e = AppExecutors.mainHandler;
        Handler handler = e.handler;
        PageResetRunnable refresh = refreshTask;

        handler.removeCallbacks(refresh);
        e.handler.postDelayed(refresh, 2000L);
    }

    /**
     * Drops items of adapter type 35 only; unlike refreshSearch, it adds nothing and schedules no
     * timeout.
     */
    public final void requestSearch() {
        searchAdapter.removeItemByType(35);
    }

    public final void cancelSearch() {
        searchAdapter.showEmptyView();
    }

    /**
     * Does nothing while the adapter's loadingEnabled flag is false. Otherwise it drops type 35
     * items, then adds a type 36 request item when the network is up or shows the empty view when
     * it is not. In both cases it schedules the adapter's timeoutTask 30 seconds later.
     */
    public final void refreshSearch() {
        BranchSearchPageAdapter adapter = searchAdapter;
        if (!adapter.loadingEnabled) {
            return;
        }
        adapter.removeItemByType(35);
        if (CommonUtils.isNetworkConnected(adapter.context)) {
            adapter.addOrUpdateItem(SearchRequest.create(null, 36, ""));
        } else {
            adapter.showEmptyView();
        }
        adapter.handler.postDelayed(adapter.timeoutTask, 30000L);
    }
}
