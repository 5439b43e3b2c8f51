/*
 * Base class for home-screen widget providers: it turns system widget broadcasts into background
 * tasks and links a widget to an operation card. onUpdate passes ids through updateWidgets to a
 * WidgetUpdateTask on the core executor. dispatchUpdate schedules an AppWidgetUpdater for a given
 * view id, and subclasses draw one id at a time in updateWidget. onReceive reacts to the app's
 * network-changed action and then queues a further task that carries every intent.
 * getOperationCard relies on getOperation, which looks up an operation by getCardTypeName in the
 * operation manager of the current assistant content view.
 */
package com.mi.globalminusscreen.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.activity.MultiDeferredRunnable;

import com.mi.globalminusscreen.service.videos.util.WidgetTrackingTask;
import com.mi.globalminusscreen.core.view.AssistContentView;
import com.mi.globalminusscreen.core.view.AssistantBaseView;
import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.service.operation.bean.CardInfo;
import com.mi.globalminusscreen.service.operation.bean.Operation;
import com.mi.globalminusscreen.utiltools.util.AppUtils;

import util.AppLog;
import app.util4.TaskExecutor;

import java.util.List;

import app.utils.CommonUtils;

import app.widget.AssistHolderController;

import com.mi.globalminusscreen.service.top.AssistantReceiver;



import app.stat.PickerStatHelper;

public abstract class BaseAppWidgetProvider extends AppWidgetProvider {
    public static final int DEFAULT_TYPE = 0;

    /**
     * Any Throwable from building or attaching the pending intent is ignored without a log, so the
     * caller cannot tell whether the click action was set.
     */
    public static void setClickPendingIntent(Context context, RemoteViews views, int viewId, Intent intent, int defaultType) {
        try {
            views.setOnClickPendingIntent(viewId, AppUtils.getPendingIntent(context, intent, defaultType));
        } catch (Throwable t) {
        }

    }

    /**
     * The default ignores both arguments and returns an empty Bundle; subclasses can override it
     * to supply real extras.
     */
    public Bundle createExtras(int appWidgetId, String packageName) {
        return new Bundle();
    }

    /**
     * A null or empty type name marks a widget as not operation-driven, and getOperation then
     * returns null at once.
     */
    public String getCardTypeName() {
        return null;
    }

    public final Card getOperationCard() {
        Operation operation = getOperation();
        // Even stack modules must have a non-empty card list with a non-null first entry, or the
        // result is null.
        if (operation == null || operation.getCardInfos() == null || operation.getCardInfos().isEmpty() || operation.getCardInfos().get(0) == null) {
            AppLog.logDebug("Widget-Base", "getOperationCard null: " + operation);
            return null;
        } else if (operation.isStackModuleType()) {
            List<CardInfo> cardInfos = operation.getCardInfos();
            if (cardInfos == null) {
                return null;
            }
            for (CardInfo cardInfo : cardInfos) {
                if (cardInfo.getExtendData() != null && TextUtils.equals(cardInfo.getExtendData().getCardType(), getCardTypeName())) {
                    return cardInfo.getCard();
                }
            }
            return null;
        } else {
            // Non-stack operations always use the first entry's card.
            return operation.getCardInfos().get(0).getCard();
        }
    }

    public final Operation getOperation() {
        if (TextUtils.isEmpty(getCardTypeName())) {
            AppLog.logDebug("Widget-Base", "not operation widget.");
            return null;
        }
        AssistantBaseView view = AssistHolderController.getInstance().getAssistantView();
        // Only an AssistContentView carries an operation manager; a null view or any other view
        // type returns null without logging.
        if (view instanceof AssistContentView) {
            AssistContentView contentView = (AssistContentView) view;
            if (contentView == null || contentView.getOperationManager() == null) {
                AppLog.logDebug("Widget-Base", "view or manager is null: " + (contentView == null ? "[view null]" : contentView.getOperationManager()));
                return null;
            }
            return contentView.getOperationManager().findOperation(getCardTypeName());
        }
        return null;
    }

    public void onNetworkChanged(boolean isAvailable) {
        CommonUtils.logBoolean("onNetworkChanged...", "Widget-Base", isAvailable);
    }

    public void onWidgetIdsUpdated(Context context, int[] appWidgetIds) {
    }

    /**
     * Null context and null or empty ids are ignored without logging. The view id is passed on to
     * AppWidgetUpdater.
     */
    public final void dispatchUpdate(Context context, int[] appWidgetIds, int viewId, boolean needPermission) {
        // Unlike updateWidgets, these cases return silently, and no AppWidgetManager is needed
        // because the updater gets only the context.
        if (context == null || appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        TaskExecutor.executeOnCorePool(new widget.AppWidgetUpdater(this, appWidgetIds, needPermission, context, viewId));

    }

    public final void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean needPermission) {
        if (context == null || appWidgetManager == null) {
            AppLog.logError("Widget-Base", " onUpdate null == context or appWidgetManager");
            return;
        }
        // Missing ids are logged as errors here, while dispatchUpdate drops them without a log.
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            AppLog.logError("Widget-Base", " onUpdate null == appWidgetIds");
            return;
        }
        TaskExecutor.executeCoreAsync(new widget.WidgetUpdateTask(this, appWidgetIds, needPermission, context, appWidgetManager, 0));
    }

    public abstract void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId);

    public final void handleWidgetAction(int appWidgetId, String action) {
        String[] legacyProviders = PickerStatHelper.excludedProviders;
        // The session is recorded for every action, including actions that match neither branch
        // below.
        PickerStatHelper.recordWidgetSession(-1, appWidgetId, getClass().getSimpleName());
        String widgetClassName = getClass().getSimpleName();
        // The MIUI update action and the standard deleted action each start a different async
        // task, and any other action only records the session.
        if (TextUtils.equals(action, "miui.appwidget.action.APPWIDGET_UPDATE")) {
            TaskExecutor.executeAsync(new MultiDeferredRunnable(this, appWidgetId, widgetClassName, 7));
        } else if (TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            TaskExecutor.executeAsync(new WidgetTrackingTask(appWidgetId, widgetClassName));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget actions to callbacks such as onUpdate, so
        // those run before the checks below.
        super.onReceive(context, intent);
        if (TextUtils.equals(intent.getAction(), "com.mi.globalminusscreen.widget.action.NETWORK_CHANGED")) {
            // The flag comes from AssistantReceiver's enabled state, not from any extra in the
            // intent.
            onNetworkChanged(AssistantReceiver.getInstance().isEnabled());
        }
        // Every received intent, not only the network broadcast, is also handed to
        // MultiOpRunnable (kind 19), which calls handleWidgetAction for each widget id it carries.
        TaskExecutor.executeOnPool(new androidx.camera.video.MultiOpRunnable(19, this, intent));
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Passes true for needPermission; onUpdate is final, so subclasses change behaviour
        // through updateWidget instead.
        updateWidgets(context, appWidgetManager, appWidgetIds, true);
    }
}
