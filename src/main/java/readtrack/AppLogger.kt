package readtrack

/**
 * The answer being read: when its reading started, whether its read time was reported, and how
 * long it was read (0 and false when nothing is being read). AnswersClickListener resets it when
 * a new answer is asked for.
 */
object AppLogger {
    @JvmField
    var readStartTime = 0L

    @JvmField
    var readReported = false

    @JvmField
    var readDuration = 0L
}
