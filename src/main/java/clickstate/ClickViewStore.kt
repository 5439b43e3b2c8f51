package clickstate

import miuix.core.util.q_2

/**
 * The clicked view's saved state, which the OS3 search open animation (ListenerAdapter kind 8) copies
 * and restores on the scroll view. Nothing in the app saves one, so it stays null and the restore is
 * skipped.
 */
object ClickViewStore {
    @JvmField
    var lastState: q_2? = null
}
