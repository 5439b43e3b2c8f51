/*
 * Coordinates the cold-launch load of widget cards. processInitialization fetches the restored
 * item list once, and its HelperConsumer callback records the count, marks the helper initialized
 * and runs any queued work. loadWidget fetches the widget items through the controller's listener
 * and passes them to a second HelperConsumer, which preloads card views and feeds the loader.
 * checkWidgetsLoaded compares the container's card count with the restored count and starts
 * initialization if it has not yet run. The loading, initializing and initialized flags keep each
 * step from repeating, and subclasses supply getName and may extend onEnter.
 */
package app.dispatch5;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Process;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.homepage.cell.view.CellHost;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.countlimit.CountLimitStrategy;
import app.countlimit.MultiTaskRunnable;
import app.search.request.DelegatingListener;
import app.picker4.WidgetUtils;
import app.widget.RecorderUtils;
import app.task.TaskRunnable;
import app.tracking.util.AbstractTrackingDecoder;
import app.util4.BlockingTask;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import widget.WidgetContainer;
import widget.WidgetController;

public abstract class ColdLaunchBaseHelper {
    public boolean enabled;
    /**
     * When true, checkWidgetsLoaded reports loaded without comparing counts.
     */
    public boolean hasRestored;
    public boolean mAfterCTA;
    /**
     * Preloaded card views; null until the first loadWidget result arrives, and later results do
     * not rebuild it.
     */
    public CopyOnWriteArrayList itemInfoViewList;
    public final WidgetController config;
    /**
     * Receives the widget item list through offer2 when HelperConsumer does not move the load to a
     * background task.
     */
    public final BlockingTask loader;
    public final String name;
    public boolean loading;
    public int pendingCount;
    /**
     * The initialization callback runs it at most once and then sets it to null; volatile so a
     * value written on one thread is seen by that callback.
     */
    public volatile MultiTaskRunnable pendingTask;
    public volatile boolean initializing;
    /**
     * The initialization callback runs these runnables in order and then clears the list; the
     * copy-on-write list allows additions while that loop iterates.
     */
    public final CopyOnWriteArrayList pendingCallbacks;
    public volatile boolean initialized;

    /**
     * Stays -1 until initialization reports the restored item count, and no list size equals -1,
     * so checkWidgetsLoaded returns false before then.
     */
    public int restoredWidgetCount;

    public ColdLaunchBaseHelper(WidgetController widgetController) {
        this.name = getName();
        this.restoredWidgetCount = -1;
        this.pendingTask = null;
        this.pendingCallbacks = new CopyOnWriteArrayList();
        this.loading = false;
        this.pendingCount = 0;
        this.enabled = true;
        this.config = widgetController;
        this.loader = new BlockingTask();
    }

    public abstract String getName();

    /**
     * Returns true when hasRestored is set or the container holds exactly restoredWidgetCount
     * cards. On a mismatch before initialization it also starts processInitialization. For
     * example, with the count still -1, three cards give false and start the fetch; once the
     * callback records 3, the same call returns true.
     */
    public final boolean checkWidgetsLoaded(WidgetContainer widgetContainer) {
        if (!this.hasRestored) {
            List cards = widgetContainer.getAllWidgets();
            Logger2.info(this.name, "cards.size() = " + cards.size());
            Logger2.info(this.name, "mRestoredWidgetCount = " + this.restoredWidgetCount);
            if (cards.size() != this.restoredWidgetCount && !this.initialized) {
                processInitialization();
            }
            if (cards.size() != this.restoredWidgetCount) {
                return false;
            }
        }
        return true;
    }

    /**
     * The loading flag blocks repeat calls until HelperConsumer type 1 clears it. The controller's
     * widget listener is wrapped in a BlockingTask, and that task's result list goes to the
     * consumer.
     */
    public final void loadWidget() {
        Logger2.info(this.name, "loadWidget");
        if (this.loading) {
            return;
        }
        this.loading = true;
        WidgetController controller = this.config;
        controller.getClass();
        MethodRecorder.i(17204);
        BlockingTask wrapWidgetListener = BlockingTask.wrap(controller.getWidgetListener());
        MethodRecorder.o(17204);
        wrapWidgetListener.execute(new HelperConsumer(this, 1));
    }

    /**
     * Tells the host that removal and drag have ended, turns on the tracking flag, then resets
     * CountLimitStrategy and posts a main-thread task with the application context.
     */
    public void onEnter(CellHost cellHost) {
        Logger2.debug("ColdLaunchBaseHelper", "onEnter");
        cellHost.onRemoveComplete();
        cellHost.onDragEnd();
        Context applicationContext = cellHost.getBaseContext().getApplicationContext();

        MethodRecorder.i(8258);
        AbstractTrackingDecoder.sTrackingEnabled = true;
        MethodRecorder.o(8258);

        CountLimitStrategy instance = CountLimitStrategy.getInstance();
        instance.getClass();
        MethodRecorder.i(8180);
        instance.clearState();
        TaskExecutor.postMainTask(new TaskRunnable(29, instance, applicationContext));
        MethodRecorder.o(8180);
    }

    /**
     * Starts the restored-item fetch at most once. Once it has started, later calls return at this
     * guard and log the flags when debug logging is on. The fetch result goes to HelperConsumer
     * type 0.
     */
    public final void processInitialization() {
        if (this.initializing || this.initialized) {
            if (Logger2.isDebugEnabled()) {
                StringBuilder sb = new StringBuilder("processInitialization mInitializing = ");
                sb.append(this.initializing);
                sb.append(" mInitialized = ");
                RecorderUtils.logBuilder(sb, this.name, this.initialized);
                return;
            }
            return;
        }
        // Set before the asynchronous fetch, so a second call made during the fetch stops at the
        // guard; HelperConsumer type 0 clears it and sets initialized.
        this.initializing = true;
        BlockingTask wrap = BlockingTask.wrap(new DelegatingListener(this, 20));
        wrap.execute(new HelperConsumer(this, 0));
    }

    /**
     * For each AppWidgetItemInfo in list, looks up the provider info for its provider package and
     * class under the current process user; items of other types are passed over.
     */
    public final void updateProviderInfo(List list) {
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            ItemInfo itemInfo = (ItemInfo) it2.next();
            if (itemInfo instanceof AppWidgetItemInfo) {
                AppWidgetItemInfo appWidgetItemInfo = (AppWidgetItemInfo) itemInfo;
                PAApplication application = PAApplication.getInstance();
                String packageName = appWidgetItemInfo.provider.getPackageName();
                String className = appWidgetItemInfo.provider.getClassName();
                ArrayList arrayList = WidgetUtils.cachedWidgetProviders;
                MethodRecorder.i(16342);
                AppWidgetProviderInfo widgetProviderInfo = WidgetUtils.findProviderInfoInPackage(application, packageName, className, Process.myUserHandle());
                MethodRecorder.o(16342);
                StringBuilder sb = new StringBuilder("processInitialization update provider info ");
                sb.append(appWidgetItemInfo);
                Logger2.info(this.name, sb.toString());
                // A failed lookup keeps the existing providerInfo instead of clearing it.
                if (widgetProviderInfo != null) {
                    appWidgetItemInfo.providerInfo = widgetProviderInfo;
                }
                StringBuilder sb2 = new StringBuilder("processInitialization itemInfo ");
                sb2.append(appWidgetItemInfo);
                Logger2.info(this.name, sb2.toString());
            }
        }
    }
}
