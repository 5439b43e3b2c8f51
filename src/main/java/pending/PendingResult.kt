package pending

/**
 * A result still to come, that can be cancelled: listeners run on cancellation, and
 * [ensureActive] throws once it is cancelled.
 */
interface PendingResult {
    fun addListener(listener: () -> Unit)

    fun ensureActive()
}
