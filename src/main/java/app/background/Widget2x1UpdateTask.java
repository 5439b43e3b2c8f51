/*
 * Refreshes a 2x1 health widget in two phases chosen by mode. Mode 0 registers the provider's step
 * listener, flushes its registry, registers the StepsUpdateHelper observer, and then submits a
 * mode-1 copy of this task to TaskExecutor. Any other mode requests a step data sync under the
 * provider's class name, renders the provider's mStepInfo and mStepGoal into the RemoteViews,
 * binds click intents, and pushes the views to the AppWidgetManager. When started in mode 0,
 * rendering therefore always follows the listener setup.
 */
package app.background;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.mi.globalminusscreen.service.health.HealthWidgetProvider_2x1;
import com.mi.globalminusscreen.service.health.database.StepInfo;
import com.mi.globalminusscreen.service.health.database.datasync.IStepDataSync;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.TaskExecutor;
import di.container.ServiceLocator;

public final class Widget2x1UpdateTask implements Runnable {
    public final AppWidgetManager appWidgetManager;
    public final int appWidgetId;
    public final Context context;
    /**
     * 0 means set up listeners and then render; any other value renders only.
     */
    public final int mode;
    public final HealthWidgetProvider_2x1 provider;
    public final RemoteViews views;

    /**
     * The parameter order differs from WidgetUpdateTask: here the context comes before
     * appWidgetId.
     */
    public Widget2x1UpdateTask(HealthWidgetProvider_2x1 healthWidgetProvider_2x1, RemoteViews remoteViews, Context context, int appWidgetId, AppWidgetManager appWidgetManager, int mode) {
        this.mode = mode;
        this.provider = healthWidgetProvider_2x1;
        this.views = remoteViews;
        this.context = context;
        this.appWidgetId = appWidgetId;
        this.appWidgetManager = appWidgetManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                int initialValue = HealthWidgetProvider_2x1.INITIAL_VALUE;
                HealthWidgetProvider_2x1 healthWidgetProvider_2x1 = this.provider;
                healthWidgetProvider_2x1.getClass();
                MethodRecorder.i(11924);
                healthWidgetProvider_2x1.registerStepListener();
                healthWidgetProvider_2x1.mProviderRegistry.flush();
                MethodRecorder.o(11924);
                StepsUpdateHelper.getInstance().registerObserver();
                // The follow-up task reuses the same views, widget id and manager, so the render
                // phase targets the same widget as this setup phase.
                TaskExecutor.execute(new Widget2x1UpdateTask(healthWidgetProvider_2x1, this.views, this.context, this.appWidgetId, this.appWidgetManager, 1));
                return;
            }
            default: {
                int initialValue = HealthWidgetProvider_2x1.INITIAL_VALUE;
                HealthWidgetProvider_2x1 healthWidgetProvider_2x12 = this.provider;
                // A sync is requested through require, keyed by the provider's class name, before
                // the cached step fields are read.
                healthWidgetProvider_2x12.getClass();
                ((IStepDataSync) ServiceLocator.getInstance().require(IStepDataSync.class)).request(healthWidgetProvider_2x12.getClass().getName(), true);
                StepInfo stepInfo = healthWidgetProvider_2x12.mStepInfo;
                androidx.viewpager2.widget.IntHolder stepGoal = healthWidgetProvider_2x12.mStepGoal;
                RemoteViews remoteViews = this.views;
                // The content and the click intents are written into the same RemoteViews object.
                // Nothing reaches the launcher until updateAppWidget publishes that object.
                healthWidgetProvider_2x12.updateViewContent(remoteViews, stepInfo, stepGoal, false);
                healthWidgetProvider_2x12.setClickIntent(this.appWidgetId, this.context, remoteViews);
                this.appWidgetManager.updateAppWidget(this.appWidgetId, remoteViews);
                return;
            }
        }
    }
}
