/*
 * Keeps a bounded window of recent polling durations and derives a polling delay from them.
 */
package p.haeg.adapters

data class DynamicPollerStats(
    val polling_durations: MutableList<Long> = mutableListOf()
) {

    fun addPollingDuration(duration: Long) {
        polling_durations.add(duration)
        // Once the list grows past maxStats, the oldest entry is dropped. With maxStats 3, the
        // fourth add evicts the first duration.
        if (polling_durations.size > AdapterManager.defaultInstance().maxStats) {
            polling_durations.removeFirst()
        }
    }


    /**
     * The default is returned only while no durations are recorded. After that, the delay is the
     * standard deviation of the window.
     */
    fun calculatePollingDelay(default: Long): Long {
        return if (polling_durations.isEmpty()) {
            default
        } else {
            MathUtils.standardDeviation(polling_durations)
        }
    }

}
