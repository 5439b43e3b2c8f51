package session

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Whether this is the first look at the ad session in this run of the app (LtvTracker resets its
 * stored state once a session).
 */
object SessionState {

    private val seen = AtomicBoolean(false)

    /** True for the first call in this session only. */
    @JvmStatic
    fun isNewSession(): Boolean = seen.compareAndSet(false, true)
}
