/*
 * Drives the finder search panel of a FinderActivity. The constructor looks up the activity's
 * search view and builds helpers around it: view-state handlers, a loading controller, a
 * result-list controller that owns the RecyclerView and its FinderContainerAdapter, and a guide
 * controller. The current BranchState lives in a ResultListener. goToState notifies that
 * listener's callbacks and then stores the new state, and getState2 and isSearchActive read it
 * back. updateList filters incoming items, chooses EMPTY_STATE or NORMAL_STATE, and then either
 * pushes the list into the adapter or only records a show event while the panel is hidden.
 * switchSearchMode moves the search container, reached through taggedCallback, in or out of
 * search.
 */
package app.finder3;

import app.util4.Logger2;
import android.os.Handler;
import android.os.Looper;
import app.tracking.TrackingEvent;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.drawer.FinderActivity;
import com.mi.selletec.ui.privacy.listener.OnPrivacySateListener;
import com.mi.selletec.ui.search.AppsSearchContainerLayout;
import com.mi.selletec.ui.drawer.view.FinderSearchView;
import com.mi.globalminusscreen.devmode.TaggedCallback;
import com.mi.globalminusscreen.picker.repository.cache.PickerFilter;

import app.finder.ui.FinderContainerAdapter;
import app.callbacks4.AppCallbackHub;
import app.finder.state.BranchState;
import app.finder.state.GuideStateController;
import app.finder.state.KeyboardHideScrollListener;
import app.finder.state.LoadingStateController;
import app.finder.state.ScrollDetectListener;
import app.finder.state.SearchViewStateHandler;
import app.finder.state.ConfigFetchCallback;
import app.finder.state.StateDiffCallback;
import app.search.config.InstallationIdUtil;
import api.tracking.ApiRequestCounter;
import statemanager.ResultListener;
import app.tracking.ExposureTracer;
import app.tracking.ShowRequestTracer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public final class NormalStateController implements OnPrivacySateListener {

    public final FinderActivity activity;
    public final FinderSearchView searchView;
    /**
     * Holds currentState and a back-reference to this controller; it is built once in the
     * constructor.
     */
    public final ResultListener stateManager;
    public final AppCallbackHub statsHelper;
    /**
     * switchSearchMode reads this and needs its target to be an AppsSearchContainerLayout and its
     * argument a FinderActivity; until it is set, switchSearchMode does nothing.
     */
    public TaggedCallback taggedCallback;
    public SearchViewStateHandler viewStateHandler;
    public SearchViewStateHandler emptyResultHandler;
    public LoadingStateController loadingStateController;
    /**
     * The result-list controller from app.finder.state, which shares this class's simple name; it
     * stays null when the activity has no search view.
     */
    public app.finder.state.NormalStateController normalState;
    /**
     * The raw, unfiltered items from the last empty-query update; non-empty queries never
     * overwrite it.
     */
    public ArrayList allItems;
    /**
     * The request counter that arrived with allItems.
     */
    public ApiRequestCounter appDataSource;
    public GuideStateController searchEventListener;
    public Object pendingCallback;

    /**
     * When finder_search_view is missing, the constructor returns early and every view-based
     * field, including normalState and searchEventListener, stays null. Methods that touch
     * normalState therefore need the view to exist.
     */
    public NormalStateController(final FinderActivity activity, final int type) {
        this.activity = activity;
        this.searchView = (FinderSearchView) activity.findViewById(R.id.finder_search_view);
        BranchState state = BranchState.NONE_STATE;
        ResultListener stateManager = new ResultListener();
        new Handler(Looper.getMainLooper());
        // The back-reference is set before any callback can fire.
        stateManager.controller = this;
        stateManager.currentState = state;
        this.stateManager = stateManager;
        this.statsHelper = new AppCallbackHub();
        app.finder.state.NormalStateController listController;
        if (this.searchView != null) {
            this.viewStateHandler = new SearchViewStateHandler(this.searchView);
            SearchViewStateHandler emptyResultHandler2 = new SearchViewStateHandler();
            emptyResultHandler2.view = this.searchView.findViewById(R.id.tv_miui_home_empty_result);
            emptyResultHandler2.view.setAccessibilityPaneTitle(activity.getString(R.string.selletec_drawer_empty_result));
            this.emptyResultHandler = emptyResultHandler2;
            this.loadingStateController = new LoadingStateController(this.searchView);
            app.finder.state.NormalStateController resultListController = new app.finder.state.NormalStateController();
            ArrayList list = new ArrayList();
            resultListController.searchView = this.searchView;
            RecyclerView recyclerView = (RecyclerView) this.searchView.findViewById(R.id.rv_finder_search_view);
            resultListController.recyclerView = recyclerView;
            if (recyclerView != null) {
                // Orientation 1 is vertical and reverseLayout is true, so adapter position 0 sits
                // at the bottom and the list grows upward.
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, true));
                // The adapter starts with an empty list and only receives items through
                // updateList.
                resultListController.adapter = new FinderContainerAdapter(activity, list, type);
                recyclerView.setHasFixedSize(true);
                // Keeps up to 15 off-screen rows bound, so scrolling back does not rebind them.
                recyclerView.setItemViewCacheSize(15);
                recyclerView.setAdapter(resultListController.adapter);
                recyclerView.addOnScrollListener(new ScrollDetectListener(resultListController));
                ExposureTracer.observeExposure(recyclerView, resultListController.adapter);
            }
            new KeyboardHideScrollListener(activity, recyclerView);
            listController = resultListController;
        } else {
            // Without the search view no sub-controllers are created
            return;
        }
        this.normalState = listController;
        // Created last, after normalState is assigned, and it is given this controller.
        this.searchEventListener = new GuideStateController(activity, this);
    }

    public final BranchState getState2() {
        ResultListener stateManager = this.stateManager;
        Logger2.i("FinderStateManager", "getState(): " + stateManager.currentState);
        return (BranchState) stateManager.currentState;
    }

    public final void goToState(BranchState branchState) {
        ResultListener stateManager = this.stateManager;
        // The log shows the old state and the target state before any callback runs.
        Logger2.i("FinderStateManager", stateManager.currentState + " > goToState > " + branchState);
        // Callbacks run while currentState still holds the old value, so getState2 inside a
        // callback returns the previous state. If a callback throws, the rest are skipped, but the
        // new state is still stored below.
        try {
            ConfigFetchCallback[] callbacks = stateManager.getCallbacks();
            for (ConfigFetchCallback stateCallback : callbacks) {
                stateCallback.onStateChanged(branchState);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        stateManager.currentState = branchState;
    }

    /**
     * Ready once the empty query's full list holds results (the cached list that resetSearch
     * re-shows).
     */
    public final boolean isReady() {
        return allItems != null && !allItems.isEmpty();
    }

    public final boolean isSearchActive() {
        BranchState state2 = getState2();
        // Only NONE_STATE and GUIDE_STATE count as inactive; any other state, such as NORMAL_STATE
        // or EMPTY_STATE, returns true.
        if (state2.equals(BranchState.NONE_STATE) || state2.equals(BranchState.GUIDE_STATE)) {
            return false;
        }
        return true;
    }

    public final void updateList(String query, ArrayList items, ApiRequestCounter apiRequestCounter) {
        List list;
        // An empty or null query refreshes the cache that isReady checks; the cache stores the
        // list before filtering.
        if (TextUtils.isEmpty(query)) {
            this.allItems = items;
            this.appDataSource = apiRequestCounter;
        }
        // A null items list becomes an empty list. Otherwise the items go through two PickerFilter
        // predicates in turn and are collected into a new list.
        if (items == null) {
            list = new ArrayList();
        } else {
            list = (List) items.stream().filter(new PickerFilter(11)).filter(new PickerFilter(12)).collect(Collectors.toList());
        }
        // An empty result switches to EMPTY_STATE only once the counter reports completion. An
        // empty list from a request still in progress stays in NORMAL_STATE, so the empty message
        // waits for the final answer. In that branch the counter must be non-null.
        if (list == null || (list.isEmpty() && apiRequestCounter.isComplete())) {
            goToState(BranchState.EMPTY_STATE);
        } else {
            goToState(BranchState.NORMAL_STATE);
        }
        app.finder.state.NormalStateController listController = this.normalState;
        // A different counter object means a new request, so the shared reportedKeys set is
        // cleared and the new results can be reported again.
        if (!(listController.reportHelper == apiRequestCounter)) {
            ExposureTracer.reportedKeys.clear();
        }
        // A non-empty query drops the old list data before the new list is attached; an empty
        // query keeps it.
        if (!TextUtils.isEmpty(query)) {
            listController.clearData();
            Log.i("NormalStateController", "clear old list");
        }
        listController.reportHelper = apiRequestCounter;
        listController.originalData = list;
        listController.query = query;
        // A visibility of 0 is View.VISIBLE; the adapter is only changed while the panel is shown.
        if (listController.searchView.getVisibility() == 0) {
            Log.i("NormalStateController", "update list");
            FinderContainerAdapter finderContainerAdapter = listController.adapter;
            List oldContainers = finderContainerAdapter.containers;
            // With no rows on screen there is nothing to diff, so the new data is set directly and
            // everything is redrawn.
            if (oldContainers == null || oldContainers.size() == 0) {
                FinderContainerAdapter adapter2 = listController.adapter;
                // If the adapter has no list yet, or the new list is empty, the adapter takes the
                // new list object itself. Otherwise the existing list is refilled: for example, an
                // existing empty ArrayList plus 3 new items is cleared and receives all 3, so the
                // adapter keeps its own list object.
                if (adapter2.containers == null || list == null || list.isEmpty()) {
                    adapter2.containers = list;
                } else {
                    adapter2.containers.clear();
                    adapter2.containers.addAll(list);
                }
                adapter2.notifyDataSetChanged();
            } else {
                // The diff compares the old rows with the new list. containers is swapped in
                // before the updates are dispatched, so rebinding reads the new data. The false
                // argument turns off move detection.
                StateDiffCallback stateDiffCallback = new StateDiffCallback(oldContainers, list);
                listController.adapter.containers = list;
                DiffUtil.calculateDiff(stateDiffCallback, false).dispatchUpdatesTo(listController.adapter);
            }
            // The display time is stamped on the counter before reportShow, so this path needs a
            // non-null counter.
            apiRequestCounter.elapsed = System.currentTimeMillis();
            listController.reportShow();
            return;
        }
        // While the panel is hidden, no rows are touched and only a show-request event is sent.
        // Its page_show_type is 3 for an empty query and 4 otherwise.
        TrackingEvent showRequestTracer = new ShowRequestTracer();
        Integer pageShowType = TextUtils.isEmpty(listController.query) ? 3 : 4;
        ((HashMap) showRequestTracer.i_2).put("page_show_type", pageShowType);
        TrackingEvent.w(showRequestTracer, 3);
    }

    /**
     * Without a taggedCallback this does nothing. Entering starts a new session id, binds the
     * search field and re-shows the results or the empty-query search. Leaving resets to
     * NONE_STATE and finishes the activity.
     */
    public final void switchSearchMode(boolean enter) {
        TaggedCallback callback = this.taggedCallback;
        if (callback != null) {
            // The callback's target is used as the container whose state is switched.
            AppsSearchContainerLayout appsSearchContainerLayout = (AppsSearchContainerLayout) callback.target;
            if (enter) {
                // Each entry into search gets a fresh session id from the cached hashed id before
                // the field is bound.
                appsSearchContainerLayout.searchSessionId = InstallationIdUtil.getCachedHashedId(true);
                appsSearchContainerLayout.ensureBound(true);
                appsSearchContainerLayout.resetSearch(true);
            } else {
                appsSearchContainerLayout.stateController.goToState(BranchState.NONE_STATE);
                ((FinderActivity) callback.argument).finish();
            }
        }
    }
}
