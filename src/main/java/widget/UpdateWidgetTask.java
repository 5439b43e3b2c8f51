/*
 * Runnable that acts on one widget item for an AppWidgetDelegate, chosen by taskType. Type 0
 * passes the item to DensityUtils.dispatchWidget with the delegate's context and callback; any
 * other value refreshes the widget's options in AppWidgetManager. postUpdateWidgetOptions queues
 * it with type 1. The delegate's fields are read when run executes, not when the task is built.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;

import app.util4.Logger2;
import app.util4.WidgetCompat;

import density.DensityUtils;

public final class UpdateWidgetTask implements Runnable {
    public final int taskType;
    public final AppWidgetDelegate controller;
    public final AppWidgetItemInfo itemInfo;

    public UpdateWidgetTask(AppWidgetDelegate appWidgetDelegate, AppWidgetItemInfo appWidgetItemInfo, int taskType) {
        this.taskType = taskType;
        this.controller = appWidgetDelegate;
        this.itemInfo = appWidgetItemInfo;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                AppWidgetDelegate appWidgetDelegate = this.controller;
                Context context = appWidgetDelegate.context;
                WidgetContainer widgetContainer = appWidgetDelegate.callback;
                DensityUtils.dispatchWidget(context, itemInfo, widgetContainer);
                return;
            }
            default: {
                AppWidgetDelegate appWidgetDelegate = this.controller;
                AppWidgetItemInfo info = this.itemInfo;
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppWidgetDelegate", "updateWidgetOptions itemInfo = " + info.toString());
                }
                // Because appWidgetId is read at run time, a rebind that finished before the task
                // ran has its new id updated.
                int appWidgetId = info.appWidgetId;
                AppWidgetManager appWidgetManager = appWidgetDelegate.appWidgetManager;
                Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
                Context context = appWidgetDelegate.context;
                // If no bundle comes back, default options are built. Otherwise the existing
                // bundle gets the same sizes through WidgetCompat.fillDefaultOptions before it is
                // written back.
                if (options == null) {
                    options = WidgetCompat.createDefaultOptions(context, info);
                } else {
                    WidgetCompat.INSTANCE.fillDefaultOptions(context, info, options);
                }
                // Items with defaultSource 2 get the miuiMinusSource option set to "default".
                if (info.defaultSource == 2) {
                    options.putString("miuiMinusSource", "default");
                }
                // updateAppWidgetOptions stores the bundle for this id and lets the provider react
                // to the changed options.
                appWidgetManager.updateAppWidgetOptions(info.appWidgetId, options);
                return;
            }
        }
    }
}
