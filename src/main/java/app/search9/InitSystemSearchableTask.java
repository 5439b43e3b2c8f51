/*
 * Named startup task that records a tracked timing under "searchable_get" and "search_init". It
 * does this only when a StartupTracer is registered in AppCache; otherwise run does nothing.
 */
package app.search9;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import animation.LazyValueProvider;
import app.cache2.AppCache;
import app.dispatch6.NamedRunnable;
import app.startup.StartupTracer;

public final class InitSystemSearchableTask implements NamedRunnable {
  public final Context context;

  public InitSystemSearchableTask(Context context) {
    this.context = context;
  }

  @Override
  public String getName() {
    return "initSystemSearchable";
  }

  @Override
  public void run() {
    ConcurrentHashMap cache = AppCache.cache;
    Object t = cache.get(StartupTracer.class);
    // The conditional passes null through, so a missing tracer skips the recording.
    StartupTracer tracker = (StartupTracer) (t == null ? null : t);
    if (tracker != null) {
      tracker.recordTrackedTiming(new LazyValueProvider(context,4), "searchable_get", "search_init");
    }
  }
}
