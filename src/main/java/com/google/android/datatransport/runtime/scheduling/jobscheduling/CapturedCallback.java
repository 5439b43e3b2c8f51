/*
 * Holds one owner object, one argument and one long timestamp, and reuses them to serve four
 * unrelated callback interfaces. Each interface method casts the fields to the types it expects
 * and forwards them, so an instance only works for the interface whose casts match how it was
 * built. execute, invoke and then pass the fields straight to static helpers. onAdLoaded does its
 * own work: it treats the owner as an AppStoreLoader, checks for cancellation between steps, and
 * delivers one of three things: the incoming search result, a result rebuilt through the loader's
 * collector, or a list of launchable installed apps.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import appstore.AdItemConsumer;
import appstore.AppStoreLoader;

import com.mi.globalminusscreen.ad.AdLoadCallback2;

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

import selletec.core.SelleTec;
import app.finder2.FinderRegistry;
import app.finder2.FinderRequest;
import app.finder2.FinderTask;

import io.sentry.internal.debugmeta.InstallWarningDialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import loader.AppListLoader;

import app.util3.AppUtils;

import app.network.AppSearchHelper;

import app.finder.search.ColdStartTracker;

import app.finder.service.ObjectCache;

public final class CapturedCallback implements SynchronizationGuard.CriticalSection, Continuation, ListenerSet.Event, AdLoadCallback2 {
    public final Object argument;
    public final Object owner;
    /**
     * In onAdLoaded this is a wall-clock time in milliseconds, subtracted from
     * System.currentTimeMillis() to log how long the search took; the other methods only pass it
     * on.
     */
    public final long startTime;

    public CapturedCallback(Object owner, long startTime, Object argument) {
        this.owner = owner;
        this.startTime = startTime;
        this.argument = argument;
    }

    /**
     * Takes the same values as the other constructor with argument and timestamp swapped in the
     * parameter list; both produce identical instances.
     */
    public CapturedCallback(Object owner, Object argument, long startTime) {
        this.owner = owner;
        this.argument = argument;
        this.startTime = startTime;
    }

    @Override
    public final Object execute() {
        // Expects owner to be an Uploader and argument a TransportContext; an instance built with
        // other types fails here with ClassCastException.
        return Uploader.g((Uploader) this.owner, (TransportContext) this.argument, this.startTime);
    }

    @Override
    public final void invoke(Object listener) {
        // Owner must be an EventTime; the listener that ListenerSet supplies is passed through
        // last.
        DefaultAnalyticsCollector.i0((AnalyticsListener.EventTime) this.owner, this.argument, this.startTime, (AnalyticsListener) listener);
    }

    @Override
    public final void onAdLoaded(AppSearchHelper appSearchHelper) {
        AppStoreLoader appStoreLoader = (AppStoreLoader) this.owner;
        long startTime = this.startTime;
        // Cancellation is checked again before each stage that could deliver, so a request
        // cancelled while the search ran never reaches the loader.
        if (FinderTask.isCancelled()) {
            return;
        }
        int code = appSearchHelper.code;
        String specinfo = (String) appSearchHelper.data;
        AppUtils.logDebug("SelleTec", "FinderSearchRequest run() zero ad search result: code: " + code + ", message: " + specinfo + " cost time: " + (System.currentTimeMillis() - startTime) + "ms");
        FinderRequest finderRequest = appStoreLoader.request;
        // Codes other than 2 and 6 go straight to delivery; codes 2 and 6 take the filling paths
        // below.
        if (code != 2 && code != 6) {
            if (FinderTask.isCancelled()) {
                return;
            }
            InstallWarningDialogCallback collector = appStoreLoader.collector;
            // With native fill enabled, the incoming result is handed to the collector and
            // replaced by a new result with the collector's output as its target. The new code is
            // 1 when the loader's loaded flag is set and 5 otherwise.
            if (appStoreLoader.config.isNativeFillEnabled()) {
                collector.e(appSearchHelper);
                appSearchHelper = new AppSearchHelper(appStoreLoader.loaded ? 1 : 5, "Natvie app fill", collector.v());
            }
            appStoreLoader.deliver(appSearchHelper);
            AdRequestBean adRequestBean = finderRequest.adRequestBean;
            // Tracking is optional: without a cached ColdStartTracker or an ad request bean, the
            // method ends after delivery.
            ColdStartTracker coldStartTracker = (ColdStartTracker) ObjectCache.objects.get(ColdStartTracker.class);
            if (coldStartTracker != null && adRequestBean != null) {
                List items = (List) appSearchHelper.target;
                boolean isEmpty = items == null || items.isEmpty();
                // Each ad item gets a consumer carrying the start time and a flag. The flag is 1
                // when the delivered result's target is null or empty, for example after native
                // fill produced no entries.
                adRequestBean.mAdItems.forEach(new AdItemConsumer(startTime, coldStartTracker, isEmpty ? 1 : 0));
                return;
            }
            return;
        }
        if (FinderTask.isCancelled()) {
            return;
        }
        // No results for the zero state: fill with launchable installed apps instead.
        if ((List) this.argument == null && code == 2) {
            ArrayList arrayList = new ArrayList();
            // The limit caps how many apps are kept. With pageIndex 2 and pageSize 10 it is 20, so
            // up to 22 package names are loaded and at most 20 entries kept. A limit of 0 stops
            // the loop before any entry, so the empty result is delivered.
            int limit = finderRequest.pageIndex * finderRequest.pageSize;
            SelleTec selleTec = FinderRegistry.registry;
            List packageNames = AppListLoader.loadPackageNames(2 + limit, selleTec.getContext());
            AppUtils.logInfo("FinderSearchRequest", "Filling original size: " + packageNames.size());
            PackageManager packageManager = selleTec.getContext().getPackageManager();
            ArrayList arrayList2 = new ArrayList();
            Iterator it = packageNames.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String str = (String) it.next();
                // The size check comes before any package lookup, so names beyond the limit cost
                // no PackageManager calls.
                if (arrayList2.size() >= limit) {
                    break;
                }
                Intent intent = new Intent("android.intent.action.MAIN", null);
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setPackage(str);
                // A package with no MAIN/LAUNCHER activity is skipped, as is one whose PackageInfo
                // or applicationInfo cannot be read; skipped packages do not count toward the
                // limit.
                ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 0);
                if (resolveActivity == null) {
                    AppUtils.logInfo("FinderSearchRequest", "Filling filtered for resolveInfo: " + str);
                } else {
                    CharSequence loadLabel = resolveActivity.loadLabel(packageManager);
                    CharSequence loadDescription = resolveActivity.activityInfo.applicationInfo.loadDescription(packageManager);
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = packageManager.getPackageInfo(str, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        AppUtils.logDebug("SelleTec", "PackageManager.NameNotFoundException: " + e.getMessage());
                    }
                    if (packageInfo == null) {
                        AppUtils.logInfo("FinderSearchRequest", "Filling filtered for packageInfo: " + str);
                    } else {
                        PackageItemInfo applicationInfo = packageInfo.applicationInfo;
                        if (applicationInfo == null) {
                            AppUtils.logInfo("FinderSearchRequest", "Filling filtered for applicationInfo: " + str);
                        } else {
                            Drawable loadIcon = applicationInfo.loadIcon(packageManager);
                            arrayList2.add(new AppEntity(-1, str, loadLabel, loadDescription, 1, 0, loadIcon, null));
                        }
                    }
                }
            }
            if (!arrayList2.isEmpty()) {
                arrayList.add(new FinderContainer(null, 11, arrayList2));
                AppUtils.logInfo("FinderSearchRequest", "Filling result size: " + arrayList2.size());
            }
            // arrayList holds at most one container, so it is empty exactly when no package passed
            // the filters; that case is delivered with code 20.
            if (arrayList.isEmpty()) {
                appStoreLoader.deliver(new AppSearchHelper(20, "filling app empty", null));
                return;
            } else {
                appStoreLoader.deliver(new AppSearchHelper(1, "filling app success", arrayList));
                return;
            }
        }
        InstallWarningDialogCallback collector = appStoreLoader.collector;
        List list2 = (List) appSearchHelper.target;
        // A non-empty result is passed to the collector first. An empty or null one is delivered
        // only for zero-state requests and is otherwise dropped without any delivery.
        if (list2 != null && !list2.isEmpty()) {
            collector.e(appSearchHelper);
        } else if (!finderRequest.zeroState) {
            return;
        }
        // The delivered result keeps the incoming code but takes the collector's output as its
        // target.
        appStoreLoader.deliver(new AppSearchHelper(code, "Natvie app fill", collector.v()));
    }

    @Override
    public final Object then(Task task) {
        // Owner must be a ConfigFetchHandler and argument a HashMap; the value the helper returns
        // becomes this continuation's result.
        return ConfigFetchHandler.e((ConfigFetchHandler) this.owner, this.startTime, (HashMap) this.argument, task);
    }
}
