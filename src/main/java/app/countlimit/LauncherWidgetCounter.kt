/*
 * Launcher-side counter whose providerCache maps package names to installed widget providers
 * during a refresh.
 */
package app.countlimit

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import java.util.concurrent.ConcurrentHashMap

class LauncherWidgetCounter(context: Context) : BaseWidgetCounter(context) {
    val providerCache: MutableMap<String?, MutableList<AppWidgetProviderInfo>?> =
        ConcurrentHashMap()
}
