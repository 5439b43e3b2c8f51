/*
 * Callback that finishes the asynchronous steps of ColdLaunchBaseHelper, with the type given at
 * construction choosing the step. Type 0 takes the restored item list, records its size, marks
 * initialization done and runs the queued work. Type 1 takes the loaded widget items and preloads
 * card views with loading placeholders into the widget container. It then either hands the list to
 * a background task or offers it to the helper's loader. Any other type passes a non-empty list to
 * the controller's loadWidgets. It reads and writes the owner's public fields directly, so it
 * shares all of the helper's state.
 */
package app.dispatch5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;

import com.mi.globalminusscreen.core.view.WidgetCardView;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.widget.WidgetLoadingView;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.background.DispatchRunnable;
import app.config2.RemoteConfigManager;
import app.countlimit.MultiTaskRunnable;
import app.layout.DefaultWidgetHelper;
import preload.PreloadRecorder;
import com.mi.globalminusscreen.core.view.CoreViewUtils;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import widget.WidgetContainer;
import widget.WidgetController;

public final class HelperConsumer implements Consumer {

    /**
     * Selects the branch in accept: 0, 1, or any other value.
     */
    public final int type;

    public final ColdLaunchBaseHelper owner;

    public HelperConsumer(ColdLaunchBaseHelper coldLaunchBaseHelper, int type){
        this.type = type;
        this.owner = coldLaunchBaseHelper;
    }
    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                ColdLaunchBaseHelper coldLaunchBaseHelper = owner;
                List list = (List) obj;
                coldLaunchBaseHelper.getClass();
                int size = list.size();
                // The flags are set before the queued work runs, so anything that work calls, such
                // as checkWidgetsLoaded, sees initialization as done and does not start it again.
                coldLaunchBaseHelper.restoredWidgetCount = size;
                coldLaunchBaseHelper.initialized = true;
                coldLaunchBaseHelper.initializing = false;
                // The pending task runs at most once and is then dropped.
                if (coldLaunchBaseHelper.pendingTask != null) {
                    coldLaunchBaseHelper.pendingTask.run();
                    coldLaunchBaseHelper.pendingTask = null;
                }
                Iterator it = coldLaunchBaseHelper.pendingCallbacks.iterator();
                while (it.hasNext()) {
                    ((Runnable) it.next()).run();
                }
                // Cleared after the loop so each callback runs once for this initialization.
                coldLaunchBaseHelper.pendingCallbacks.clear();
                // The follow-up runnable is posted to the main thread, whichever thread delivered
                // the list.
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable(coldLaunchBaseHelper, 23));
                return;

            case 1:
                ColdLaunchBaseHelper coldLaunchBaseHelper2 = owner;
                List list2 = (List) obj;
                String str2 = coldLaunchBaseHelper2.name;
                StringBuilder sb = new StringBuilder("loadWidget size = ");
                // A null list logs as "empty", while an empty list logs size 0.
                sb.append(list2 == null ? "empty" : Integer.valueOf(list2.size()));
                Logger2.info(str2, sb.toString());
                // Caps the list at 50 items. For 73 items, the first 50 are copied into a new
                // LinkedList, so later use does not depend on the original list the way a subList
                // view would.
                if (list2 != null && list2.size() > 50) {
                    list2 = new LinkedList(list2.subList(0, 50));
                }
                // Preloading happens only for the first result; once itemInfoViewList is set,
                // later results go straight to the background decision.
                if (coldLaunchBaseHelper2.itemInfoViewList == null) {
                    WidgetController widgetController = coldLaunchBaseHelper2.config;
                    widgetController.getClass();
                    MethodRecorder.i(17205);
                    CopyOnWriteArrayList preloadedViews = new CopyOnWriteArrayList();
                    // A null or empty list leaves preloadedViews empty, and it is still stored
                    // below so preloading is not tried again.
                    if (com.bumptech.glide.PrefHelpers.isNullOrEmpty(list2)) {
                        MethodRecorder.o(17205);
                    } else {
                        ArrayList preloadedStackIds = new ArrayList();
                        Logger2.debug("Widget-Controller", "preloadWidgets itemInfo:" + list2.toString());
                        for (ItemInfo itemInfo : (List<ItemInfo>) list2) {
                            int stackId = itemInfo.stackId;
                            // Items inside a stack (stackId set but itemType not 4) are skipped;
                            // only items with stackId -1 or stack entries of itemType 4 get a
                            // card.
                            if (stackId != -1 && itemInfo.itemType != 4) {
                                Logger2.debug("Widget-Controller", "preloadWidgets stack card itemInfo:" + itemInfo.toString());
                                continue;
                            }
                            if (itemInfo.itemType == 4) {
                                // Only the first itemType 4 entry for each stackId is preloaded;
                                // for example, two entries with stackId 5 yield one card.
                                if (preloadedStackIds.contains(stackId)) {
                                    Logger2.warn("Widget-Controller", "stack id:" + itemInfo.id + " had preload");
                                    continue;
                                }
                                preloadedStackIds.add(Integer.valueOf(itemInfo.stackId));
                                Logger2.info("Widget-Controller", "stack add id" + itemInfo.id);
                            }
                            if (itemInfo instanceof StackItemInfo) {
                                StackItemInfo stackItemInfo = (StackItemInfo) itemInfo;
                                List stackItems = stackItemInfo.getItemInfos();
                                // A stack whose inner list is empty gets no card, but a null inner
                                // list is not filtered out. The cast requires getItemInfos to
                                // return a CopyOnWriteArrayList.
                                if (stackItems != null && ((CopyOnWriteArrayList) stackItems).isEmpty()) {
                                    Logger2.warn("Widget-Controller", "filter stack id:" + stackItemInfo.stackId + " is empty");
                                    continue;
                                }
                            }
                            Logger2.debug("Widget-Controller", "preloadWidgets  card itemInfo:" + itemInfo.toString());
                            PreloadRecorder.record(widgetController.preloadRecords, itemInfo);
                            androidx.work.impl.model.e_2 loadingDelegate = widgetController.getWorkRecord();
                            loadingDelegate.getClass();
                            MethodRecorder.i(17097);
                            Logger2.info("WidgetLoadingDelegate", "generateAndAddWidget itemInfo:" + itemInfo.toString());
                            Context context = (Context) loadingDelegate.g;
                            // Each kept item gets a WidgetLoadingView wrapped in a card view that
                            // fills its parent (-1 is MATCH_PARENT). Both views are tagged with
                            // the item, so the item can be read from either.
                            View loadingView = new WidgetLoadingView(context);
                            loadingView.setTag(itemInfo);
                            WidgetCardView cardView = WidgetCardView.createWidgetCardView(context);
                            cardView.setup(new ViewGroup.MarginLayoutParams(-1, -1), itemInfo);
                            cardView.addView(loadingView);
                            itemInfo.shouldWrap = false;
                            ((WidgetContainer) loadingDelegate.h).addWidget(cardView, itemInfo);
                            MethodRecorder.o(17097);
                            cardView.setTag(itemInfo);
                            // addIfAbsent keeps at most one list entry per card view.
                            preloadedViews.addIfAbsent(cardView);
                        }
                        MethodRecorder.o(17205);
                    }
                    coldLaunchBaseHelper2.itemInfoViewList = preloadedViews;
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(coldLaunchBaseHelper2.name, "mItemInfoViewList.size() = " + coldLaunchBaseHelper2.itemInfoViewList.size());
                    }
                }
                boolean z;
                // z decides whether loading moves to a background task; it is false whenever the
                // privacy flow is pending or this is the first launch.
                if (!PrivacyConsent.needsPrivacyFlow() && !DefaultWidgetHelper.isFirstLaunch()) {
                    RemoteConfigManager configManager = CoreViewUtils.obtainTracker(12801);
                    int level;
                    // The device level comes from remote config if present, otherwise from local
                    // config, otherwise it defaults to 3.
                    if (configManager.hasRemoteValue("background_init_device_level")) {
                        level = (int) configManager.remoteConfig.getLong("background_init_device_level");
                        MethodRecorder.o(12801);
                    } else {
                        if (RemoteConfigManager.hasLocalValue("background_init_device_level")) {
                            level = (int) RemoteConfigManager.getLocalLong("background_init_device_level");
                            MethodRecorder.o(12801);
                        } else {
                            MethodRecorder.o(12801);
                            level = 3;
                        }
                    }
                    // Level 0 turns background loading off. Level 1 turns it off on low-level or
                    // lite devices, and level 2 only on low-level devices. Any other value, such
                    // as the default 3, turns it on. For example, level 2 on a lite device that is
                    // not low-level gives true.
                    if (level != 0) {
                        z = true;
                        if (level != 1) {
                            if (level == 2) {
                                z = !DeviceUtils2.isLowLevel;
                            }
                        } else if (DeviceUtils2.isLowLevel || DeviceUtils2.isLite) {
                            z = false;
                        }
                    } else {
                        z = false;
                    }
                } else {
                    z = false;
                }
                // On the background path the list goes to MultiTaskRunnable type 8, and this
                // method neither offers it to the loader nor clears loading.
                if (z) {
                    if (!com.bumptech.glide.PrefHelpers.isNullOrEmpty(list2)) {
                        TaskExecutor.postTask(new MultiTaskRunnable(8, coldLaunchBaseHelper2, list2));
                        return;
                    }
                    return;
                }
                // The loader always receives a list (an empty ArrayList when the result is null),
                // and loading is cleared so the next loadWidget call can run.
                if (list2 != null) {
                    coldLaunchBaseHelper2.loader.offer2(list2);
                } else {
                    coldLaunchBaseHelper2.loader.offer2(new ArrayList());
                }
                coldLaunchBaseHelper2.loading = false;
                Logger2.info(coldLaunchBaseHelper2.name, "loadWidget end");
                return;

            default:
                List list3 = (List) obj;
                ColdLaunchBaseHelper coldLaunchBaseHelper3 = owner;
                coldLaunchBaseHelper3.getClass();
                // Null or empty lists are ignored.
                if (!com.bumptech.glide.PrefHelpers.isNullOrEmpty(list3)) {
                    coldLaunchBaseHelper3.config.loadWidgets(list3);
                }
        }
    }
}
