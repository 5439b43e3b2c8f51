package com.mi.globalminusscreen.service.track;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.health.HealthWidgetProvider_2x1;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.picker4.WidgetUtils;
import app.screentime.chart.ChartAnimationController;
import com.mi.globalminusscreen.R;

/**
 * Runs one of several unrelated actions chosen by kind. The target must be the type that kind
 * casts it to, or the cast throws a ClassCastException.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public MultiTaskRunnable(int kind, Object target, boolean flag) {

        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {

        switch (this.kind) {

            case 3: {
                int initialValue = HealthWidgetProvider_2x1.INITIAL_VALUE;
                HealthWidgetProvider_2x1 provider = (HealthWidgetProvider_2x1)this.target;

                StepsUpdateHelper.logAll("Widget-Health_2x1", "updateViewVisibilityAndSetClick");

                // layout of the 2x1 health widget
                RemoteViews views = new RemoteViews(PAApplication.getInstance().getPackageName(), R.layout.pa_app_widget_health_2x1);
                // One RemoteViews is filled once and copied for every instance of the widget.
                provider.updateViewContent(views, provider.mStepInfo, provider.mStepGoal, this.flag);

                AppWidgetManager instance = AppWidgetManager.getInstance(provider.mContext);
                int[] ids = WidgetUtils.getExistAppWidgetIds(instance, new ComponentName(provider.mContext, HealthWidgetProvider_2x1.class));

                int len = ids.length;
                int i = 0;

                while (i < len) {
                    // Click intents are set per widget id on that widget's own copy of the views.
                    RemoteViews idViews = views.clone();
                    provider.setClickIntent(ids[i], provider.mContext, idViews);
                    instance.updateAppWidget(ids[i++], idViews);
                }

                // Each instance is updated inside the loop. When no ids exist, the loop is skipped
                // and an empty array is passed.
                if (len == 0) {
                    instance.updateAppWidget(ids, views);
                }
                return;
            }

            case 0:
                ((WidgetCardTrackDelegate)this.target).reportFloorElements(this.flag);

                return;

            // Handles kind 6 and above and negative values: the chart prompt box's delayed dismiss.
            default:
                MethodRecorder.i(2336);
                ((ChartAnimationController) this.target).dismiss(this.flag);
                MethodRecorder.o(2336);
                return;
        }
    }
}
