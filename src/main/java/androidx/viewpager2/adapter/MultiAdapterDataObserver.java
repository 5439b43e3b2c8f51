/*
 * Adapter data events become work on one target object whose type depends on kind: kind 1 records
 * search-result groups as they appear, kind 2 replaces an array on its target, kind 3 recomputes
 * group positions and also refreshes the neighbouring items after inserts and removals, and kind 4
 * refreshes dots. Kind 0 passes every range event, including the payload form, to onChanged. The
 * static recordShownGroup shares a per-type query cache and a last-show time with other code
 * through SearchContainerHolder.
 */
package androidx.viewpager2.adapter;

import android.text.TextUtils;

import androidx.constraintlayout.widget.MultiAdCallback;
import androidx.recyclerview.widget.RecyclerView;

import app.search.ui2.SearchContainerHolder;
import app.search2.SearchRequest;
import app.startup.StartupTracer;
import globalsearch.bestmatch.LocalAppResults;

import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage;
import com.mi.globalminusscreen.service.screentime.adapter.BaseItemAdapter;
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import miuix.preference.b0;

/**
 * Observes adapter data changes and routes each event to target by kind.
 */
public final class MultiAdapterDataObserver extends RecyclerView.AdapterDataObserver {
    public final int kind;
    /**
     * Each case casts this to a different type without checking, so it must match kind or the
     * first event that casts it throws ClassCastException.
     */
    public final Object target;

    public MultiAdapterDataObserver(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    // Records a shown result group once for each new query of its type.
    public static void recordShownGroup(SearchRequest searchRequest) {
        // Nothing is recorded when there is no search bar controller. The cache maps a request
        // type to the last query recorded for it, and TextUtils.equals treats two nulls as equal:
        // type 5 with query "cat" is recorded once, skipped on a second "cat", and recorded again
        // for "dog".
        if (SearchContainerHolder.getSearchBarController() != null) {
            String query = SearchContainerHolder.getSearchBarController().getQuery();
            if (query == null) {
                query = null;
            }
            HashMap hashMap = SearchContainerHolder.cache;
            if (!TextUtils.equals(query, (CharSequence) hashMap.get(Integer.valueOf(searchRequest.type)))) {
                // Elapsed time runs from SearchContainerHolder.lastShowTime, and a LocalAppResults
                // entity adds a second "local_app" node with the same value.
                long elapsed = System.currentTimeMillis() - SearchContainerHolder.lastShowTime;
                StartupTracer.recordSearchNode(elapsed, SearchResultPage.getSourceName(searchRequest.type, searchRequest));
                if (searchRequest.entity instanceof LocalAppResults) {
                    StartupTracer.recordSearchNode(elapsed, "local_app");
                }
                // Storing the query after recording is what stops repeats for the same type.
                hashMap.put(searchRequest.type, query);
            }
        }
    }

    @Override
    public void onChanged() {
        switch (kind) {
            case 1:
                return;
            case 2:
                // Allocates a new, empty MultiAdCallback array whose length is the size of the
                // target's i at this moment, so any entries in the previous array are dropped.
                b0 owner = (b0) target;
                owner.m = new MultiAdCallback[owner.i.size()];
                return;
            case 3:
                ((BaseItemAdapter) target).updateGroupPositions();
                return;
            case 4:
                ((BaseDotsIndicator) target).refreshDots();
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        Object obj = this.target;
        switch (kind) {
            case 0:
                onChanged();
                return;
            case 1:
                ArrayList arrayList = ((SearchResultPage) obj).adapter.items;
                // Every position from positionStart to positionStart + itemCount - 1 must exist in
                // the page adapter's items and hold a SearchRequest, or get or the cast throws.
                for (int i = positionStart; i < positionStart + itemCount; i++) {
                    recordShownGroup((SearchRequest) arrayList.get(i));
                }
                return;
            case 2:
                return;
            case 3:
                ((BaseItemAdapter) obj).updateGroupPositions();
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        Object obj = this.target;
        switch (kind) {
            case 0:
                onChanged();
                return;
            case 1:
                ArrayList arrayList = ((SearchResultPage) obj).adapter.items;
                for (int i = positionStart; i < positionStart + itemCount; i++) {
                    recordShownGroup((SearchRequest) arrayList.get(i));
                }
                return;
            case 2:
                return;
            case 3:
                BaseItemAdapter baseItemAdapter = (BaseItemAdapter) obj;
                baseItemAdapter.updateGroupPositions();
                int start = 0;
                if (positionStart > 0) {
                    start = positionStart - 1;
                }
                // The refresh is widened by one item on each side: positionStart 3 with itemCount
                // 2 gives start 2 and count 4, so items 2 to 5 are refreshed; at positionStart 0,
                // start stays 0 and the count is itemCount + 1.
                baseItemAdapter.notifyItemRangeChanged(start, (itemCount - start) + positionStart + 1);
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        Object obj = this.target;
        switch (kind) {
            case 0:
                onChanged();
                return;
            // Kind 1 records shown groups only on changes and insertions, not on moves or
            // removals.
            case 1:
                return;
            case 2:
                return;
            case 3:
                ((BaseItemAdapter) obj).updateGroupPositions();
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        if (kind != 0) {
            // The superclass passes this to the two-argument onItemRangeChanged, so kinds 1 and 3
            // treat payload changes the same as plain changes.
            super.onItemRangeChanged(positionStart, itemCount, payload);
        } else {
            onChanged();
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        Object obj = this.target;
        switch (kind) {
            case 0:
                onChanged();
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                BaseItemAdapter baseItemAdapter = (BaseItemAdapter) obj;
                baseItemAdapter.updateGroupPositions();
                int start = 0;
                if (positionStart > 0) {
                    start = positionStart - 1;
                }
                // Uses the same neighbour-widened refresh as insertions: positionStart 4 with
                // itemCount 1 gives start 3 and count 3, so items 3 to 5 are refreshed.
                baseItemAdapter.notifyItemRangeChanged(start, (itemCount - start) + positionStart + 1);
                return;
            default:
                return;
        }
    }
}
