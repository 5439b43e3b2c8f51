/*
 * Bundles a selector and two untyped values into a Runnable, so a call can be captured now and run
 * later by whatever executes the Runnable. The constructor only stores the values. At run time
 * taskId picks one of thirty branches, which casts target and argument to the types it expects and
 * calls into audio, video, widget, query, error-report cache, font or search code. Casts are
 * unchecked until run, so pairing a taskId with values of the wrong types gives a
 * ClassCastException on the running thread, not at construction. Branches 8, 18, 21 and 24 catch
 * Throwable from their work and log it, and branch 7 catches Exception; the others let exceptions
 * propagate.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.view.View;

import androidx.camera.camera2.internal.u1_2;

import dispatch.DispatchManager;

import dispatch.DispatchRunnable;

import com.bumptech.glide.BaseRequestCallback;
import com.mi.globalminusscreen.core.view.WidgetCardView;
import com.mi.globalminusscreen.homepage.cell.view.ScrollCellLayout;
import com.mi.globalminusscreen.homepage.stack.StackHostView;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.ui.BaseActivity;
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.PlayerView;
import com.zeus.gmc.sdk.mobileads.layout.loader.BitmapReceiver;
import com.zeus.gmc.sdk.mobileads.layout.target.BitmapTarget;

import gamesdk.ThreadPriorityHolder;

import widgets.WidgetLoader;

import io.objectbox.query.BreakForEach;
import io.objectbox.query.Query;
import io.objectbox.query.b_2;
import io.objectbox.query.t_2;
import io.objectbox.relation.ToOne;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.l_2;
import io.sentry.protocol.p_2;
import io.sentry.s2;
import io.sentry.v2_2;

import font.FontRetrievalCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import ads.AdResultListener;
import box.EntityBox;
import app.widget.ui.ColdLaunchHelper;
import com.mi.selletec.appstore.AppStore;
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsSearchModel;
import device.DeviceConfig;
import finder.AdSettings;
import selletec.core.SelleTec;
import finder.BaseSearchTask;
import app.iconswitch.IconSwitchHelper;
import app.finder.drawer.IconLoadCallback;
import launch.LaunchMonitor;
import logging.TaskLogger;
import prefs.AppPreferences;
import app.search.request.AdSearchTask;
import app.search.request.AppSearchTask;
import shortcut.ShortcutActivity;
import utils.CollectionUtils;
import com.mi.globalminusscreen.utils.LogUtils;
import utils.ThreadUtils;
import utils.WidgetInflater;

/** Runs one of several deferred calls on two captured values; {@code taskId} selects the call. */
public final class DeferredCallTask implements Runnable {
    /**
     * Selects the branch in run. Values 0 through 28 have their own case, and every other value,
     * negatives included, falls to the app search branch at the end.
     */
    public final int taskId;

    /**
     * Receiver or context object for the chosen branch. Branches 6 and 8 never read it.
     */
    public final Object target;

    /**
     * Second value, cast per branch. Branches 20, 23 and 25 treat null as a case of its own.
     */
    public final Object argument;

