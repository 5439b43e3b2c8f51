/*
 * Shows at most two grid rows of app entries in a nested list. The constructor builds the grid,
 * the adapter and exposure tracking once. Each bind trims the container's elements to spanCount *
 * 2, then either empties the adapter or diffs the new entries against it and copies them into the
 * adapter's list. A null container or a null element list leaves the old entries on screen.
 */
package app.finder.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.finder.adapter.AppListAdapter;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.zeroPage.ListDiffCallback;
import app.tracking.ExposureTracer;

import java.util.ArrayList;
import java.util.List;

public final class QueryAppsContainerHolder extends BaseEntityHolder {

    public final int spanCount;
    public final AppListAdapter adapter;

    public QueryAppsContainerHolder(@NonNull View itemView, int spanCount) {
        super(itemView);
        this.spanCount = spanCount;
        Context context = itemView.getContext();
        itemView.findViewById(R.id.tv_item_search_container_title).setVisibility(View.GONE);
        RecyclerView rv = itemView.findViewById(R.id.rv_search_container);

        // GridLayoutManager extends LinearLayoutManager; reverse layout starts placing items from
        // the bottom of the grid.
        LinearLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), spanCount);
        layoutManager.setReverseLayout(true);
        rv.setLayoutManager(layoutManager);
      // Only view type 0 is capped, at the largest number of entries a bind can show.
      rv.getRecycledViewPool().setMaxRecycledViews(
              0,
              spanCount * 2
      );
      rv.setItemAnimator(null);
      ArrayList<FinderEntity> items = new ArrayList<>();
      adapter = new AppListAdapter(context,items);
      rv.setAdapter(adapter);
      ExposureTracer.observeExposure(rv, adapter);
    }

    @Override
    public void bind(Object object) {
        FinderContainer container = (FinderContainer) object;

        if(container != null && container.mElements != null){

            Log.e("QueryPageAppsContainerHolder", "QueryPageAppsContainerHolder updateView: "+container.mContainerType+"  "+container.mTitle);
            List<FinderEntity> elements = container.mElements;
            int size = elements.size();
            // Example: spanCount 4 gives num 8, so 11 elements become the first 8, while 5
            // elements pass unchanged.
            int num = spanCount*2;
            if (size > num) {
                elements = elements.subList(0, num);
            }
            ArrayList items = adapter.items;
            if (elements.isEmpty()) {
                items.clear();
                adapter.notifyDataSetChanged();
                return;
            }
            // The diff is dispatched while adapter.items still holds the old entries. They are
            // replaced only afterwards, by copying out of the trimmed subList view.
            DiffUtil.calculateDiff(new ListDiffCallback(adapter, elements, 6, false), false).dispatchUpdatesTo(adapter);
            items.clear();
            items.addAll(elements);
        }


    }
}
