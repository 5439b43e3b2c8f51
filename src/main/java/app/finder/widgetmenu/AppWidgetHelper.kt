package app.finder.widgetmenu

import android.view.View

/**
 * The widget menu's app widget bind check before the edit page opens (WidgetMenuEditItem). Binding
 * is the launcher's and the system widget service's work, which this host does not run, so the check
 * does nothing.
 */
object AppWidgetHelper {
    fun appWidgetBindCheck(view: View, mode: Int) {
    }
}
