/*
 * RecyclerView adapter for the finder's outer list, where each item is a FinderContainer whose
 * mContainerType picks a view type and thus a holder, most of which get an inner RecyclerView
 * configured here. getItemViewType maps container types to view types, onCreateViewHolder builds
 * the holder and wires the inner list's layout, pool, adapter and exposure tracking, and
 * onBindViewHolder hands the container to the holder's bind. The containers list is shared by
 * getItems, getItemCount and binding; spanCount, fixed at construction, sets grid column counts
 * and the apps grid's maxRows.
 */
package app.finder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.finder.adapter.AppsAdapter;
import app.finder.adapter.AutoSuggestAdapter;
import app.finder.adapter.FinderBaseAdapter;
import app.finder.adapter.MixedAdapter;
import app.finder.adapter.SearchInAdapter;
import app.finder.adapter.ShortcutAdapter;
import app.finder.holder.AppsContainerViewHolder;
import app.finder.holder.BaseEntityHolder;
import app.finder.holder.QueryAppsContainerHolder;
import app.finder.holder.QueryAutoSuggestContainerHolder;
import app.finder.holder.QueryShortsContainerHolder;
import app.finder.holder.ShortcutContainerViewHolder;
import app.search.request.DelegatingListener;
import app.tracking.ExposureTracer;

import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.drawer.FinderActivity;

import java.util.ArrayList;
import java.util.List;

public final class FinderContainerAdapter extends FinderBaseAdapter {
   public final FinderActivity activity;
   public final LayoutInflater inflater;
   public final int spanCount;
   /**
    * Null is treated as empty by getItemCount and getItemViewType.
    */
   public List containers;

   public FinderContainerAdapter(FinderActivity activity, ArrayList containers, int spanCount) {
      this.activity = activity;
      this.containers = containers;
      this.inflater = LayoutInflater.from(activity);
      this.spanCount = spanCount;
   }

   @Override
   public List getItems() {
      return containers;
   }

   public final int getItemCount() {
      List containers = this.containers;
      if (containers == null) {
         return 0;
      }
      return containers.size();
   }

   /**
    * Positions past the end and null containers give view type 0. Example: a container of type 24
    * yields 3612, which onCreateViewHolder builds as a query holder with a grid of spanCount
    * columns; type 11 yields 101, the apps grid.
    */
   @Override
   public final int getItemViewType(int position) {
      if (this.containers == null || this.containers.size() <= position) {
         return 0;
      }
      FinderContainer container = (FinderContainer) this.containers.get(position);
      if (container == null) {
         return 0;
      }
      int type = container.mContainerType;
      if (type == 11) {
         return 101;
      }
      if (type == 12) {
         return 102;
      }
      int viewType;
      // Types 21 to 26 each map to a distinct view type; unknown types fall back to 0.
      switch (type) {
         case 21:
            viewType = 3600;
            return viewType;
         case 22:
            viewType = 3604;
            return viewType;
         case 23:
            viewType = 3620;
            return viewType;
         case 24:
            viewType = 3612;
            return viewType;
         case 25:
            viewType = 3616;
            return viewType;
         case 26:
            viewType = 3608;
            return viewType;
         default:
            return 0;
      }
   }

