package packagetask

import app.picker4.WidgetUtils
import com.mi.globalminusscreen.utiltools.util.AppUtils

/**
 * Follow-up work of a package broadcast, run on TaskExecutor. Kind 1 (the package was added,
 * replaced or removed): the cached install state of the package is read again, and the widget
 * provider list cached before the change is dropped, so the next read asks AppWidgetManager.
 */
class PackageChangedTask(private val packageName: String?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) {
            AppUtils.onPackageChanged(packageName)
            WidgetUtils.lastCacheTime = 0L
        }
    }
}
