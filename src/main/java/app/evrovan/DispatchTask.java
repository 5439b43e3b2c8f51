/*
 * Runs one short action chosen by an integer type, on a target whose class depends on that type.
 * The cases are scheduling health data cleanup, finishing an activity, starting a remote config
 * fetch, caching widget details as JSON, completing a camera future, trimming widget records,
 * posting memory figures, refreshing a list row, reporting finder page metrics, registering an
 * overlay window, and building a masked wallpaper preview. Each run takes exactly one switch
 * branch and returns. The branches share no state except the page type local, which only the
 * finder report reads.
 */
package app.evrovan;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import app.tracking.TrackingEvent;
import android.text.TextUtils;

import androidx.activity.MultiDeferredRunnable;
import androidx.camera.core.impl.utils.o_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.FinderShowCounts;

import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.ui.config.remote.RemoteConfigFetcher;
import com.mi.selletec.ui.globalsearch.overlay.DelegateActivity;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.database.repository.WidgetRepository;
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse;
import com.mi.globalminusscreen.picker.business.home.pages.items.views.WidgetIconCombineView;
import com.mi.globalminusscreen.service.cleaner.BoostActivity;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import api.tracking.ApiRequestCounter;

import app.background.HealthDataCleanScheduler;
import app.camera.Camera2ControlState;
import app.util.AppUtils;
import app.filefilter.FinderConsumer;
import app.config.PickerWidgetRepository;
import app.config2.RemoteConfigManager;
import app.countlimit.MultiTaskRunnable;
import app.finder.state.NormalStateController;
import picker.viewholder.PickerViewHolder;
import app.search.request.DelegatingListener;
import app.tracking.ShowRequestTracer;
import app.tracking.util.AbstractTrackingDecoder;
import app.util4.DeviceUtils2;
import logging.Logger;
import app.util4.TaskExecutor;
import app.picker4.WidgetUtils;
import overlay2.AssistantOverlayWindow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs one of several small deferred actions, selected by {@code type}, on {@code target}.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the switch branch in run(); any value without its own case falls into the wallpaper
     * preview branch.
     */
    public final int type;
    /**
     * Cast in run() to the class that the chosen branch expects, so pairing a type with a target
     * of another class throws ClassCastException when the task runs.
     */
    public final Object target;

    public DispatchTask(int i, Object obj, Object obj2) {
        this.type = i;
        this.target = obj2;
    }

    public DispatchTask(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        // Page show type for case 17: it stays 2 unless the finder query is empty, in which case
        // it becomes 1.
        int i = 2;
        switch (this.type) {
            case 0:
                Application application = (Application) obj;
                PAApplication paApplication = PAApplication.instance;
                // Any exception from scheduling is swallowed, so a failure leaves nothing
                // scheduled and nothing propagates to the caller of run().
                try {
                    HealthDataCleanScheduler.scheduleHealthDataClean(application);
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 3:
                ((DelegateActivity) obj).finish();
                return;
            case 8:
                RemoteConfigManager instance = RemoteConfigManager.getInstance();
                DelegatingListener delegatingListener = new DelegatingListener((RemoteConfigFetcher.OnCompleteListener) obj, 27);
                MethodRecorder.i(12707);
                // The ready flag is cleared before init starts, so it reads false from the start
                // of this fetch.
                instance.dataReady.set(false);
                Logger.debug("Firebase-RemoteConfigMgr", "fetch...begin..");
                // Init receives a runnable that carries both the manager and the wrapped
                // completion listener, so the caller's listener is reached only through that
                // runnable.
                instance.init(new MultiTaskRunnable(25, instance, delegatingListener));
                MethodRecorder.o(12707);
                return;
            case 9:
                String toJson = GsonUtil.toJson(((PickerWidgetRepository) obj).detailCache.values());
                // TextUtils.isEmpty is true for both null and "", so an empty serialization leaves
                // the previously stored preference untouched instead of overwriting it.
                if (!TextUtils.isEmpty(toJson)) {
                    com.bumptech.glide.PrefHelpers.putString("app_detail_data_for_global_search", toJson);
                    return;
                }
                return;
            case 10:
                PickerWidgetRepository.createMamlWidget((PickerDetailResponse) obj);
                return;
            case 11:
                CallbackToFutureAdapter.Completer completer = ((Camera2ControlState) obj).pendingCompleter;
                // Completes the pending future with null and then clears the field, so a second
                // run on the same state finds null and does nothing.
                if (completer != null) {
                    completer.set(null);
                    ((Camera2ControlState) obj).pendingCompleter = null;
                    return;
                }
                return;
            case 12:
                WidgetUtils.trimWidgetRecords((WidgetRepository) obj);
                return;
            case 13:
                MethodRecorder.i(3177);
                BoostActivity boostActivity = (BoostActivity) obj;
                // The result may be null; the code below still runs in that case and passes the
                // null on.
                o_2 memoryInfo = AppUtils.queryMemoryData(boostActivity);
                // Stays 0 when no memory data was returned, so the rounded figure is then 0.
                long j = 0;
                if (memoryInfo != null) {
                    MethodRecorder.i(3188);
                    MethodRecorder.o(3188);
                    j = memoryInfo.b;
                }
                MethodRecorder.i(3170);
                // The raw value is divided by one million before rounding; for example, 3,000,000
                // becomes 3.0f and 0 stays 0.0f.
                int roundFloat = AbstractTrackingDecoder.roundFloat(((float) j) / 1000000.0f);
                MethodRecorder.o(3170);
                // Hands the rounded figure, the activity and the possibly null memory data to a
                // separate runnable through TaskExecutor.post, rather than acting on them here.
                TaskExecutor.post(new MultiDeferredRunnable(roundFloat, boostActivity, memoryInfo));
                MethodRecorder.o(3177);
                return;
            case 15:
                RecyclerView.ViewHolder viewHolder = (PickerViewHolder) obj;
                int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, which is returned when the holder is not
                // currently bound to an adapter position, so such a holder is skipped.
                if (bindingAdapterPosition != -1) {
                    RecyclerView.Adapter bindingAdapter = viewHolder.getBindingAdapter();
                    // The holder can keep a position while it has no binding adapter; the row is
                    // refreshed only when both are present.
                    if (bindingAdapter != null) {
                        bindingAdapter.notifyItemChanged(bindingAdapterPosition);
                        return;
                    }
                    return;
                }
                return;
            case 17:
                // Report how the finder page was shown, with its timings and item counts.
                NormalStateController normalStateController = (NormalStateController) obj;
                String str = normalStateController.query;
                List list = normalStateController.originalData;
                ApiRequestCounter apiRequestCounter = normalStateController.reportHelper;
                int i2 = ShowRequestTracer.TYPE;
                // An empty or null query marks the page as shown without a search (type 1); any
                // other query keeps type 2.
                if (TextUtils.isEmpty(str)) {
                    i = 1;
                }
                // Without a report helper, nothing is counted and no event is sent.
                if (apiRequestCounter != null) {
                    FinderShowCounts showCounts = new FinderShowCounts();
                    showCounts.installedAdShows = 0;
                    showCounts.uninstalledAdShows = 0;
                    showCounts.onlineShows = 0;
                    showCounts.localShows = 0;
                    showCounts.autoSuggestShows = 0;
                    // The list is copied before it is iterated, so the loop works on a snapshot.
                    // originalData must not be null, because the CopyOnWriteArrayList constructor
                    // throws on a null collection.
                    CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList(list);
                    if (copyOnWriteArrayList.isEmpty()) {
                        showCounts.installedAdShows = 0;
                        showCounts.uninstalledAdShows = 0;
                        showCounts.onlineShows = 0;
                        showCounts.localShows = 0;
                    } else {
                        Iterator it = copyOnWriteArrayList.iterator();
                        while (it.hasNext()) {
                            FinderContainer finderContainer = (FinderContainer) it.next();
                            // Null containers and containers with no elements add nothing to any
                            // count.
                            if (finderContainer != null) {
                                CopyOnWriteArrayList copyOnWriteArrayList2 = new CopyOnWriteArrayList(finderContainer.mElements);
                                if (!copyOnWriteArrayList2.isEmpty()) {
                                    // For a container of type 26, the auto suggest count is taken
                                    // from the size of a separately held static container, not
                                    // from this container. Several type 26 containers therefore
                                    // all write the same value.
                                    if (finderContainer.mContainerType == 26) {
                                        FinderContainer finderContainer2 = androidx.work.impl.model.i.e;
                                        if (finderContainer2 != null) {
                                            showCounts.autoSuggestShows = finderContainer2.mElements.size();
                                        }
                                    }
                                    // Each element is passed to a consumer that holds the shared
                                    // showCounts, so any counting it does lands in the object read
                                    // below.
                                    copyOnWriteArrayList2.forEach(new FinderConsumer(showCounts, 18));
                                }
                            }
                        }
                    }
                    TrackingEvent k = new ShowRequestTracer();
                    HashMap hashMap = (HashMap) k.i_2;
                    hashMap.put("page_show_type", Integer.valueOf(i));
                    // Show time is reported without a range check, unlike the two timings below.
                    long j2 = apiRequestCounter.elapsed - apiRequestCounter.firstTime;
                    HashMap hashMap2 = (HashMap) k.i_2;
                    hashMap2.put("finder_show_time", Long.valueOf(j2));
                    long j3 = apiRequestCounter.lastTime - apiRequestCounter.firstTime;
                    // A gap whose magnitude exceeds 1,000,000 is reported as -1. For example, a
                    // difference of 1,500,000 gives -1, while 800 is reported as 800.
                    if (j3 > 1000000 || j3 < -1000000) {
                        j3 = -1;
                    }
                    HashMap hashMap3 = (HashMap) k.i_2;
                    hashMap3.put("finder_request_time", Long.valueOf(j3));
                    long j4 = apiRequestCounter.elapsed - apiRequestCounter.lastTime;
                    // The same range rule applies to the response time: elapsed minus lastTime
                    // outside ±1,000,000 becomes -1.
                    if (j4 > 1000000 || j4 < -1000000) {
                        j4 = -1;
                    }
                    HashMap hashMap4 = (HashMap) k.i_2;
                    hashMap4.put("finder_response_time", Long.valueOf(j4));
                    HashMap hashMap5 = (HashMap) k.i_2;
                    hashMap5.put("unInstalled_ad_show_number", Integer.valueOf(showCounts.uninstalledAdShows));
                    HashMap hashMap6 = (HashMap) k.i_2;
                    hashMap6.put("installed_ad_show_number", Integer.valueOf(showCounts.installedAdShows));
                    HashMap hashMap7 = (HashMap) k.i_2;
                    hashMap7.put("online_show_number", Integer.valueOf(showCounts.onlineShows));
                    HashMap hashMap8 = (HashMap) k.i_2;
                    hashMap8.put("local_show_number", Integer.valueOf(showCounts.localShows));
                    HashMap hashMap9 = (HashMap) k.i_2;
                    hashMap9.put("auto_suggest_number", Integer.valueOf(showCounts.autoSuggestShows));
                    TrackingEvent.w(k, 3);
                    return;
                }
                return;
            case 18:
                AssistantOverlayWindow assistantOverlayWindow = (AssistantOverlayWindow) obj;
                MethodRecorder.i(233);
                // The window is registered before notifyChanged runs, so the notification already
                // includes it.
                DeviceUtils2.register(assistantOverlayWindow);
                DeviceUtils2.notifyChanged();
                MethodRecorder.o(233);
                return;
            default:
                // Handles every type that has no case of its own, including negative values and
                // those above 18.
                WidgetIconCombineView widgetIconCombineView = (WidgetIconCombineView) obj;
                int i3 = WidgetIconCombineView.defaultFlag;
                MethodRecorder.i(7892);
                Bitmap bitmap = null;
                Bitmap bitmap2 = null;
                try {
                    WallpaperManager instance2 = WallpaperManager.getInstance(widgetIconCombineView.getContext());
                    // When no wallpaper drawable is available, no bitmaps are made and the view's
                    // background and previewDrawable stay as they were.
                    Drawable drawable = instance2 != null ? instance2.getDrawable() : null;
                    if (drawable != null) {
                        bitmap = app.util.ImageUtil.drawableToBitmap(drawable);
                        bitmap2 = app.util.ImageUtil.drawableToBitmap(widgetIconCombineView.getResources().getDrawable(R.drawable.wallpaper_preview, null));
                        // Combines the wallpaper bitmap with the bundled wallpaper_preview
                        // resource, which is passed as the second argument.
                        Bitmap maskBitmap = widgetIconCombineView.maskBitmap(bitmap, bitmap2);
                        // A null mask result leaves both the stored preview and the background
                        // unchanged.
                        if (maskBitmap != null) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(widgetIconCombineView.getResources(), maskBitmap);
                            widgetIconCombineView.previewDrawable = bitmapDrawable;
                            widgetIconCombineView.setBackground(bitmapDrawable);
                        }
                    }
                } catch (Throwable th) {
                    // Failures are ignored; the intermediate bitmaps are still released below.
                } finally {
                    // Both intermediate bitmaps are recycled on every path out of the try block,
                    // including success, so only the masked result stays in use.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    if (bitmap2 != null) {
                        bitmap2.recycle();
                    }
                    MethodRecorder.o(7892);
                }
                return;
        }
    }
}
