/*
 * Runs one query across the searchable sources. search picks the sources to query, queues one
 * SearchTask per source on a new BatchingTaskExecutor, and hands every queued task to the
 * TaskDispatcher. The shared state holds two things: the last query string in delegate, and in
 * holder a map from each source to the query length at which it returned nothing. SearchTask
 * writes that map and search prunes it. When nothing is queried, the callback receives null
 * results.
 */
package app.search9;

import app.util4.Logger2;
import android.content.Context;

import androidx.appcompat.app.MultiItemChildClickListener;

import app.dispatch6.BatchingTaskExecutor;
import app.dispatch6.NamedRunnable;
import app.dispatch6.TaskDispatcher;
import app.filefilter.FinderConsumer;
import app.finder.core.ShortcutItem;
import app.scale.TaskDao;
import app.search.ResultListener;
import app.search.ViewAnimator;
import io.sentry.MultiplexingDelegate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SearchController implements ResultListener {
  public ViewAnimator callback;
  public SearchableSources sources;
  public MultiItemChildClickListener filter;
  public TaskDispatcher executor;
  public BatchingTaskExecutor batchExecutor;
  public MultiplexingDelegate state;

  public void search(Context context, String query, final int limit, ViewAnimator CallBack) {
    this.callback = CallBack;
    // With no sources, the callback gets null and no task is created.
    if (sources.sources.size() == 0) {
      if (callback != null)
        callback.postResults(null);
      return;
    }

    CopyOnWriteArrayList sources = this.sources.sources;
    // With exactly one source, the live list is used as is. No length or empty-result filtering is
    // applied.
    List sourcesToQuery = sources;
    if (sources.size() > 1) {
      sourcesToQuery = new ArrayList(sources.size());
      for (ShortcutItem source : (List<ShortcutItem>) sources) {
        // Check whether the new query extends the last query string.
        if (!query.startsWith((String) state.delegate)) {
          // A shorter query that prefixes the old one keeps only records made at or below the new
          // length. For example, old "abcd" and new "ab" drop a record at length 3 and keep one at
          // 2. A query that extends the old one keeps every record, so a source empty for "ab" is
          // skipped for "abc".
          if (((String) state.delegate).startsWith(query)) {
            Iterator<Map.Entry<ShortcutItem, Integer>> iter = ((HashMap) state.holder).entrySet().iterator();
            while (iter.hasNext()) {
              Map.Entry<ShortcutItem, Integer> entry = iter.next();
              if (entry.getValue() > query.length()) {
                iter.remove();
              }
            }
          } else {
            // The new query has hardly anything to do with the old one so
            // reset all the strategies for the new query.
            ((HashMap) state.holder).clear();
          }
        }
        // Update the last query string to be the new query
        state.delegate = query;
        // An empty query adds no source, which leaves the list empty and leads to null results.
        if (!query.isEmpty()) {
          // The minimum length comes from position, or from getType2() when position is -1.
          int minQueryLength = source.position;
          if (minQueryLength == -1) {
            minQueryLength = source.getType2();
          }
          if (query.length() < minQueryLength) {
            Logger2.d("QSB.ShouldQueryStrategy", "Query too short for corpus " + source);
          } else {
            // A source is queried if its rank forces it (rank 1, or pinned when rank is -1),
            // whatever its earlier results. Otherwise it is queried only when it has no
            // empty-result record.
            if ((source.rank == -1 ? source.isPinned() : source.rank == 1) || !((HashMap) state.holder).containsKey(source)) {
              Logger2.d("SearchableController", "should query corpus " + source);
              sourcesToQuery.add(source);
              continue;
            }
            Logger2.i("QSB.ShouldQueryStrategy", "Not querying " + source + ", returned 0 after " + ((HashMap) state.holder).get(source));
          }
        }
        Logger2.d("SearchableController", "should NOT query corpus " + source);
      }
      Logger2.d("SearchableController", "getSourceToQuery sourceToQuery=" + sourcesToQuery);
    }

    if (sourcesToQuery.isEmpty()) {
      if (callback != null)
        callback.postResults(null);
      return;
    }

    if (filter != null && !sourcesToQuery.isEmpty()) {
      sourcesToQuery.forEach(new FinderConsumer(this, 19));
    }
    // Each search wraps the dispatcher in a new batch executor that replaces the previous one in
    // the field.
    batchExecutor = new BatchingTaskExecutor(executor);

    // All tasks of this search share this TaskDao; SearchTask reads its owner, results and
    // startTime.
    final TaskDao mController = new TaskDao(this);

    BatchingTaskExecutor batchExecutor = this.batchExecutor;
    for(Object result : sourcesToQuery){
      ShortcutItem source = (ShortcutItem) result;
      batchExecutor.addTask(new SearchTask(context,query,limit,source, mController));
    }
    final BatchingTaskExecutor batchExecutor1 = this.batchExecutor;
    // Every queued task is passed to the dispatcher in this single loop.
    for (Object o: (ArrayList) batchExecutor1.tasks) {
      NamedRunnable task = (NamedRunnable) o;
      Logger2.d("BatchingNamedTaskExecutor", "executeNextBatch: " + task.getName());
      Logger2.d("BatchingNamedTaskExecutor", "Dispatching " + task);
      ((TaskDispatcher) batchExecutor1.executor).execute(task);
    }


  }

  @Override
  public void notifyResults(int limit, List sources, int expect, ViewAnimator CallBack) {
    if (CallBack != null) {
      CallBack.postResults(null);
    }
  }
}