   /**
    * The cast requires every holder made by onCreateViewHolder to be a BaseEntityHolder; the
    * container at the position is passed on unchanged.
    */
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((BaseEntityHolder) holder).bind(this.containers.get(position));
   }

   /**
    * Nested checks branch on view type: 101 apps grid, 102 shortcut list, 3600 apps query holder,
    * 3608 auto-suggest holder, and every other type, 0 included, the query holder backed by a
    * MixedAdapter.
    */
   @Override
   public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      LayoutInflater inflater = this.inflater;
      int spanCount = this.spanCount;
      if (viewType != 101) {
         if (viewType != 102) {
            if (viewType != 3600) {
               if (viewType != 3608) {
                  View view = inflater.inflate(R.layout.selletec_ui_container_holder_finder_query, parent, false);
                  holder = new QueryShortsContainerHolder(view);
                  QueryShortsContainerHolder queryShortsContainerHolder = (QueryShortsContainerHolder) holder;
                  // The inner MixedAdapter is created over this new empty list.
                  ArrayList items = new ArrayList();

                  Context context = view.getContext();
                  queryShortsContainerHolder.context = context;
                  queryShortsContainerHolder.titleView = (TextView) view.findViewById(R.id.tv_item_search_container_title);
                  final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_search_container);
                  // 3604 and 3620 get a vertical list, 3612 and 3616 a grid of spanCount columns.
                  if (viewType != 3604) {
                     if (viewType == 3612 || viewType == 3616) {
                        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
                     } else if (viewType == 3620) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
                     }
                  } else {
                     recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
                  }
                  // Caps pooled views of inner view type 0 at 8, and removing the item animator
                  // turns off the default change animations in the inner list.
                  recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 8);
                  recyclerView.setItemAnimator(null);
                  MixedAdapter mixedAdapter = new MixedAdapter(context, items);
                  queryShortsContainerHolder.adapter = mixedAdapter;
                  recyclerView.setAdapter(queryShortsContainerHolder.adapter);
                  // Registers the inner list and its adapter with ExposureTracer.
                  ExposureTracer.observeExposure(recyclerView, mixedAdapter);
               } else {
                  final QueryAutoSuggestContainerHolder queryAutoSuggestContainerHolder;
                  // The DelegatingListener wraps this adapter and is stored as the holder's
                  // tracker.
                  DelegatingListener delegatingListener = new DelegatingListener(this, 7);
                  int suggestionLayout = R.layout.selletec_ui_container_holder_finder_autosuggestion;
                  View view = inflater.inflate(suggestionLayout, parent, false);
                  holder = queryAutoSuggestContainerHolder = new QueryAutoSuggestContainerHolder(view);
                  queryAutoSuggestContainerHolder.contentView = view;
                  queryAutoSuggestContainerHolder.tracker = delegatingListener;
                  ConstraintLayout rootLayout = (ConstraintLayout) view.findViewById(R.id.cl_finder_item_autosuggestion_container_root);
                  queryAutoSuggestContainerHolder.titleView = (TextView) view.findViewById(R.id.tv_item_autosuggestion_container_title);
                  queryAutoSuggestContainerHolder.primaryList = (RecyclerView) view.findViewById(R.id.rv_finder_item_searchin_container);
                  queryAutoSuggestContainerHolder.secondaryList = (RecyclerView) view.findViewById(R.id.rv_finder_item_autosuggestion_container);
                  Context context = view.getContext();
                  queryAutoSuggestContainerHolder.context = context;
                  // The search-in row scrolls horizontally (orientation 0) while the suggestion
                  // list is vertical; each gets its own adapter with a new empty list, the context
                  // and an inflater.
                  queryAutoSuggestContainerHolder.primaryList.setLayoutManager(new LinearLayoutManager(context, 0, false));
                  queryAutoSuggestContainerHolder.primaryList.getRecycledViewPool().setMaxRecycledViews(0, 8);
                  queryAutoSuggestContainerHolder.primaryList.setItemAnimator(null);
                  SearchInAdapter shortAdapter = new SearchInAdapter();
                  queryAutoSuggestContainerHolder.shortAdapter = shortAdapter;
                  shortAdapter.items = new ArrayList();
                  Context context2 = context;
                  queryAutoSuggestContainerHolder.shortAdapter.context = context;
                  queryAutoSuggestContainerHolder.shortAdapter.inflater = LayoutInflater.from(context);
                  queryAutoSuggestContainerHolder.primaryList.setAdapter(queryAutoSuggestContainerHolder.shortAdapter);
                  ExposureTracer.observeExposure(queryAutoSuggestContainerHolder.primaryList, queryAutoSuggestContainerHolder.shortAdapter);
                  queryAutoSuggestContainerHolder.secondaryList.setLayoutManager(new LinearLayoutManager(context, 1, false));
                  queryAutoSuggestContainerHolder.secondaryList.getRecycledViewPool().setMaxRecycledViews(0, 8);
                  queryAutoSuggestContainerHolder.secondaryList.setItemAnimator(null);
                  AutoSuggestAdapter suggestAdapter = new AutoSuggestAdapter();
                  queryAutoSuggestContainerHolder.suggestionAdapter = suggestAdapter;
                  suggestAdapter.items = new ArrayList();
                  queryAutoSuggestContainerHolder.suggestionAdapter.context = context2;
                  queryAutoSuggestContainerHolder.suggestionAdapter.inflater = LayoutInflater.from(context);
                  queryAutoSuggestContainerHolder.secondaryList.setAdapter(queryAutoSuggestContainerHolder.suggestionAdapter);
                  ExposureTracer.observeExposure(queryAutoSuggestContainerHolder.secondaryList, queryAutoSuggestContainerHolder.suggestionAdapter);
               }
            } else {
               // This holder is given the layout and spanCount; no inner list is configured here.
               holder = new QueryAppsContainerHolder(inflater.inflate(R.layout.selletec_ui_container_holder_finder_query, parent, false), spanCount);
            }
         } else {
            View view = inflater.inflate(R.layout.selletec_ui_container_holder_finder_zero, parent, false);
            holder = new ShortcutContainerViewHolder(view);
            ShortcutContainerViewHolder shortcutContainerViewHolder = (ShortcutContainerViewHolder) holder;
            List items = new ArrayList();

            // The holder's elements list is the one passed to ShortcutAdapter.
            shortcutContainerViewHolder.elements = items;
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_zero_mask_container);
            // The third argument reverses the layout, so the first item sits at the bottom of the
            // vertical list.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, true));
            ShortcutAdapter shortcutAdapter = new ShortcutAdapter(context, shortcutContainerViewHolder.elements);
            shortcutContainerViewHolder.adapter = shortcutAdapter;
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 8);
            recyclerView.setAdapter(shortcutContainerViewHolder.adapter);
            ExposureTracer.observeExposure(recyclerView, shortcutAdapter);
         }
      } else {
         View view = inflater.inflate(R.layout.selletec_ui_container_holder_finder_zero, parent, false);
         holder = new AppsContainerViewHolder(view);
         AppsContainerViewHolder appsContainerViewHolder = (AppsContainerViewHolder) holder;
         List elements = new ArrayList();
         // elements and the adapter's items are the same list object, so changes made through one
         // are seen through the other.
         appsContainerViewHolder.elements = elements;
         Context context = view.getContext();
         appsContainerViewHolder.maxRows = spanCount;
         RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_zero_mask_container);
         GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
         // Reversed like the shortcut list, so the grid fills from the bottom.
         layoutManager.setReverseLayout(true);
         recyclerView.setLayoutManager(layoutManager);
         List items = appsContainerViewHolder.elements;
         AppsAdapter appsAdapter = new AppsAdapter();
         appsAdapter.context = context;
         appsAdapter.items = items;
         appsAdapter.inflater = LayoutInflater.from(context);
         appsContainerViewHolder.adapter = appsAdapter;
         // The pool keeps two rows of views; example: spanCount 4 allows 8 recycled views of type
         // 0.
         recyclerView.getRecycledViewPool().setMaxRecycledViews(0, spanCount * 2);
         recyclerView.setAdapter(appsContainerViewHolder.adapter);
         ExposureTracer.observeExposure(recyclerView, appsAdapter);
      }
      return holder;
   }

   /**
    * Returning true lets RecyclerView recycle a holder even when it still has transient state such
    * as a running animation.
    */
   public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
      return true;
   }

   /**
    * The cast requires the holder to be a BaseEntityHolder before the base adapter's
    * onViewRecycled receives it.
    */
   public final void onViewRecycled(RecyclerView.ViewHolder holder) {
      super.onViewRecycled(((BaseEntityHolder) holder));
   }
}
