/*
 * Holds an owner object, a long time value and an extra object, and implements four callback
 * interfaces, so one captured triple can serve as a critical section, a Task continuation, a
 * listener-set event or an image-load callback. Each callback casts owner and extra to the types
 * it expects, so an instance only works for the callback that matches the objects it was built
 * with; any other callback throws ClassCastException. The fields are final, so an instance carries
 * no mutable state. Most of the logic is in onImageLoaded: for codes 2 and 6 it builds a filled
 * result, either from the incoming list or from installed launcher apps, and for other codes it
 * forwards the result and reports ad items.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import app.search.request.AdItemConsumer;
import app.adapter.FinderSearchTask;
import app.finder.nativesearch.RecentUsagePackageUtil;
import app.model.ImageLoadCallback;

import com.bumptech.glide.load.engine.SearchRequestResult;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.mi.selletec.common.bean.AdRequestBean;
import com.mi.selletec.common.bean.AppEntity;
import com.mi.selletec.common.bean.FinderContainer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import search.AdConfig;
import search.AppContextHolder;
import search.BaseSearchRequest;
import search.ItemTagSource;

import io.sentry.c2_2;
import io.sentry.config.SystemHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache2.AppCache;
import app.startup.StartupTracer;

public final class DeferredAction implements SynchronizationGuard.CriticalSection, Continuation, ListenerSet.Event, ImageLoadCallback {
  public final Object owner;
  /**
   * In onImageLoaded this is the start time used for elapsed-time logging and ad reporting; the
   * other callbacks pass it straight through.
   */
  public final long time;
  public final Object extra;

  public DeferredAction(Object owner, long time, Object extra) {
    this.owner = owner;
    this.time = time;
    this.extra = extra;
  }

  /**
   * Same fields as the other constructor, with the time and extra arguments in swapped order.
   */
  public DeferredAction(Object owner, Object extra, long time) {
    this.owner = owner;
    this.extra = extra;
    this.time = time;
  }

  @Override
  public final Object execute() {
    // Owner must be an Uploader and extra a TransportContext.
    return Uploader.g((Uploader) this.owner, (TransportContext) this.extra, this.time);
  }

  @Override
  public void onImageLoaded(SearchRequestResult result) {
    FinderSearchTask finderSearchTask = (FinderSearchTask) this.owner;
    // Cancellation is checked here before any work, and again before each notifyResult call.
    if (BaseSearchRequest.isCancelled()) {
        return;
    }
    int arg = result.h_2;
    c2_2 requestConfig = finderSearchTask.requestConfig;
    ItemTagSource tagSource = finderSearchTask.tagSource;
    String msg = (String) result.j;
    // Elapsed time is now minus the stored time; a stored 1000 and a current 1350 log 350ms.
    SystemHelpers.h("SelleTec", "FinderSearchRequest run() zero ad search result: code: " + arg + ", message: " + msg + " cost time: " + (System.currentTimeMillis() - this.time) + "ms");
    if (arg == 2 || arg == 6) {
      if (!BaseSearchRequest.isCancelled()) {
        List extra = (List) this.extra;
        SearchRequestResult m2 = null;
        // This branch is skipped only when the code is 2 and no list was captured; code 6 always
        // takes it, and code 2 with a null extra falls back to filling from launcher apps.
        if (extra != null || arg != 2) {
          List appList = (List) result.i;
          if (appList == null || appList.isEmpty()) {
            boolean bl = tagSource.notifyWhenEmpty;
            // An empty result with notifyWhenEmpty false returns without notifying the task at
            // all.
            if (!bl) {
              return;
            }
          } else {
            requestConfig.a(result);
          }
          m2 = new SearchRequestResult(arg, "Natvie app fill", requestConfig.h());
        } else {
          // No result list given: fill with installed launcher apps instead
          int currentSize = tagSource.rowCount;
          // Slot count is columns times rows; 4 columns and 2 rows give 8.
          int max = tagSource.columnCount * currentSize;
          boolean bl = AdConfig.enabled;
          AdConfig appConfig = AppContextHolder.instance;
          // Requests two more packages than there are slots, and the loop stops at max, so up to
          // two packages can be filtered out while every slot is still filled.
          List<String> pkgList = RecentUsagePackageUtil.queryRecentPackages(max + 2, appConfig.getContext());
          SystemHelpers.z("FinderSearchRequest", "Filling original size: " + pkgList.size());
          PackageManager pm = appConfig.getContext().getPackageManager();
          ArrayList containerList = new ArrayList();
          ArrayList list = new ArrayList();
          for (String pkg : pkgList) {
            if (list.size() >= max) break;
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(pkg);
            // Null when the package has no MAIN/LAUNCHER activity, and that package is skipped.
            ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
            if (resolveInfo == null) {
              SystemHelpers.z("FinderSearchRequest", "Filling filtered for resolveInfo: " + pkg);
            } else {
              CharSequence label = resolveInfo.loadLabel(pm);
              CharSequence appDescription = resolveInfo.activityInfo.applicationInfo.loadDescription(pm);
              PackageInfo packageInfo = null;
              try {
                // Throws NameNotFoundException for a package that is not installed; the exception
                // is logged, packageInfo stays null and the package is skipped.
                packageInfo = pm.getPackageInfo(pkg, 0);
              } catch (PackageManager.NameNotFoundException e) {
                SystemHelpers.h("SelleTec", "PackageManager.NameNotFoundException: " + e.getMessage());
              }
              if (packageInfo == null) {
                SystemHelpers.z("FinderSearchRequest", "Filling filtered for packageInfo: " + pkg);
              } else {
                PackageItemInfo applicationInfo = packageInfo.applicationInfo;
                if (applicationInfo == null) {
                  SystemHelpers.z("FinderSearchRequest", "Filling filtered for applicationInfo: " + pkg);
                } else {
                  Drawable icon = applicationInfo.loadIcon(pm);
                  AppEntity appEntity = new AppEntity(-1, pkg, label, appDescription, 1, 0, icon, null);
                  list.add(appEntity);
                }
              }
            }
          }
          // All resolved apps go into a single container, which is added only when at least one
          // app resolved.
          if (!list.isEmpty()) {
            FinderContainer finderContainer = new FinderContainer(null, 11, list);
            containerList.add(finderContainer);
            SystemHelpers.z("FinderSearchRequest", "Filling result size: " + list.size());
          }
          // Code 20 with null data when nothing resolved, otherwise code 1 with the container
          // list.
          if (containerList.isEmpty()) {
            m2 = new SearchRequestResult(20, "filling app empty", null);
          } else {
            m2 = new SearchRequestResult(1, "filling app success", containerList);
          }
        }
        finderSearchTask.notifyResult(m2);
      }
    } else if (!BaseSearchRequest.isCancelled()) {
      if (finderSearchTask.fillConfig.isNativeFillEnabled()) {
        requestConfig.a(result);
        // When native fill is on, the code is replaced: 1 for an empty query, 5 otherwise.
        arg = finderSearchTask.emptyQuery ? 1 : 5;
        result = new SearchRequestResult(arg, "Natvie app fill", requestConfig.h());
      }
      finderSearchTask.notifyResult(result);
      AdRequestBean adRequest = tagSource.adRequest;
      StartupTracer reporter = (StartupTracer) AppCache.cache.get(StartupTracer.class);
      // Ad reporting runs only when AppCache holds a StartupTracer and the tag source carries an
      // ad request.
      if (reporter != null && adRequest != null) {
        List appList = (List) result.i;
        // 1 when the forwarded list is null or empty, else 0; every ad item receives this flag
        // with the start time.
        int isEmpty = (appList == null || appList.isEmpty()) ? 1 : 0;
        adRequest.mAdItems.forEach(new AdItemConsumer(this.time, reporter, isEmpty));
      }
    }
  }

  @Override
  public final void invoke(Object listener) {
    // Owner must be an EventTime; extra is passed on uncast as the event type.
    AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.owner;
    Object eventType = this.extra;
    long wallTimeMs = this.time;
    AnalyticsListener analyticsListener = (AnalyticsListener)listener;
    DefaultAnalyticsCollector.i0(eventTime, eventType, wallTimeMs, analyticsListener);
  }

  @Override
  public final Object then(Task task) {
    HashMap finalConfig = (HashMap) this.extra;
    // Owner must be a ConfigFetchHandler and extra a HashMap; the completed task is forwarded with
    // them.
    return ConfigFetchHandler.e((ConfigFetchHandler) this.owner, this.time, finalConfig, task);
  }
}
