/*
 * Queries one source for one query and posts what it returns. run asks the source for an
 * AppContainer and records an empty outcome in the controller's shared state, so later searches
 * can skip this source. It adds any non-null result to TaskDao.results. When the controller has a
 * callback, it logs the sort, posts a one-element list and reports timing to StartupTracer.
 */
package app.search9;

import app.util4.Logger2;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.mi.selletec.common.bean.FinderEntity;

import io.sentry.MultiplexingDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.cache2.AppCache;
import app.dispatch6.NamedRunnable;
import app.finder.bean.AppContainer;
import app.finder.core.ShortcutItem;
import app.scale.TaskDao;
import app.sort.api.SortLogService;
import app.startup.StartupTracer;
public final class SearchTask implements NamedRunnable {

  public final TaskDao controller;
  public final Context context;
  public final String query;
  public final int resultLimit;
  public final ShortcutItem source;
  public final String taskName;

  public SearchTask(Context context, String query, int resultLimit, ShortcutItem source, TaskDao callback) {
    this.context = context;
    // The source label becomes the task name shown in the executor's logs.
    this.taskName = source.getLabel();
    this.query = query;
    this.source = source;
    this.resultLimit = resultLimit;
    this.controller = callback;
  }

  @Override
  public String getName() {
    return taskName;
  }

  @Override
  public void run() {
    AppContainer entity = source.createIcon(context, resultLimit, query);
    Logger2.d("NamedTask", "entity: " + (entity != null ? "size=" + entity.mElements.size() 
      : " is null"));

    SearchController searchController = (SearchController) controller.owner;
    List<FinderEntity> elements;
    if (entity == null || (elements = entity.mElements) == null || elements.isEmpty()) {
      // Remember that this source returned nothing for the current query
      MultiplexingDelegate state = searchController.state;
      // The empty outcome is recorded only while the last query still starts with this task's
      // query. For example, a task for "ab" records while the last query is "abc", but not while
      // it is "xy".
      if (((String) state.delegate).startsWith(query)) {
        int rank = source.rank;
        // Sources that are always queried (rank 1, or pinned when rank is -1) are not recorded,
        // since search ignores their records. The stored value is the query length, for example 3
        // for "abc".
        if ((rank == -1 ? !source.isPinned() : rank != 1) && !TextUtils.isEmpty(query)) {
          Logger2.d("QSB.ShouldQueryStrategy", source + " returned 0 results for '" + query + "'");
          ((HashMap) state.holder).put(source, query.length());
        }
      }
    }
    if (entity != null) {
      controller.results.add(entity);
    }
    if (searchController.callback != null) {
      // The list holds the entity even when it is null, so postResults can receive a single null
      // element.
      ArrayList list = new ArrayList();
      list.add(entity);
      ConcurrentHashMap cache = AppCache.cache;
      Object c = cache.get(SortLogService.class);
      SortLogService calculator = (SortLogService) (c == null ? null : c);
      if (calculator != null) {
        calculator.logSearchSort(list);
      }
      searchController.callback.postResults(list);
      Object t = cache.get(StartupTracer.class);
      StartupTracer tracker = (StartupTracer) (t == null ? null : t);
      if (tracker != null && entity != null) {
        // Cost is the milliseconds since the TaskDao start time. Because the list always has one
        // element, the first argument to reportNode is 0.
        long cost = System.currentTimeMillis() - controller.startTime;
        ComponentName component = entity.componentName;
        // The event name ends with the result's package name, or with "none" when there is no
        // component.
        String event = "searchable_recall_" + (component == null ? "none" : component.getPackageName());
        tracker.reportNode(list.isEmpty() ? 1 : 0, event, "search_a", "", cost, cost);
      }
    }
  }
}
