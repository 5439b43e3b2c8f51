/*
 * Builds a 2x2 home-screen widget with three tap targets: text input, voice input and a
 * multi-input menu. Each opens an ACTION_VIEW global_search URI tagged widget_name=2 in a fixed
 * package. onReceive routes a custom update action with widget ids, and any configuration change,
 * into onUpdate. onUpdate builds fresh RemoteViews for each id, binds the three buttons through
 * setClickIntent, and pushes the result to the manager.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import com.mi.selletec.ui.R

class AlteFen2x2WidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // A null action compares false, and an empty or missing id array skips the update.
        if (intent?.action.equals("miui.appwidget.action.APPWIDGET_UPDATE")) {
            val appWidgetIds = intent?.extras?.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS)
            if (appWidgetIds != null && appWidgetIds.size > 0) {
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds)
            }
        }
        // A configuration change refreshes every placed instance, looked up by this provider's
        // ComponentName.
        if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent!!.action)) {
            val manager = AppWidgetManager.getInstance(context)
            this.onUpdate(context,
                manager,
                manager.getAppWidgetIds(
                    if (context != null) ComponentName(context, AlteFen2x2WidgetProvider::class.java) else null
                ))
        }
    }


    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        // Prints the current call stack to standard error on every update.
        Thread.dumpStack()
        if (appWidgetIds != null && context != null) {
            for (i in appWidgetIds.indices) {
                // Each widget id gets its own RemoteViews, so its PendingIntents carry that id.
                val remoteViews = RemoteViews(context.packageName, R.layout.selletec_ui_ai_answers_widget_2x2)

                setClickIntent(R.id.search_bar2x2, appWidgetIds[i], context, remoteViews, "global_search://com.mi.selletec/aiAnswer/textInput?widget_name=2")
                setClickIntent(R.id.voice_input2x2, appWidgetIds[i], context, remoteViews, "global_search://com.mi.selletec/aiAnswer/voiceInput?widget_name=2")
                // The third button opens the multi-input menu route.
                setClickIntent(R.id.file_input2x2, appWidgetIds[i], context, remoteViews, "global_search://com.mi.selletec/aiAnswer/showMultiInputMenu?widget_name=2")

                appWidgetManager?.updateAppWidget(appWidgetIds[i], remoteViews)
            }
        }
    }

    override fun onEnabled(context: Context?) {

    }

    override fun onDisabled(context: Context?) {

    }
    companion object {

        /**
         * Wraps the URI in an ACTION_VIEW activity intent aimed at a fixed package and binds it as
         * the click action of one view.
         */
        @JvmStatic
        fun setClickIntent(layoutId: Int, appWidgetId: Int, context: Context, remoteViews: RemoteViews, uri: String) {
            val clickIntent = Intent()
            clickIntent.`package` = "com.mi.globalminusscreen"

            clickIntent.action = Intent.ACTION_VIEW
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

            // NEW_TASK is needed because the launch comes from outside an activity, and CLEAR_TASK
            // starts the target task fresh.
            clickIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            clickIntent.addCategory(Intent.CATEGORY_DEFAULT)
            clickIntent.data = Uri.parse(uri)
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
            // The request code is only the widget id, so the three buttons of one instance share
            // it. They still get separate PendingIntents because their data URIs differ, and
            // intent matching compares the data. FLAG_UPDATE_CURRENT only refreshes the extras of
            // a match.
            val pendingIntent = PendingIntent.getActivity(context, appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT or flag)
            remoteViews.setOnClickPendingIntent(layoutId, pendingIntent)
        }
    }

}
