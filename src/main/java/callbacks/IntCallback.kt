package callbacks

/**
 * Takes one int value on a worker thread: TaskRunnable's int-callback type hands its value to
 * its target here (the search page's window insets listener passes NLPManager with its support
 * scope).
 */
interface IntCallback {
    fun onValue(value: Int)
}
