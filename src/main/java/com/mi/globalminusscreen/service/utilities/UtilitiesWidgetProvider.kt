/*
 * Drives the Utilities home-screen widget: each update builds RemoteViews whose list rows come
 * from UtilitiesRemoteViewsService and share one click template. Row clicks come back to onReceive
 * as the UTILITIES_ITEM_CLICK broadcast. They are dropped when FloatingWindowUtils reports a
 * double click and otherwise forwarded to ItemClickHandler. When the network returns, every
 * widget's list is told its data changed, and onUpdate reruns for the existing widget ids.
 * MethodRecorder i/o calls and LifeCycleRecorder begin/end calls are paired, including before the
 * early return in onReceive.
 */
package com.mi.globalminusscreen.service.utilities

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import app.config2.RemoteConfigManager
import app.util4.Logger2
import app.service.ItemClickHandler
import app.util6.FloatingWindowUtils
import app.picker4.WidgetUtils
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

class UtilitiesWidgetProvider : BaseAppWidgetProvider() {

    /**
     * Only a reconnect does extra work; on a disconnect just super runs before the closing
     * MethodRecorder call.
     */
    override fun onNetworkChanged(isNetworkConnected: Boolean) {
        MethodRecorder.i(3734)
        super.onNetworkChanged(isNetworkConnected)
        Logger2.debug(LOGTAG, "onNetworkChanged-isNetworkConnected:$isNetworkConnected")
        if (isNetworkConnected) {
            val componentName = ComponentName(
                PAApplication.instance,
                UtilitiesWidgetProvider::class.java
            )
            // Tell every widget's list that its data has changed
            MethodRecorder.i(9976)
            Logger2.debug("WidgetUpdateUtil", " updateAllWidgetData ")
            val widgetManager = AppWidgetManager.getInstance(PAApplication.instance)
            // Asks each widget's list collection to reload from its RemoteViewsFactory, so rows
            // are rebuilt now that the network is back.
            widgetManager.notifyAppWidgetViewDataChanged(
                widgetManager.getAppWidgetIds(componentName),
                R.id.widget_list
            )
            MethodRecorder.o(9976)
            // The whole widget is then refreshed through onUpdate for the ids that
            // WidgetUtils.getExistAppWidgetIds returns.
            onUpdate(
                PAApplication.instance,
                AppWidgetManager.getInstance(PAApplication.instance),
                WidgetUtils.getExistAppWidgetIds(
                    AppWidgetManager.getInstance(PAApplication.instance),
                    ComponentName(
                        PAApplication.instance,
                        UtilitiesWidgetProvider::class.java
                    )
                )
            )
        }
        MethodRecorder.o(3734)
    }

    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager?, appWidgetId: Int) {
        MethodRecorder.i(3729)
        // The error layout is used only when both conditions hold: the device is not supported and
        // the remote config value utilityCardImproved is empty. A non-empty value selects the
        // normal layout even on an unsupported device.
        val remoteViews =
            if (!AppUtils.isSupportedDevice() &&
                TextUtils.isEmpty(RemoteConfigManager.getInstance().utilityCardImproved)
            ) {
                RemoteViews(
                    PAApplication.instance.packageName,
                    R.layout.layout_widget_error
                ).apply {
                    // Inside the error layout the widget_error view is hidden, and
                    // error_image_view shows the support_utilities_target_layout_bg drawable
                    // instead.
                    setViewVisibility(
                        R.id.widget_error,
                        View.GONE
                    )
                    setImageViewResource(
                        R.id.error_image_view,
                        R.drawable.support_utilities_target_layout_bg
                    )
                }
            } else {
                RemoteViews(
                    PAApplication.instance.packageName,
                    R.layout.widget_utilities_layout
                )
            }
        // The list adapter is attached in both branches; the widget id in the intent reaches the
        // UtilitiesRemoteViewsFactory that the service creates.
        val serviceIntent = Intent(context, UtilitiesRemoteViewsService::class.java)
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        remoteViews.setRemoteAdapter(R.id.widget_list, serviceIntent)
        // One PendingIntent template, with request code 200, serves every row: it targets this
        // provider with the UTILITIES_ITEM_CLICK action, and the framework merges each row's
        // fill-in intent into it.
        remoteViews.setPendingIntentTemplate(
            R.id.widget_list, AppUtils.getPendingIntent(
                context,
                AppUtils.createWidgetIntent(
                    context,
                    UtilitiesWidgetProvider::class.java,
                    appWidgetId,
                    "com.mi.globalminusscreen.UTILITIES_ITEM_CLICK"
                ),
                200
            )
        )
        // empty_view takes the place of widget_list while the adapter has no rows.
        remoteViews.setEmptyView(R.id.widget_list, R.id.empty_view)
        // With a null manager nothing is pushed, and the built views are discarded.
        appWidgetManager?.updateAppWidget(appWidgetId, remoteViews)
        MethodRecorder.o(3729)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        MethodRecorder.i(3730)
        super.onDeleted(context, appWidgetIds)
        MethodRecorder.o(3730)
    }

    override fun onEnabled(context: Context) {
        MethodRecorder.i(3731)
        Logger2.debug(LOGTAG, "onEnabled  ")
        super.onEnabled(context)
        MethodRecorder.o(3731)
    }

    override fun onDisabled(context: Context) {
        MethodRecorder.i(3732)
        Logger2.debug(LOGTAG, "onDisabled  ")
        super.onDisabled(context)
        MethodRecorder.o(3732)
    }

    override fun onReceive(context: Context?, intent: Intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/utilities/UtilitiesWidgetProvider", "onReceive")
        MethodRecorder.i(3733)
        LifeCycleRecorder.onTraceBegin(
            4, "com/mi/globalminusscreen/service/utilities/UtilitiesWidgetProvider",
            "onReceive"
        )
        // super.onReceive runs for every action, including the two custom ones below; any other
        // action gets no further handling here.
        super.onReceive(context, intent)
        Logger2.debug(LOGTAG, " onReceive : action = ${intent.action}");
        when (intent.action) {

            "miui.appwidget.action.APPWIDGET_UPDATE" -> {
                // The ids from EXTRA_APPWIDGET_IDS, which may be null, are passed to
                // dispatchUpdate together with the list view id and true.
                dispatchUpdate(
                    context,
                    intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS),
                    R.id.widget_list,
                    true
                )
            }
            "com.mi.globalminusscreen.UTILITIES_ITEM_CLICK" -> {
                // On a double click the trace and MethodRecorder calls are closed here, because
                // the return skips the closing calls at the end of the method.
                if (FloatingWindowUtils.isDoubleClick()) {
                    LifeCycleRecorder.onTraceEnd(
                        4, "com/mi/globalminusscreen/service/utilities/UtilitiesWidgetProvider",
                        "onReceive"
                    )
                    MethodRecorder.o(3733)
                    return
                }
                // With a null context the click is dropped; otherwise the intent is readdressed to
                // ItemClickHandler, keeping its action and extras, before it is dispatched.
                if (context != null) {
                    (intent.setClass(context, ItemClickHandler::class.java))
                    ItemClickHandler.dispatchItemClick(context, intent)
                }
            }

        }
        LifeCycleRecorder.onTraceEnd(
            4, "com/mi/globalminusscreen/service/utilities/UtilitiesWidgetProvider",
            "onReceive"
        )
        MethodRecorder.o(3733)
    }

    companion object {
        private const val LOGTAG = "Widget-Utilities"
    }
}
