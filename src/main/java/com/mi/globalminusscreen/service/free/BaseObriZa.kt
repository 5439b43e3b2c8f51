/*
 * Renders a widget from a fresh RemoteViews of getLayoutId: the background container is emptied,
 * the subclass's fillViews adds content, and the result goes to the manager. The widget code
 * doubles as the card type name. onReceive also treats a MIUI update action like a standard update
 * and hands click broadcasts to ItemClickHandler.
 */
package com.mi.globalminusscreen.service.free

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.service.ItemClickHandler
import app.util4.Logger2
import com.mibefen.sdk.R
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider

abstract class BaseObriZa : BaseAppWidgetProvider() {
    final override fun updateWidget(context: Context?, manager: AppWidgetManager?, appWidgetId: Int) {
        if (context == null || manager == null) {
            return
        }
        val views = RemoteViews(context.packageName, getLayoutId())
        // Clears the container so it holds only the children that fillViews adds next.
        views.removeAllViews(R.id.background)
        fillViews(appWidgetId, manager, context, views)
        manager.updateAppWidget(appWidgetId, views)
    }

    abstract fun fillViews(appWidgetId: Int, manager: AppWidgetManager, context: Context, views: RemoteViews)

    /**
     * The widget's operation module code: the base provider looks the widget's operation up by it.
     */
    abstract fun getWidgetCode(): String

    final override fun getCardTypeName(): String = getWidgetCode()

    /**
     * Runs once with all of this provider's existing ids before each of them is updated.
     */
    abstract fun prepareData(context: Context?, ids: IntArray?)

    final override fun onWidgetIdsUpdated(context: Context?, appWidgetIds: IntArray?) = prepareData(context, appWidgetIds)

    open fun getLayoutId(): Int {
        return R.layout.michannel_widget_free
    }

    override fun onReceive(context: Context?, intent: Intent) {
        super.onReceive(context, intent)
        val action = intent.action
        Logger2.debug("ObriZa-Base", " onReceive : action = $action")
        if ("miui.appwidget.action.APPWIDGET_UPDATE" == action) {
            // The ids come from the standard extra and are null when the broadcast carries none.
            val intExtra =
                intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
            onUpdate(context, AppWidgetManager.getInstance(context), intExtra)
        } else if ("com.mi.globalminusscreen.service.free.FREE_WIDGET_CLICK" == action) {
            // Retargets the click intent at ItemClickHandler before dispatch; a null context
            // throws here.
            intent.setClass(context!!, ItemClickHandler::class.java)
            ItemClickHandler.dispatchItemClick(PAApplication.instance, intent)
        }
    }
}
