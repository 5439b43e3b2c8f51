/*
 * Base for the free widgets. The constructor stores the content, position and widget class, then
 * runs onInit and loadData; subclasses fill the child RemoteViews in updateViews.
 * createClickIntent builds the explicit click intent that subclasses attach to their views.
 */
package app.widget.weather

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.mi.globalminusscreen.service.operation.bean.CardInfo

abstract class ObriZa(
    val freeContent: String,
    val freePosition: Int,
    val widgetClass: Class<*>
) {
    /**
     * Runs inside the base constructor, before a subclass's own property initializers and
     * constructor body execute.
     */
    init {
        onInit()
        loadData()
    }

    open fun onInit() {
    }

    abstract fun loadData()

    abstract fun updateViews(
        context: Context,
        views: RemoteViews?,
        childrenRemoteViews: RemoteViews,
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        cardInfo: CardInfo?
    )

    fun createClickIntent(context: Context, appWidgetId: Int, position: String): Intent {
        val widgetClass = widgetClass
        val intent = Intent(context, widgetClass)
        // Targets widgetClass explicitly and carries the widget id, position, content, the class's
        // simple name and which area was clicked.
        intent.action = "com.mi.globalminusscreen.service.free.FREE_WIDGET_CLICK"
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        intent.putExtra("free_position", freePosition)
        intent.putExtra("free_content", freeContent)
        intent.putExtra("widget_name", widgetClass.simpleName)
        intent.putExtra("position", position)
        return intent
    }
}
