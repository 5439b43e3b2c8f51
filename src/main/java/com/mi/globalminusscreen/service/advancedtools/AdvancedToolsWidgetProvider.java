/*
 * Runs an app widget with four shortcut tiles. onReceive routes broadcasts: the two update actions
 * rerun onUpdate, either for the ids in the intent or for every instance of this provider, and the
 * four tile actions go to ItemClickHandler unless they arrive as a double click. updateWidget
 * builds the RemoteViews for one widget id. It picks the label and icon of each of the first two
 * tiles by whether a given app package is enabled, and wires every tile to a broadcast back to
 * this class. toolsHelper is set in onWidgetIdsUpdated and decides whether the optimize tile gets
 * its label and icon.
 */
package com.mi.globalminusscreen.service.advancedtools;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.util6.FloatingWindowUtils;

import app.service.ItemClickHandler;


import app.util4.Logger2;

import app.search.ai.AiSearchManager;

import app.utils.CommonUtils;

public class AdvancedToolsWidgetProvider extends BaseAppWidgetProvider {

    /**
     * This stays null until onWidgetIdsUpdated runs; updateWidget checks it before filling the
     * optimize tile, and while it is null that tile keeps the layout's own values.
     */
    public AiSearchManager toolsHelper;

    @Override
    public final void onEnabled(Context context) {
        MethodRecorder.i(13377);
        MethodRecorder.o(13377);
    }

    @Override
    public final void onWidgetIdsUpdated(Context context, int[] appWidgetIds) {
        MethodRecorder.i(13375);
        // Only the first call fetches the shared instance; later calls keep the cached reference.
        if (toolsHelper == null) {
            MethodRecorder.i(13382);
            // Lazily created shared instance, double-checked under the class lock
            AiSearchManager instance = AiSearchManager.instance;
            if (instance == null) {
                // The second read inside the lock stops two threads that both saw null from each
                // creating an instance, which would let the static be replaced after one thread
                // had already cached its own.
                synchronized (AiSearchManager.class) {
                    instance = AiSearchManager.instance;
                    if (instance == null) {
                        instance = new AiSearchManager(0);
                        AiSearchManager.instance = instance;
                    }
                }
            }
            MethodRecorder.o(13382);
            toolsHelper = instance;
        }
        MethodRecorder.o(13375);
    }

    @Override
    public final void onDisabled(Context context) {
        MethodRecorder.i(13378);
        MethodRecorder.o(13378);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/advancedtools/AdvancedToolsWidgetProvider", "onReceive");
        MethodRecorder.i(13376);
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/advancedtools/AdvancedToolsWidgetProvider",
                "onReceive");
        // The base class sees every broadcast before the action switch below.
        super.onReceive(context, intent);
        Logger2.debug("Widget-AdvancedTools", " onReceive : action = " + intent.getAction());

