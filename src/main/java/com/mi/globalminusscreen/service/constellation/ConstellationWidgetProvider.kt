/*
 * Renders the large constellation widget and handles its broadcasts. updateWidget wires five click
 * targets, horizontal and vertical copies of the description and image plus the background, to
 * pending intents that carry this provider, the widget id and one of three click actions, then
 * preloads the web page and pushes the views. onReceive routes a custom update action to onUpdate
 * and forwards click actions to ItemClickHandler unless they arrive as a double click.
 */
package com.mi.globalminusscreen.service.constellation

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews


import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import logging.WidgetLog
import app.util6.FloatingWindowUtils
import app.service.ItemClickHandler
import app.common3.CommonUtils

class ConstellationWidgetProvider : ConstellationBaseWidgetProvider() {
    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        MethodRecorder.i(4001)
        // Unlike the 2x1 provider, this layout gets no style-dependent text or images here; only
        // click targets are set.
        val remoteViews = RemoteViews(PAApplication.instance.packageName, R.layout.layout_constellation_widget)

        MethodRecorder.i(4003)
        // Request codes 1 to 5 differ per target, and the vertical views reuse ACTION_CLICK_DESC
        // and ACTION_CLICK_IMG, so a click broadcast does not say which orientation was tapped.
        remoteViews.setOnClickPendingIntent(
            R.id.fl_constellation_widget_bg,
            AppUtils.createPendingIntent(
                context,
                AppUtils.createWidgetIntent(
                    context,
                    ConstellationWidgetProvider::class.java,
                    appWidgetId,
                    ACTION_CLICK_BG
                ),
                1
            )
        )

        remoteViews.setOnClickPendingIntent(
            R.id.tv_constellation_desc,
            AppUtils.createPendingIntent(
                context,
                AppUtils.createWidgetIntent(
                    context,
                    ConstellationWidgetProvider::class.java,
                    appWidgetId,
                    ACTION_CLICK_DESC
                ),
                2
            )
        )

        remoteViews.setOnClickPendingIntent(
            R.id.iv_constellation_bg,
            AppUtils.createPendingIntent(
                context,
                AppUtils.createWidgetIntent(
                    context,
                    ConstellationWidgetProvider::class.java,
                    appWidgetId,
                    ACTION_CLICK_IMG
                ),
                3
            )
        )

        remoteViews.setOnClickPendingIntent(
            R.id.tv_constellation_desc_vertical,
            AppUtils.createPendingIntent(
                context,
                AppUtils.createWidgetIntent(
                    context,
                    ConstellationWidgetProvider::class.java,
                    appWidgetId,
                    ACTION_CLICK_DESC
                ),
                4
            )
        )

        remoteViews.setOnClickPendingIntent(
            R.id.iv_constellation_bg_vertical,
            AppUtils.createPendingIntent(
                context,
                AppUtils.createWidgetIntent(
                    context,
                    ConstellationWidgetProvider::class.java,
                    appWidgetId,
                    ACTION_CLICK_IMG
                ),
                5
            )
        )

        MethodRecorder.o(4003)

        // Preloading runs on every update, before the views are pushed to the host.
        preloadWebData()
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        MethodRecorder.o(4001)
    }

    override fun onReceive(context: Context, intent: Intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/constellation/ConstellationWidgetProvider", "onReceive")
        MethodRecorder.i(4002)
        LifeCycleRecorder.onTraceBegin(
            4, "com/mi/globalminusscreen/service/constellation/ConstellationWidgetProvider",
            "onReceive"
        )
        // The base class sees every broadcast first; the branches below only add handling for the
        // custom update and click actions.
        super.onReceive(context, intent)
        val action = intent.action
        // Debug logging prints the widget id, or -1 when the extra is absent.
        if (WidgetLog.isDebugEnabled()) {
            CommonUtils.logValue(" onReceive : action = ", action, TAG)
            LogAndPrefShortcuts.p(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1), " onReceive:", TAG)
        }

        when (intent.action!!) {
            "miui.appwidget.action.APPWIDGET_UPDATE" -> {
                // The id array comes from the standard EXTRA_APPWIDGET_IDS key even under this
                // custom action, and is null if the sender left it out.
                onUpdate(
                    context, AppWidgetManager.getInstance(context),
                    intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                )
            }
            ACTION_CLICK_IMG, ACTION_CLICK_DESC, ACTION_CLICK_BG -> {
                // Prevent multiple click popups in a short period of time
                if (FloatingWindowUtils.isDoubleClick()) {
                    LifeCycleRecorder.onTraceEnd(
                        4, "com/mi/globalminusscreen/service/constellation/ConstellationWidgetProvider",
                        "onReceive"
                    )
                    MethodRecorder.o(4002)
                    return
                }
                // The incoming intent, with its action and widget id, is passed on as is with
                // ItemClickHandler as the target class; any other action falls through with no
                // further work.
                CommonUtils.startIntent(intent, context, ItemClickHandler::class.java, intent)
            }
        }
        LifeCycleRecorder.onTraceEnd(
            4, "com/mi/globalminusscreen/service/constellation/ConstellationWidgetProvider",
            "onReceive"
        )
        MethodRecorder.o(4002)
    }

    companion object {
        private const val TAG = "ConstellationWidgetProvider"
        /**
         * These values equal ConstellationWidgetProvider2x1's constants, so both providers' clicks
         * carry the same action strings.
         */
        private const val ACTION_CLICK_DESC: String = "constellation.action.CONSTELLATION_DESC_CLICK";
        private const val ACTION_CLICK_IMG: String = "constellation.action.CONSTELLATION_IMG_CLICK";
        private const val ACTION_CLICK_BG: String = "constellation.action.CONSTELLATION_BG_CLICK";
    }
}
