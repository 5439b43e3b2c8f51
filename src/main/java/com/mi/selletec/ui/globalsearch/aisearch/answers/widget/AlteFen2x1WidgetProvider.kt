/*
 * Builds a 2x1 home-screen widget with two tap targets, text input and voice input, each opening
 * an ACTION_VIEW intent with a global_search URI sent to a fixed package. onReceive passes
 * standard broadcasts to the superclass and also routes two more triggers into onUpdate: a custom
 * update action carrying widget ids, and a configuration change. onUpdate rebuilds the RemoteViews
 * for every id and wires each button through setClickIntent. No state is kept between calls, so
 * each update rebuilds the views from scratch.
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

class AlteFen2x1WidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // A null action compares false here, and an update runs only when the broadcast carries a
        // non-empty id array.
        if (intent?.action.equals("miui.appwidget.action.APPWIDGET_UPDATE")) {
            val appWidgetIds = intent?.extras?.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS)
            if (appWidgetIds != null && appWidgetIds.size > 0) {
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds)
            }
        }
        // On a configuration change, every placed instance of this provider, found by its
        // ComponentName, is rebuilt.
        if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent!!.action)) {
            val manager = AppWidgetManager.getInstance(context)
            this.onUpdate(context,
                manager,
                manager.getAppWidgetIds(
                    if (context != null) ComponentName(context, AlteFen2x1WidgetProvider::class.java) else null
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
        // With a null context or id array the update does nothing.
        if (appWidgetIds != null && context != null) {
            for (i in appWidgetIds.indices) {
                val remoteViews = RemoteViews(context.packageName, R.layout.selletec_ui_ai_answers_widget_2x1)
                // widget_name=1 marks the 2x1 variant in the URI; the 2x2 and 4x2 widgets send 2
                // and 3.
                setClickIntent(R.id.search_bar2x1, appWidgetIds[i], context, remoteViews, "global_search://com.mi.selletec/aiAnswer/textInput?widget_name=1")
                setClickIntent(R.id.voice_input2x1, appWidgetIds[i], context, remoteViews, "global_search://com.mi.selletec/aiAnswer/voiceInput?widget_name=1")

                // If the manager is null, the built views are dropped without being pushed.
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
          * Builds an explicit-package ACTION_VIEW intent for the given URI, wraps it in an
          * activity PendingIntent, and binds it to one view; for widget id 3, shl 16 gives 196608,
          * which is xored with the view id.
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
            // From Android 12 a PendingIntent must declare its mutability, so IMMUTABLE is added
            // there; FLAG_UPDATE_CURRENT refreshes the extras of a matching existing one.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
            // The request code mixes the view id with the widget id, so each button of each widget
            // gets a distinct PendingIntent. Extras are not part of its identity.
            val pendingIntent = PendingIntent.getActivity(context, layoutId xor (appWidgetId shl 16), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT or flag)
            remoteViews.setOnClickPendingIntent(layoutId, pendingIntent)
        }
    }

}
