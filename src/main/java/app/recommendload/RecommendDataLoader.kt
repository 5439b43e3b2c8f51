package app.recommendload

import android.content.Context

/**
 * The app-recommend data loader: one instance, created on the first load with the application
 * context (DispatchRunnable).
 */
class RecommendDataLoader(@JvmField val mode: Int, @JvmField val preload: Boolean) {
    @JvmField
    var context: Context? = null

    companion object {
        @JvmField
        @Volatile
        var instance: RecommendDataLoader? = null
    }
}
