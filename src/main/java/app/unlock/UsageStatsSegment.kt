package app.unlock

/**
 * detail keeps key insertion order. lastResumeEvents may be null.
 */
data class UsageStatsSegment(
    val detail: LinkedHashMap<String, MutableList<Long>>,
    val lastResumeEvents: MutableList<String>?
)
