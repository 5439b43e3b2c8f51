package timing

/**
 * Time source of workflow runs and expression tracking, in nanoseconds.
 */
interface Clock {
    fun nanoTime(): Long

    companion object {
        /** The system's monotonic nanosecond clock. */
        val SYSTEM: Clock = object : Clock {
            override fun nanoTime(): Long = System.nanoTime()
        }
    }
}
