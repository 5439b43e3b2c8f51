package status

/**
 * The status that the MaML pre-add query checks before it retries a background download
 * (androidx.activity.MultiDeferredRunnable kind 12). Nothing in the tree sets a status, so there is none.
 */
object StatusProvider {
    @JvmStatic
    fun currentStatus(): Any? = null
}
