/*
 * Renders the 2x1 constellation widget, whose look follows the remote star style, and handles its
 * broadcasts. updateWidget preloads the web page, parses the style the same way createExtras does,
 * picks the blue set for star_1 or the red and pink set otherwise, binds three click targets and
 * pushes the views. onReceive matches ConstellationWidgetProvider's: the custom update goes to
 * onUpdate, clicks go to ItemClickHandler unless they are a double click.
 */
package com.mi.globalminusscreen.service.constellation

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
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

import org.json.JSONObject

import app.config2.RemoteConfigManager

class ConstellationWidgetProvider2x1 : ConstellationBaseWidgetProvider() {
    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        MethodRecorder.i(4007)
        val remoteViews = RemoteViews(PAApplication.instance.packageName, R.layout.layout_constellation_widget_1x1)

        // Preload runs first here, while the large provider does it just before pushing the views;
        // either way it happens on each update.
        preloadWebData()

        // Recorder 4009 wraps the whole style step, with 4005 nested inside it around the parse.
        MethodRecorder.i(4009)
        // This repeats the parsing in the base createExtras, including recorder id
        // 4005. Keep both in step so the style bundle and the drawn views match.
        MethodRecorder.i(4005)
        // The cloud config holds the style as JSON; anything other than star_1 falls back to star_0
        var styleConfig = RemoteConfigManager.getInstance().getStarUiStyle()
        try {
            styleConfig = JSONObject(styleConfig).optString("style")
        } catch (e: Exception) {
            LogAndPrefShortcuts.D("get style error. ", styleConfig, "ConstellationUtils")
            styleConfig = "star_0"
        }
        val widgetStyle = if (TextUtils.equals("star_1", styleConfig)) "star_1" else "star_0"
        MethodRecorder.o(4005)
        // widgetStyle is already reduced to star_1 or star_0, so this test splits exactly two
        // cases: star_1 gets the blue text, image and background, anything else the red text, pink
        // image and red background.
        if (TextUtils.equals("star_1", widgetStyle)) {
            remoteViews.setTextViewText(R.id.tv_constellation_desc_2x1, context.getString(R.string.widget_desc_constellation_blue))
            remoteViews.setImageViewResource(R.id.iv_constellation_bg_2x1, R.drawable.bg_constellation_2x1_blue)
            // The background is set by naming setBackgroundResource, since RemoteViews reaches the
            // host's view only through such named calls.
            remoteViews.setInt(R.id.fl_constellation_widget_bg_2x1, "setBackgroundResource", R.drawable.bg_constellation_widget_blue)
        } else {
            remoteViews.setTextViewText(R.id.tv_constellation_desc_2x1, context.getString(R.string
                .widget_desc_constellation_red))
            remoteViews.setImageViewResource(R.id.iv_constellation_bg_2x1, R.drawable.bg_constellation_2x1_pink)
            remoteViews.setInt(R.id.fl_constellation_widget_bg_2x1, "setBackgroundResource", R.drawable.bg_constellation_widget_red)
        }
        MethodRecorder.o(4009)

        MethodRecorder.i(4010)
        // All three targets use request code 1 and differ in action; each intent names this class
        // and the widget id.
        remoteViews.setOnClickPendingIntent(
            R.id.fl_constellation_widget_bg_2x1,
            AppUtils.createPendingIntent(
                context,
                AppUtils.createWidgetIntent(
                    context,
                    ConstellationWidgetProvider2x1::class.java,
                    appWidgetId,
                    ACTION_CLICK_BG
                ),
                1
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.tv_constellation_desc_2x1,
            AppUtils.createPendingIntent(
                context,
                AppUtils.createWidgetIntent(
                    context,
                    ConstellationWidgetProvider2x1::class.java,
                    appWidgetId,
                    ACTION_CLICK_DESC
                ),
                1
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.iv_constellation_bg_2x1,
            AppUtils.createPendingIntent(
                context,
                AppUtils.createWidgetIntent(
                    context,
                    ConstellationWidgetProvider2x1::class.java,
                    appWidgetId,
                    ACTION_CLICK_IMG
                ),
                1
            )
        )
        MethodRecorder.o(4010)
        // Views are pushed only after style and clicks are set, so one update carries both.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        MethodRecorder.o(4007)
    }

    override fun onReceive(context: Context, intent: Intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/constellation/ConstellationWidgetProvider2x1", "onReceive")
        MethodRecorder.i(4008)
        LifeCycleRecorder.onTraceBegin(
            4,
            "com/mi/globalminusscreen/service/constellation/ConstellationWidgetProvider2x1", "onReceive"
        )
        // As in the large provider, the base class handles the broadcast before the cases below.
        super.onReceive(context, intent)
        val action = intent.action
        if (WidgetLog.isDebugEnabled()) {
            CommonUtils.logValue(" onReceive : action = ", action, TAG)
            LogAndPrefShortcuts.p(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1), " onReceive:", TAG)
        }

        when (intent.action!!) {
            "miui.appwidget.action.APPWIDGET_UPDATE" -> {
                // The id array is null when the broadcast carries no EXTRA_APPWIDGET_IDS.
                onUpdate(
                    context, AppWidgetManager.getInstance(context),
                    intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                )
            }
            ACTION_CLICK_IMG, ACTION_CLICK_DESC, ACTION_CLICK_BG -> {
                // Prevent multiple click popups in a short period of time
                if (FloatingWindowUtils.isDoubleClick()) {
                    LifeCycleRecorder.onTraceEnd(
                        4,
                        "com/mi/globalminusscreen/service/constellation/ConstellationWidgetProvider2x1", "onReceive"
                    )
                    MethodRecorder.o(4008)
                    return
                }
                // The original intent is forwarded unchanged to CommonUtils.startIntent with
                // ItemClickHandler as target; unmatched actions get nothing beyond the base
                // handling.
                CommonUtils.startIntent(intent, context, ItemClickHandler::class.java, intent)
            }
        }
        LifeCycleRecorder.onTraceEnd(
            4, "com/mi/globalminusscreen/service/constellation/ConstellationWidgetProvider2x1",
            "onReceive"
        )
        MethodRecorder.o(4008)
    }

    companion object {
        private const val TAG = "ConstellationWidgetProvider2x1"
        /**
         * Same strings as ConstellationWidgetProvider's constants, listed in a different order.
         */
        private const val ACTION_CLICK_IMG = "constellation.action.CONSTELLATION_IMG_CLICK"
        private const val ACTION_CLICK_DESC = "constellation.action.CONSTELLATION_DESC_CLICK"
        private const val ACTION_CLICK_BG = "constellation.action.CONSTELLATION_BG_CLICK"
    }
}
