/*
 * Serves many unrelated click handlers from one class, picking the handler by the action code and
 * casting target to the type that handler expects. The handlers cover the recommendation card's
 * retry button, a search suggestion, detail-page back, widget-center popup dismissal, list-item
 * taps, a Kotlin callback, leaving the finder, adding a carousel widget and expanding a list.
 * Codes 3, 4, 8 and any code above 10 go to the default handler.
 */
package app.recommend;

import app.util4.Logger2;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.MultiStateTransitionListener;
import app.delegate.FinderAppDelegate;
import app.finder.holder.QueryTextItemHolder;
import app.finder.search.SearchTextWatcher;
import app.finder.state.BranchState;
import app.finder.ui.FinderContainerAdapter;
import app.picker4.PickerWidgetHelper;
import app.search.request.DelegatingListener;
import app.search.ui3.DefaultSimpleListFragment;
import app.search.ui3.ListItemHolder;
import app.tracking.ExposureTracer;
import app.util4.TaskExecutor;
import picker.viewholder.GridItemViewHolder;
import picker.viewholder.PickerCarouselViewHolder;

import com.mi.selletec.ui.drawer.FinderActivity;
import com.mi.selletec.ui.search.AppsSearchContainerLayout;
import com.mi.globalminusscreen.MainWidgetCenterActivity;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.mi.globalminusscreen.service.health.base.BaseDetailFragment;
import com.mi.globalminusscreen.service.health.detail.daily.ExerciseDailyFragment;
import com.mi.globalminusscreen.service.screentime.view.ExpandableView;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendNativeCardView;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.track.TrackReportTask;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;

