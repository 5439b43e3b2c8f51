/*
 * Builds a 4x2 home-screen widget with three tap targets: search bar, voice and file input. Each
 * opens an ACTION_VIEW global_search URI tagged widget_name=3 in a fixed package. onReceive
 * forwards standard broadcasts to the superclass and routes a custom update action carrying ids,
 * and any configuration change, into onUpdate. onUpdate loops over the ids, builds fresh
 * RemoteViews, binds each button through setClickIntent, and pushes the views. Nothing is cached
 * between updates, so every call rebuilds the full layout.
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

class AlteFen4x2WidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // A null action compares false here, and only a non-empty id array triggers a rebuild.
        if (intent?.action.equals("miui.appwidget.action.APPWIDGET_UPDATE")) {
            val appWidgetIds = intent?.extras?.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS)
            if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds)
            }
        }
        // A configuration change rebuilds all placed instances of this provider, found by its
        // ComponentName.
        if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent!!.action)) {
            val manager = AppWidgetManager.getInstance(context)
            this.onUpdate(context,
                manager,
                manager.getAppWidgetIds(
                    if (context != null) ComponentName(context, AlteFen4x2WidgetProvider::class.java) else null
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
        // A null context or id array turns the update into a no-op.
        if (appWidgetIds != null && context != null) {
            for (appWidgetId in appWidgetIds) {
                // A new RemoteViews for each id keeps each instance's click bindings tied to its
                // own widget id.
                val remoteViews = RemoteViews(
                    context.packageName,
                    R.layout.selletec_ui_ai_answers_widget_4x2
                )

                setClickIntent(
                    R.id.search_bar4x2,
                    appWidgetId,
                    context,
                    remoteViews,
                    "global_search://com.mi.selletec/aiAnswer/textInput?widget_name=3"
                )
                setClickIntent(
                    R.id.tools_menu_voice4x2,
                    appWidgetId,
                    context,
                    remoteViews,
                    "global_search://com.mi.selletec/aiAnswer/voiceInput?widget_name=3"
                )
                // The file button opens the multi-input menu route rather than a direct input.
                setClickIntent(
                    R.id.tools_menu_file4x2,
                    appWidgetId,
                    context,
                    remoteViews,
                    "global_search://com.mi.selletec/aiAnswer/showMultiInputMenu?widget_name=3"
                )

                // If the manager is null, the views are built but never shown.
                appWidgetManager?.updateAppWidget(appWidgetId, remoteViews)
            }
        }
    }

    override fun onEnabled(context: Context?) {

    }

    override fun onDisabled(context: Context?) {

    }

    companion object {

        /**
         * Builds an explicit-package ACTION_VIEW intent for the URI, wraps it in an activity
         * PendingIntent, and attaches it as the view's click action.
         */
        @JvmStatic
        fun setClickIntent(layoutId: Int, appWidgetId: Int, context: Context, remoteViews: RemoteViews, uri: String) {
            val clickIntent = Intent()
            clickIntent.`package` = "com.mi.globalminusscreen"

            clickIntent.action = Intent.ACTION_VIEW
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

            // NEW_TASK is needed outside an activity context, and CLEAR_TASK starts the target
            // task fresh.
            clickIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // This repeats the widget_name=3 value as an extra; extras do not affect PendingIntent
            // matching, so it does not separate the buttons.
            clickIntent.putExtra("widgetName", "3")

            clickIntent.addCategory(Intent.CATEGORY_DEFAULT)
            clickIntent.data = Uri.parse(uri)
            // Android 12 and later require an explicit mutability flag, so IMMUTABLE is added
            // there; FLAG_UPDATE_CURRENT overwrites the extras of a matching PendingIntent.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
            // Using the widget id as request code keeps each instance's PendingIntents apart; the
            // three buttons differ by their URIs.
            val pendingIntent = PendingIntent.getActivity(context, appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT or flag)
            remoteViews.setOnClickPendingIntent(layoutId, pendingIntent)
        }
    }

}
