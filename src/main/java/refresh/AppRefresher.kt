package refresh

import android.content.Context

/**
 * The app-level refresh that the application's start task asks for (AppInitTask kind 6: prepare,
 * then refresh with a reason and no force). Nothing in the tree shows what it prepares or
 * refreshes, so both hold no work (as RefreshHelper.start).
 */
object AppRefresher {
    @JvmStatic
    fun prepare() {
    }

    @JvmStatic
    fun refresh(context: Context, reason: String, force: Boolean) {
    }
}
