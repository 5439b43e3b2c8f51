/*
 * Home-screen widget provider for the 4x2 layout. It binds the search bar and the voice and file
 * tool-menu views to activity-starting PendingIntents, one action per view. Widgets are rebuilt on
 * the standard update, on a custom update broadcast listing appWidgetIds, and on any configuration
 * change. widget_name "3" identifies this size in analytics for the first add and the last delete,
 * and in every click intent.
 */
package miui.branch.aisearch.answers.widget

import analytics.Analytics
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import miui.browser.branch.R

class AlteFen4x2WidgetProvider : AppWidgetProvider() {

    companion object {
        @JvmStatic
        fun setWidgetClickIntent(
            viewId: Int,
            appWidgetId: Int,
            context: Context,
            toolsTinyBrowserViews: RemoteViews,
            action: String
        ) {
            // The activity is found by matching the action within this package, since no component
            // class is named.
            val intent = Intent()
            intent.setPackage(context.packageName)
            intent.action = action
            intent.putExtra("appWidgetId", appWidgetId)
            // NEW_TASK together with CLEAR_TASK opens the activity in a new task, clearing any
            // task that holds it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("widgetName", "3")
            // The request code comes from the view id, and extras play no part in PendingIntent
            // identity. An existing PendingIntent for the same view and action thus has its extras
            // replaced under FLAG_UPDATE_CURRENT. From Android 12 (S), a mutability flag such as
            // FLAG_IMMUTABLE must be given.
            val pendingIntent =
                PendingIntent.getActivity(
                    context,
                    viewId,
                    intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                )
            toolsTinyBrowserViews.setOnClickPendingIntent(viewId, pendingIntent)
        }
    }

    override fun onDisabled(context: Context?) {
        Analytics.trackEvent("ai_answer_widget_last_delete", "widget_name", "3")
    }

    override fun onEnabled(context: Context?) {
        Analytics.trackEvent("ai_answer_widget_first_add", "widget_name", "3")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The base class handles the standard widget actions and calls onUpdate for the system
        // update broadcast.
        super.onReceive(context, intent)
        if (intent?.action == "miui.appwidget.action.APPWIDGET_UPDATE") {
            val extras = intent.extras
            if (extras != null) {
                val appWidgetIds = extras.getIntArray("appWidgetIds")
                // The custom broadcast is acted on only when its extras hold a non-empty
                // appWidgetIds array.
                if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                    onUpdate(
                        context,
                        AppWidgetManager.getInstance(context),
                        appWidgetIds
                    )
                }
            }
        }
        // A configuration change rebuilds all instances, whose ids are looked up from the manager
        // by this provider's component name.
        if (Intent.ACTION_CONFIGURATION_CHANGED == intent!!.action) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = context?.let { ComponentName(it, AlteFen4x2WidgetProvider::class.java) }
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(componentName))
        }
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        // Dumps the calling stack to standard error whenever an update runs.
        Thread.dumpStack()
        // Nothing is built without a context or an id array, and nothing is applied without a
        // manager.
        if (appWidgetIds != null && context != null) {
            for (appWidgetId in appWidgetIds) {
                val views =
                    RemoteViews(context.packageName, R.layout.selletec_ui_ai_answers_widget_4x2)
                // The 4x2 layout puts voice and file input under tools_menu ids, but the actions
                // are the same as in the smaller widgets.
                setWidgetClickIntent(R.id.search_bar4x2, appWidgetId, context, views, "com.mi.selletec.ui.widget.SEARCH_BAR_CLICKED")
                setWidgetClickIntent(R.id.tools_menu_voice4x2, appWidgetId, context, views, "com.mi.selletec.ui.widget.VOICE_CLICKED")
                setWidgetClickIntent(R.id.tools_menu_file4x2, appWidgetId, context, views, "com.mi.selletec.ui.widget.FILE_CLICKED")

                appWidgetManager?.updateAppWidget(appWidgetId, views)
            }
        }
    }
}
