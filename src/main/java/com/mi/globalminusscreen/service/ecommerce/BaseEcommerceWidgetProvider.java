package com.mi.globalminusscreen.service.ecommerce;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.mi.globalminusscreen.widget.BaseAppWidgetProvider;

import app.service.ItemClickHandler;
import logging.WidgetLog;

/**
 * Abstract base class of EcommerceWidget, all ecommerce widgets(provider) should inherit this abstract class.
 */
public abstract class BaseEcommerceWidgetProvider extends BaseAppWidgetProvider {

    private static final String TAG = "EcommerceWidget-Base";

    /**
     * Action of clicks on the widget, handed over to ItemClickHandler.
     */
    public static final String ACTION_ECOMMERCE_CLICK = "com.mi.globalminusscreen.service.ecommerce.ECOMMERCE_CLICK";

    /**
     * Always builds a fresh RemoteViews from getLayoutId() and lets the subclass fill it before
     * pushing, so each update replaces the whole widget with the newly bound views.
     */
    @Override
    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId());
        bindRemoteViews(appWidgetId, context, remoteViews);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Get the layout ID of current ecommerce widget, this layout id will be loaded by {@link #updateWidget(Context, AppWidgetManager, int)}.
     * @return layout ID
     */
    public abstract int getLayoutId();

    /**
     * Bind content data of ecommerce cards to widget views.
     * @param appWidgetId app widget ID
     * @param context the Application Context.
     * @param remoteViews the RemoteViews which already loaded from layout.
     */
    public abstract void bindRemoteViews(int appWidgetId, Context context, RemoteViews remoteViews);

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The superclass handles the standard widget broadcasts first; the switch below only adds
        // the MIUI update action and the click action.
        super.onReceive(context, intent);
        String action = intent.getAction();
        WidgetLog.debug(TAG, " onReceive : action = " + action);
        switch (action) {
            // MIUI's widget update broadcast
            case "miui.appwidget.action.APPWIDGET_UPDATE":
                // The ids come only from the broadcast extra and are handed to onUpdate unchanged.
                int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                onUpdate(context, appWidgetManager, ids);
                break;
            case ACTION_ECOMMERCE_CLICK:
                // The received intent is passed on whole, so the extras set on the click intents
                // reach ItemClickHandler.
                app.util3.AppUtils.startIntent(intent, context, ItemClickHandler.class, intent);
                break;
        }
    }

}
