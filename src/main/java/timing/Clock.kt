package timing

/**
 * Time source of workflow runs and expression tracking, in nanoseconds.
 */
interface Clock {
    fun nanoTime(): Long
}
