/*
 * Refreshes the health widget in two phases chosen by mode. Mode 0 logs, registers the provider's
 * listener, flushes its listenerRegistry, registers the StepsUpdateHelper observer, and then
 * submits a mode-1 copy of this task to TaskExecutor. Any other mode requests a step data sync
 * under the provider's class name, draws mStepInfo and mStepGoal with updateStepViews, binds click
 * actions, and pushes the views to the AppWidgetManager. When started in mode 0, the render phase
 * only ever runs after the listener setup has finished.
 */
package app.background;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.mi.globalminusscreen.service.health.HealthWidgetProvider;
import com.mi.globalminusscreen.service.health.database.StepInfo;
import com.mi.globalminusscreen.service.health.database.datasync.IStepDataSync;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.TaskExecutor;
import di.container.ServiceLocator;

public final class WidgetUpdateTask implements Runnable {
    public final AppWidgetManager appWidgetManager;
    public final int appWidgetId;
    public final Context context;
    /**
     * 0 means set up listeners and then render; any other value renders only.
     */
    public final int mode;
    public final HealthWidgetProvider provider;
    public final RemoteViews views;

    /**
     * The parameter order differs from Widget2x1UpdateTask: here appWidgetId comes before the
     * context.
     */
    public WidgetUpdateTask(HealthWidgetProvider healthWidgetProvider, RemoteViews remoteViews, int appWidgetId, Context context, AppWidgetManager appWidgetManager, int mode) {
        this.mode = mode;
        this.provider = healthWidgetProvider;
        this.views = remoteViews;
        this.appWidgetId = appWidgetId;
        this.context = context;
        this.appWidgetManager = appWidgetManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                int initialState = HealthWidgetProvider.INITIAL_STATE;
                HealthWidgetProvider healthWidgetProvider = this.provider;
                healthWidgetProvider.getClass();
                MethodRecorder.i(11768);
                StepsUpdateHelper.logDebug("Widget-Health initializeStepInfoItem ");
                healthWidgetProvider.registerListener();
                healthWidgetProvider.listenerRegistry.flush();
                MethodRecorder.o(11768);
                StepsUpdateHelper.getInstance().registerObserver();
                // The follow-up task reuses the same views, widget id and manager, so rendering
                // targets the same widget that was just set up.
                TaskExecutor.execute(new WidgetUpdateTask(healthWidgetProvider, this.views, this.appWidgetId, this.context, this.appWidgetManager, 1));
                return;
            }
            default: {
                int initialState = HealthWidgetProvider.INITIAL_STATE;
                HealthWidgetProvider healthWidgetProvider2 = this.provider;
                // A sync is requested through require, keyed by the provider's class name, before
                // the cached step info and goal are read.
                healthWidgetProvider2.getClass();
                ((IStepDataSync) ServiceLocator.getInstance().require(IStepDataSync.class)).request(healthWidgetProvider2.getClass().getName(), true);
                StepInfo stepInfo = healthWidgetProvider2.mStepInfo;
                androidx.viewpager2.widget.IntHolder stepGoal = healthWidgetProvider2.mStepGoal;
                RemoteViews remoteViews = this.views;
                // The step content and click actions are written into one RemoteViews object; only
                // updateAppWidget publishes them.
                healthWidgetProvider2.updateStepViews(remoteViews, stepInfo, stepGoal);
                int widgetId = this.appWidgetId;
                StepsUpdateHelper.logDebug("Widget-Health updateAppWidget:" + widgetId);
                healthWidgetProvider2.bindClickActions(widgetId, this.context, remoteViews);
                this.appWidgetManager.updateAppWidget(widgetId, remoteViews);
                return;
            }
        }
    }
}