public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    /**
     * target must have the exact type the chosen case casts it to, or the click throws
     * ClassCastException.
     */
    public ViewClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // This is the error-view retry. The adapter is switched to placeholderItems so
                // that DELAYED_EXPOSE recognises it as "no data". After 300 ms an AUTO_RELOAD_DATA
                // task reloads the ads.
                final AppRecommendNativeCardView card = (AppRecommendNativeCardView) target;
                EventRecorder.recordViewClick(view, "lambda$showErrorView$4");
                // With no adapter the placeholder swap is skipped, but the reload is still
                // scheduled.
                if (card.adapter != null) {
                    card.adapter.setNewInstance(card.placeholderItems);
                }

                // Action 3 is AUTO_RELOAD_DATA. card.handler is used without a null check here.
                card.handler.postDelayed(new AppRecommendCardTask(card, 3), 300L);
                AnalyticsTracker.getInstance().logEvent(null, "widget_ad_click");
                Bundle bundle = new Bundle();
                bundle.putString("widget_name", "app_recommend");
                // from_name comes from the shared AnalyticsTracker.eventSource, so it reflects
                // whatever source was last stored there.
                bundle.putString("from_name", AnalyticsTracker.eventSource);
                bundle.putString("add_source", "ixbeno");
                AnalyticsTracker.getInstance().addWidgetParams("widget_click", "app_recommend", bundle);
                return;
            case 1:
                // Reports the suggestion's exposure with type 2 first. Only when a helper exists
                // and the title is non-empty does it fill the search box and move accessibility
                // focus.
                final QueryTextItemHolder holder = (QueryTextItemHolder) this.target;
                ExposureTracer.reportEntity(holder.getItemViewType(), holder.entity, 2);
                if (holder.adapterHelper != null && !TextUtils.isEmpty(holder.title)) {
                    DelegatingListener listener = holder.adapterHelper;
                    String title = holder.title;
                    FinderActivity activity = ((FinderContainerAdapter) listener.target).activity;
                    // Example: a title of "  maps " becomes "maps" in the search box.
                    String string = title.trim();
                    final AppsSearchContainerLayout search = activity.searchContainer;
                    if (search != null) {
                        // Text is set before the checks below, so a missing edit text or context
                        // still leaves the text filled but sends no focus event.
                        search.setSearchText(string);
                        EditText editText = activity.appsSearchContainer.getEditText();
                        if (editText == null) {
                            Logger2.d("AccessibilityUtils", "requestAccessibilityFocused, nextFocusView is null!");
                            return;
                        }

                        Context context = FinderAppDelegate.application;
                        if (context == null) {
                            Logger2.d("AccessibilityUtils", "requestAccessibilityFocused, context is null!");
                            return;
                        }

                        // Caches the AccessibilityManager in a static field on first use; later
                        // clicks reuse it.
                        if (com.bumptech.glide.BaseRequestCallback.e == null) {
                            com.bumptech.glide.BaseRequestCallback.e = (AccessibilityManager)
                                    context.getSystemService("accessibility");
                        }
                        AccessibilityManager accessibilityServiceManager = com.bumptech.glide.BaseRequestCallback.e;
                        // The event is sent only when a manager exists and the static boolean
                        // checked alongside it is true.
                        if (accessibilityServiceManager != null && com.bumptech.glide.BaseRequestCallback.f) {
                            // Type 8 is the platform's TYPE_VIEW_FOCUSED, with the search edit
                            // text as its source.
                            AccessibilityEvent event = AccessibilityEvent.obtain(8);
                            event.setSource(editText);
                            accessibilityServiceManager.sendAccessibilityEvent(event);
                            Logger2.d("AccessibilityUtils", "requestAccessibilityFocused: " + editText);
                        }
                    }
                }
                return;
            case 2:
                ((BaseDetailFragment) target).requireActivity().onBackPressed();
                TrackReporter.trackElementClick("back");
                TrackReporter.trackEventAsyncByName(ExerciseDailyFragment.fromName);
                return;
            case 5:
                MethodRecorder.i(4969);
                MainWidgetCenterActivity widgetCenter = (MainWidgetCenterActivity) this.target;
                MethodRecorder.i(4964);
                // Dismisses the popup before tracking the "cancel" search action.
                widgetCenter.dismissPopup(null);
                MethodRecorder.o(4964);
                TrackReporter.trackSearch("cancel");
                MethodRecorder.o(4969);
                return;
            case 6:
                DefaultSimpleListFragment fragment = (DefaultSimpleListFragment) target;

                // The clicked view must sit inside fragment.recyclerView, because the loop stops
                // only at the list's direct child, which is what getChildViewHolder needs.
                // Example: a button inside a row layout moves up once to the row, whose parent is
                // the list.
                View v = view;
                ViewParent parent = view.getParent();

                // Walk up to the direct child of the list
                while (parent != fragment.recyclerView) {
                    v = (View) v.getParent();
                    parent = v.getParent();
                }

                RecyclerView.ViewHolder viewHolder =
                        (ListItemHolder) fragment.recyclerView.getChildViewHolder(v);
                // Only holders of view type 1 hide layoutView, with a transition listener bound to
                // the fragment.
                if (viewHolder.getItemViewType() == 1) {
                    View layoutView = fragment.layoutView;
                    if (layoutView != null) {
                        Folme.useAt(layoutView).visible().hide(new AnimConfig()
                                .addListeners(new MultiStateTransitionListener(fragment, 16)));
                    }
                }
                return;
            case 7:
                MethodRecorder.i(6453);
                // A null target makes the click a no-op.
                kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) target;
                if (callback != null) {
                    callback.invoke();
                }

                MethodRecorder.o(6453);
                return;
            case 9:
                FinderActivity finderActivity = (FinderActivity) target;
                // Finder state and search text and query are reset before finish(), so the next
                // search starts empty.
                finderActivity.finderManager.goToState(BranchState.NONE_STATE);
                SearchTextWatcher searchWatcher = finderActivity.appsSearchContainer.searchWatcher;
                searchWatcher.searchLayout.setText("");
                searchWatcher.query = null;
                finderActivity.finish();
                return;
            case 10:
                MethodRecorder.i(7930);
                PickerCarouselViewHolder carousel = (PickerCarouselViewHolder) target;

                // Expects the pager's first child to be a RecyclerView. If it is not, or the
                // holder at the current page is not a grid holder, the click only closes the
                // recorder bracket.
                View rc = carousel.viewPager.getChildAt(0);
                RecyclerView recyclerView = (rc instanceof RecyclerView) ? (RecyclerView) rc : null;
                if (recyclerView == null) {
                    MethodRecorder.o(7930);
                } else {
                    RecyclerView.ViewHolder itemHolder = recyclerView
                            .findViewHolderForAdapterPosition(carousel.viewPager.getCurrentItem());
                    GridItemViewHolder gridHolder = (itemHolder instanceof GridItemViewHolder)
                            ? (GridItemViewHolder) itemHolder : null;
                    if (gridHolder == null) {
                        MethodRecorder.o(7930);
                    } else {
                        MethodRecorder.i(7910);
                        View container = gridHolder.container;
                        PickerStreamTemplate.GeneralTemplateInfo bean;
                        if (container != null && (bean = gridHolder.templateInfo) != null) {
                            // Context and the add action come from the grid holder's own host, not
                            // from the carousel cast above.
                            PickerCarouselViewHolder host = gridHolder.host;
                            ItemInfo itemInfo = PickerWidgetHelper
                                    .createItemInfo(host.context, bean);
                            // The add way is stamped on the item before clickAddButton receives
                            // it.
                            itemInfo.addWay = 1019;
                            host.clickAddButton(
                                    container,
                                    gridHolder.templateInfo, itemInfo);
                            MethodRecorder.o(7910);
                        } else {
                            MethodRecorder.o(7910);
                        }

                        MethodRecorder.o(7930);
                    }
                }
                return;
            default:
                MethodRecorder.i(2343);
                // Only the "more apps" text reacts; other views sharing this listener fall through
                // to the closing bracket.
                if (view.getId() == R.id.menu_more_apps_text) {
                    final ExpandableView expandableView = (ExpandableView) this.target;
                    expandableView.loadMore();
                    MethodRecorder.i(2339);
                    int size = expandableView.items.size();
                    View vCollapse = expandableView.collapseView;
                    View vExpand = expandableView.expandText;
                    // Example: 12 items and a page size of 5. With 10 visible after loadMore, the
                    // expand text stays shown; once 12 are visible, the collapse view replaces it.
                    // A list of 5 or fewer always shows collapse.
                    if (size <= expandableView.pageSize || expandableView.visibleItems.size() >= expandableView.items.size()) {
                        vExpand.setVisibility(View.GONE);
                        vCollapse.setVisibility(View.VISIBLE);
                    } else {
                        vExpand.setVisibility(View.VISIBLE);
                        vCollapse.setVisibility(View.GONE);
                    }

                    MethodRecorder.o(2339);
                    MethodRecorder.i(2235);
                    // The "more_app" tracking report runs as a separate TaskExecutor task after
                    // the views are updated.
                    TaskExecutor.execute(
                            new TrackReportTask("more_app", "content", 21));
                    MethodRecorder.o(2235);
                }

                MethodRecorder.o(2343);
                return;
        }
    }
}