    /**
     * Stores the values without checking them against taskId, so any mismatch shows up only when
     * run executes.
     */
    public DeferredCallTask(int taskId, Object obj, Object obj2) {
        this.taskId = taskId;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) this.target, (String) this.argument);
                return;
            case 1:
                DefaultAudioSink.a((AudioSink.Listener) this.target, (AudioSink.AudioTrackConfig) this.argument);
                return;
            case 2:
                SphericalGLSurfaceView.b((SphericalGLSurfaceView) this.target, (SurfaceTexture) this.argument);
                return;
            case 3:
                PlayerView.b((PlayerView) this.target, (Bitmap) this.argument);
                return;
            case 4:
                ((BitmapReceiver) this.target).onBitmap((Bitmap) this.argument);
                return;
            case 5:
                ((BitmapTarget) this.target).onBitmap((Bitmap) this.argument);
                return;
            case 6: {
                // Each MethodRecorder.i in this branch is closed by an o with the same number,
                // nesting around the steps between them; keep the pairs balanced when adding
                // steps.
                MethodRecorder.i(6999);
                ScrollCellLayout cellLayout = (ScrollCellLayout) this.argument;
                // Order kept here: placeholders removed, cell views restored, then the layout
                // update, all on the layout passed as argument before the first-launch key is
                // touched.
                cellLayout.removeLoadingViews();
                cellLayout.restoreCellViews();
                cellLayout.updateCellsLayout();
                HashMap preferenceCache = AppPreferences.cache;
                MethodRecorder.i(6924);
                androidx.camera.core.c_2.V("app_is_first_launch", false);
                MethodRecorder.o(6924);
                // The background runnable receives the application context, not the layout's own
                // context.
                Context applicationContext = cellLayout.getContext().getApplicationContext();
                MethodRecorder.i(1827);
                BaseRequestCallback.b = true;
                MethodRecorder.o(1827);
                DispatchManager dispatchManager = DispatchManager.getInstance();
                MethodRecorder.i(1834);
                // prepare returns on this thread before the runnable is handed to ThreadUtils, so
                // it has completed before the background work is queued.
                dispatchManager.prepare();
                ThreadUtils.execute(new DispatchRunnable(0, dispatchManager, applicationContext));
                MethodRecorder.o(1834);
                MethodRecorder.o(6999);
                return;
            }
            case 7: {
                // Counts the widgets that fit on the first screen, pre-inflates every item, then
                // restores only the first-screen widgets and waits for them.
                ColdLaunchHelper helper = (ColdLaunchHelper) this.target;
                WidgetLoader widgetLoader = helper.widgetLoader;
                LogUtils.info("Widget-ColdLaunchHelper", "preInflateWidgets start");
                // Reset before the scan: if no widget lies past the visible rows, the count stays
                // 0 and the restore block below is skipped.
                helper.firstScreenCount = 0;
                // Find the first widget that lies below the rows visible on the first screen.
                for (View view : helper.widgetViews) {
                    Object tag = view.getTag();
                    if (!(tag instanceof ItemInfo)) {
                        continue;
                    }
                    int cellY = ((ItemInfo) tag).cellY;
                    MethodRecorder.i(7002);
                    // Visible rows are 6 normally and 4 in low-row mode, plus one with no header
                    // row. For example, low-row mode without a header gives 5, so a widget with
                    // cellY 5 is the first one off screen.
                    int visibleRows;
                    if (!DeviceConfig.isLowRowMode()) {
                        visibleRows = 6;
                    } else {
                        visibleRows = 4;
                    }
                    if (!DeviceConfig.hasHeaderRow()) {
                        visibleRows++;
                    }
                    MethodRecorder.o(7002);
                    if (cellY >= visibleRows) {
                        // indexOf gives the index of the first equal element. If the first
                        // off-screen widget is at index 0, the count is 0 and restore is skipped,
                        // just as when none is found.
                        helper.firstScreenCount = helper.widgetViews.indexOf(view);
                        break;
                    }
                }
                WidgetInflater inflater = helper.inflater;
                List items = (List) this.argument;
                // Pre-inflation covers the whole argument list before any first-screen restore,
                // and preInflating is cleared once it returns.
                inflater.preInflate(items);
                helper.preInflating = false;
                LogUtils.info("Widget-ColdLaunchHelper", "preInflateWidgets end");
                if (helper.firstScreenCount != 0) {
                    try {
                        LogUtils.info("Widget-ColdLaunchHelper", "onRestoreWidget start");
                        // Assumes items and widgetViews line up by index. If items is shorter than
                        // the count, subList throws and the catch below resets the count to 0.
                        ColdLaunchHelper.bindWidgets(items.subList(0, helper.firstScreenCount));
                        List firstScreenViews = helper.widgetViews.subList(0, helper.firstScreenCount);
                        if (!CollectionUtils.isEmpty(firstScreenViews)) {
                            int size = firstScreenViews.size();
                            // The latch is sized to the number of first-screen views. await blocks
                            // this thread until it has been counted down that many times, with no
                            // timeout, so a missed countdown leaves the thread waiting.
                            CountDownLatch latch = new CountDownLatch(size);
                            widgetLoader.restoreWidgets(firstScreenViews, latch);
                            latch.await();
                            widgetLoader.onRestoreDone();
                        } else {
                            LogUtils.info("Widget-ColdLaunchHelper", "onRestoreWidget empty");
                        }
                    } catch (Exception e) {
                        // Any exception, including InterruptedException from await, is logged and
                        // the count zeroed, and the launch monitor is still told that restore
                        // finished.
                        LogUtils.error("Widget-ColdLaunchHelper", "onRestoreWidget", e);
                        helper.firstScreenCount = 0;
                    }
                    LaunchMonitor.getInstance().onRestoreFinished();
                    LogUtils.info("Widget-ColdLaunchHelper", "onRestoreWidget finish");
                }
                return;
            }
            case 8: {
                Runnable task = (Runnable) this.argument;
                // getThreadPriority(0) reads the calling thread, and setThreadPriority(0) puts it
                // back to the default level before the task runs; the reset is skipped when it is
                // already 0.
                if (android.os.Process.getThreadPriority(0) != 0) {
                    android.os.Process.setThreadPriority(0);
                }
                try {
                    task.run();
                } catch (Throwable e) {
                    TaskLogger.get();
                    android.util.Log.e("DeferredCallTask", "Task failed", e);
                }
                return;
            }
            case 9: {
                // The priority set here is not restored after the runnable returns, so it stays on
                // the thread for later work; branch 27 does the same.
                int priority = ((ThreadPriorityHolder) this.target).priority;
                // Integer.MAX_VALUE means no priority was requested.
                if (priority != Integer.MAX_VALUE) {
                    android.os.Process.setThreadPriority(priority);
                }
                ((Runnable) this.argument).run();
                return;
            }
            case 10: {
                MethodRecorder.i(389);
                Intent intent = (Intent) this.target;
                // Action and class are set in place on the intent passed in, so the caller's
                // intent object is changed as well before ShortcutActivity.start receives it.
                intent.setAction("health.action.HEALTH_DETAIL_SHORTCUT_CLICK");
                BaseActivity activity = (BaseActivity) this.argument;
                intent.setClass(activity, ShortcutActivity.class);
                ShortcutActivity.start(activity, intent);
                MethodRecorder.o(389);
                return;
            }
            case 11: {
                int providerState = BaseAppWidgetProvider.sProviderState;
                BaseAppWidgetProvider provider = (BaseAppWidgetProvider) this.target;
                Intent intent = (Intent) this.argument;
                // -1 means the single-id extra is absent or set to -1. Then each id in the
                // appWidgetIds array is handled in order, duplicates included, and a missing or
                // empty array does nothing.
                int appWidgetId = intent.getIntExtra("appWidgetId", -1);
                if (appWidgetId == -1) {
                    int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
                    if (appWidgetIds != null && appWidgetIds.length != 0) {
                        int length = appWidgetIds.length;
                        for (int index = 0; index < length; index++) {
                            provider.handleAction(appWidgetIds[index], intent.getAction());
                        }
                    }
                } else {
                    provider.handleAction(appWidgetId, intent.getAction());
                }
                return;
            }
            case 12:
                ((WidgetLoader) this.target).logger.log((String) this.argument);
                return;
            case 13:
                com.fasterxml.jackson.annotation.PushAndAttestationHelpers.G((StackItemInfo) ((StackHostView) this.target).getItemInfo(),
                        ((WidgetCardView) this.argument).getItemInfo());
                return;
            case 14: {
                t_2 consumer = (t_2) this.argument;
                Query query = (Query) this.target;
                // Ids come from the query first. The entity list is then built from the query's
                // box and those ids and walked by index up to its j field.
                long[] ids = query.j();
                EntityBox entityBox = query.g;
                b_2 entities = new b_2(entityBox, ids);
                for (int index = 0; index < entities.j; index++) {
                    Object entity = entities.get(index);
                    // A null entity is treated as an internal fault and aborts the walk with
                    // IllegalStateException.
                    if (entity == null) {
                        throw new IllegalStateException("Internal error: data object was null");
                    }
                    try {
                        consumer.accept(entity);
                    } catch (BreakForEach breakForEach) {
                        break;
                    }
                }
                return;
            }
            case 15:
                ToOne.a((ToOne) this.target, this.argument);
                return;
            case 16: {
                s2 event = (s2) this.argument;
                ((io.sentry.i_2) this.target).g(event);
                return;
            }
            case 17: {
                l_2 processor = (l_2) this.target;
                // The result of d on the event replaces whatever the processor's k field held
                // before.
                processor.k = processor.d((s2) this.argument, true, null);
                return;
            }
            case 18: {
                u1_2 sender = (u1_2) this.target;
                // Failures from sender.a are logged at ERROR through the options' logger instead
                // of escaping run.
                try {
                    sender.a();
                } catch (Throwable e) {
                    ((SentryAndroidOptions) this.argument).getLogger()
                            .d(SentryLevel.ERROR, "Failed trying to send cached events.", e);
                }
                return;
            }
            case 19:
                ((io.sentry.cache.e_2) this.target).b((Map) this.argument, "tags.json");
                return;
            case 20: {
                io.sentry.cache.e_2 optionsCache = (io.sentry.cache.e_2) this.target;
                p_2 sdkVersion = (p_2) this.argument;
                // A null version goes to a_2.a with the options-cache directory and file name,
                // while a value goes through b. Both use sdk-version.json.
                if (sdkVersion == null) {
                    io.sentry.cache.a_2.a(optionsCache.a, ".options-cache", "sdk-version.json");
                } else {
                    optionsCache.b(sdkVersion, "sdk-version.json");
                }
                return;
            }
            case 21: {
                Runnable task = (Runnable) this.argument;
                io.sentry.cache.e_2 optionsCache = (io.sentry.cache.e_2) this.target;
                // Runs the serialization task and logs any Throwable at ERROR through the cache's
                // options logger, so it never escapes run; branch 24 does the same for the scope
                // cache.
                try {
                    task.run();
                } catch (Throwable e) {
                    optionsCache.a.getLogger().d(SentryLevel.ERROR, "Serialization task failed", e);
                }
                return;
            }
            case 22: {
                Collection breadcrumbs = (Collection) this.argument;
                io.sentry.cache.a_2.c(((io.sentry.cache.f_2) this.target).a, breadcrumbs, ".scope-cache", "breadcrumbs.json");
                return;
            }
            case 23: {
                SentryAndroidOptions options = ((io.sentry.cache.f_2) this.target).a;
                String transaction = (String) this.argument;
                // Null and non-null transactions take different a_2 calls on the same scope-cache
                // file; branch 25 follows the same pattern for trace.json.
                if (transaction == null) {
                    io.sentry.cache.a_2.a(options, ".scope-cache", "transaction.json");
                } else {
                    io.sentry.cache.a_2.c(options, transaction, ".scope-cache", "transaction.json");
                }
                return;
            }
            case 24: {
                Runnable task = (Runnable) this.argument;
                io.sentry.cache.f_2 scopeCache = (io.sentry.cache.f_2) this.target;
                try {
                    task.run();
                } catch (Throwable e) {
                    scopeCache.a.getLogger().d(SentryLevel.ERROR, "Serialization task failed", e);
                }
                return;
            }
            case 25: {
                io.sentry.cache.f_2 scopeCache = (io.sentry.cache.f_2) this.target;
                v2_2 trace = (v2_2) this.argument;
                if (trace == null) {
                    io.sentry.cache.a_2.a(scopeCache.a, ".scope-cache", "trace.json");
                } else {
                    io.sentry.cache.a_2.c(scopeCache.a, trace, ".scope-cache", "trace.json");
                }
                return;
            }
            case 26:
                ((FontRetrievalCallback) this.target).onFontRetrieved((Typeface) this.argument);
                return;
            case 27: {
                // As in branch 9, Integer.MAX_VALUE leaves the current priority alone, and any
                // change lasts beyond this runnable.
                int priority = ((ThreadPriorityHolder) this.target).priority;
                // Integer.MAX_VALUE means no priority was requested.
                if (priority != Integer.MAX_VALUE) {
                    android.os.Process.setThreadPriority(priority);
                }
                ((Runnable) this.argument).run();
                return;
            }
            case 28: {
                // The cast needs an AdSearchTask, though only fields declared on BaseSearchTask
                // are read.
                BaseSearchTask searchTask = (AdSearchTask) this.target;
                // The listener receives the argument only when searches are not disabled and a
                // listener is set; otherwise the argument is dropped.
                if (!BaseSearchTask.isDisabled()) {
                    AdResultListener resultListener = searchTask.resultListener;
                    if (resultListener != null) {
                        resultListener.onResult((IconLoadCallback) this.argument);
                    }
                }
                return;
            }
            default: {
                // Reached for every taskId outside 0 to 28, so any such id must come with an
                // AppSearchTask and a ShortCutsSearchModel.
                AppSearchTask appSearchTask = (AppSearchTask) this.target;
                boolean queryEmpty = appSearchTask.queryEmpty;
                ShortCutsSearchModel shortCutsSearchModel = (ShortCutsSearchModel) this.argument;
                AppStore appStore = appSearchTask.appStore;
                // An empty query submits null results straight to the model without any store
                // request. Otherwise the store searches with the query, the settings' limit and
                // page size, and the gaid, handing it the model.
                if (queryEmpty) {
                    boolean initialized = SelleTec.initialized;
                    IconSwitchHelper.getGaid();
                    shortCutsSearchModel.submitResults(null);
                } else {
                    AdSettings adSettings = appSearchTask.settings;
                    int limit = adSettings.limit;
                    boolean initialized = SelleTec.initialized;
                    String gaid = IconSwitchHelper.getGaid();
                    appStore.requestSearch(appSearchTask.query, limit, gaid, adSettings.pageSize, shortCutsSearchModel);
                }
                return;
            }
        }
    }
}
