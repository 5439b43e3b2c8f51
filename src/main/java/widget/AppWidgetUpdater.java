/*
 * Refreshes a provider's app widgets when run. The given ids are first filtered to valid ones. If
 * any remain, the application's AppWidgetManager is told that collection view viewId has new data,
 * and then the provider's onUpdate runs for the filtered ids only. If none remain, the assistant
 * state manager is set up, and when it reports not enabled and retry is true, a copy with retry
 * false is posted one second later, so a chain runs at most twice.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.assistant.AssistStateManager;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.picker4.WidgetUtils;

public final class AppWidgetUpdater implements Runnable {
    public final BaseAppWidgetProvider provider;
    public final int[] widgetIds;
    /**
     * True only on the first attempt; the rescheduled copy is built with false, so it never posts
     * again.
     */
    public final boolean retry;
    public final Context context;
    public final int viewId;

    public AppWidgetUpdater(BaseAppWidgetProvider baseAppWidgetProvider, int[] appWidgetIds, boolean retry, Context context, int viewId) {
        this.provider = baseAppWidgetProvider;
        this.widgetIds = appWidgetIds;
        this.retry = retry;
        this.context = context;
        this.viewId = viewId;
    }

    @Override
    public final void run() {
        int initFlag = BaseAppWidgetProvider.DEFAULT_TYPE;
        BaseAppWidgetProvider provider = this.provider;
        provider.getClass();
        int[] widgetIds = this.widgetIds;
        // May be null or empty; both cases skip the update and fall through to the retry path.
        int[] availableIds = WidgetUtils.filterValidWidgetIds(widgetIds);
        Context context = this.context;
        int viewId = this.viewId;
        if (availableIds != null && availableIds.length != 0) {
            MethodRecorder.i(9977);
            Logger2.debug("WidgetUpdateUtil", " updateWidgetsData ");
            // The data-changed notice goes out before onUpdate, and both receive the filtered ids,
            // never the raw widgetIds.
            AppWidgetManager.getInstance(PAApplication.getInstance()).notifyAppWidgetViewDataChanged(availableIds, viewId);
            MethodRecorder.o(9977);
            provider.onUpdate(context, AppWidgetManager.getInstance(context), availableIds);
            return;
        }
        // setUp runs before getInstance() so the enabled state read next comes from a set-up
        // manager.
        AssistStateManager.setUp();
        // Nothing to update yet: try again a second later
        if (!AssistStateManager.getInstance().isEnabled() && retry) {
            // Reposts the unfiltered ids so the retry filters them again after the one-second
            // delay.
            TaskExecutor.postDelayed(new AppWidgetUpdater(provider, widgetIds, false, context, viewId), 1000L);
            Logger2.info("Widget-Base", "onUpdateExistAppWidgetIds: no available ids to be updated.");
        }
    }
}