        // intent.getAction() must be non-null, because a switch on a null String throws
        // NullPointerException. Actions not listed here get no extra handling.
        switch (intent.getAction()) {
            case "miui.appwidget.action.APPWIDGET_UPDATE":
                // The ids come from the broadcast extra; if that extra is missing, null is passed
                // on to onUpdate.
                int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                break;
            case "com.mi.globalminusscreen.ADVANCEDTOOLS_WIDGET_UPDATE":
                ComponentName name = new ComponentName(context, AdvancedToolsWidgetProvider.class);
                // Refreshes every placed instance of this provider, found by its component name.
                int[] widgetIds = CommonUtils.getWidgetIds(name);
                onUpdate(context, AppWidgetManager.getInstance(context), widgetIds);
                break;
            case "advancetools.action.ADVANCETOOLS_WHATSAPP":
            case "advancetools.action.ADVANCETOOLS_FACEBOOK":
            case "advancetools.action.ADVANCETOOLS_OPTIMIZE":
            case "advancetools.action.ADVANCETOOLS_SCAN":
                // A tap that FloatingWindowUtils judges a double click returns here. It closes the
                // trace and method markers itself, because the shared exit at the end of the
                // method is skipped.
                if (FloatingWindowUtils.isDoubleClick()) {
                    LifeCycleRecorder.onTraceEnd(4,
                            "com/mi/globalminusscreen/service/advancedtools/AdvancedToolsWidgetProvider", "onReceive");
                    MethodRecorder.o(13376);
                    return;
                }
                // The received intent, its action included, is passed on for ItemClickHandler to
                // act on.
                app.util3.AppUtils.startIntent(intent, context, ItemClickHandler.class, intent);
                break;
        }

        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/advancedtools/AdvancedToolsWidgetProvider",
                "onReceive");
        MethodRecorder.o(13376);
    }

    @Override
    public final void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                                int appWidgetId) {
        MethodRecorder.i(13374);
        // A new RemoteViews is built on every call, so each tile's text, icon and click target has
        // to be set here; anything left unset shows the layout's own values.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.pa_app_widget_advanced_toolkit);

        MethodRecorder.i(13379);
        boolean isFacebookExist = AppUtils.isPackageEnabled(PAApplication.getInstance(), "com.facebook.katana", false);
        MethodRecorder.o(13379);
        if (isFacebookExist) {
            Logger2.debug("Widget-AdvancedTools", "updateAppWidget FACEBOOK_PACKAGENAME");
            views.setTextViewText(R.id.tv_options_first, context.getString(R.string.advanced_tools_facebook));
            views.setImageViewResource(R.id.iv_options_first, R.drawable.ic_advanced_tools_facebook);
        } else {
            Logger2.debug("Widget-AdvancedTools", "updateAppWidget 2");
            views.setTextViewText(R.id.tv_options_first, context.getString(R.string.advanced_tools_first_default));
            views.setImageViewResource(R.id.iv_options_first, R.drawable.ic_advanced_tools_first_default);
        }

        MethodRecorder.i(13379);
        boolean isWhatsappExist = AppUtils.isPackageEnabled(PAApplication.getInstance(), "com.whatsapp", false);
        MethodRecorder.o(13379);
        if (isWhatsappExist) {
            Logger2.debug("Widget-AdvancedTools", "updateAppWidget WHATSAPP_PACKAGENAME");
            views.setTextViewText(R.id.tv_options_second, context.getString(R.string.advanced_tools_whatsapp));
            views.setImageViewResource(R.id.iv_options_second, R.drawable.ic_advanced_tools_whatsapp);
        } else {
            Logger2.debug("Widget-AdvancedTools", "updateAppWidget 3");
            views.setTextViewText(R.id.tv_options_second, context.getString(R.string.advanced_tools_second_default));
            views.setImageViewResource(R.id.iv_options_second, R.drawable.ic_advanced_tools_second_default);
        }
        // The third tile is always the same; the optimize tile is filled only once toolsHelper
        // exists.
        views.setTextViewText(R.id.tv_options_third, context.getString(R.string.advanced_tools_scan));
        views.setImageViewResource(R.id.iv_options_third, R.drawable.ic_advanced_tools_scan);
        if (toolsHelper != null) {
            views.setTextViewText(R.id.tv_options_after_scan, context.getString(R.string.advanced_tools_optimize));
            views.setImageViewResource(R.id.iv_options_after_scan, R.drawable.ic_advanced_tools_optimize);
        }
        MethodRecorder.i(13381);
        Context context1 = context;
        // Each click sends an action broadcast back to this class, which onReceive's tile cases
        // route; for example, tapping view_options_second fires ADVANCETOOLS_WHATSAPP. Each tile's
        // action stays the same whichever label was chosen above, and all four use request code 1,
        // with appWidgetId passed into buildActionIntent.
        views.setOnClickPendingIntent(R.id.view_options_second,
                AppUtils.getPendingIntent(context1, AppUtils.buildActionIntent(context1, getClass(), appWidgetId, "advancetools.action.ADVANCETOOLS_WHATSAPP"), 1));
        views.setOnClickPendingIntent(R.id.view_options_first,
                AppUtils.getPendingIntent(context1, AppUtils.buildActionIntent(context1, getClass(), appWidgetId, "advancetools.action.ADVANCETOOLS_FACEBOOK"), 1));
        views.setOnClickPendingIntent(R.id.view_options_after_scan,
                AppUtils.getPendingIntent(context1, AppUtils.buildActionIntent(context1, getClass(), appWidgetId, "advancetools.action.ADVANCETOOLS_OPTIMIZE"), 1));
        views.setOnClickPendingIntent(R.id.view_options_third,
                AppUtils.getPendingIntent(context1, AppUtils.buildActionIntent(context1, getClass(), appWidgetId, "advancetools.action.ADVANCETOOLS_SCAN"), 1));
        MethodRecorder.o(13381);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
        MethodRecorder.o(13374);
    }
}
