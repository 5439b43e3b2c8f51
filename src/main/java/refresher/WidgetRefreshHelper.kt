package refresher

import android.content.Context

/**
 * The widget refresh that the page schedules and runs on a worker on each entry. No caller reads
 * a result, and nothing in the tree shows what it refreshes, so both hold no work yet.
 */
object WidgetRefreshHelper {
    @JvmStatic
    fun schedule(context: Context) {
    }

    @JvmStatic
    fun refresh(context: Context) {
    }
}
