package miui.utils

/**
 * Times of the search screen's last launch and last stop, in milliseconds; 0 when none is kept.
 */
object LaunchTimer {
    @JvmField
    var launchStartTime = 0L

    @JvmField
    var launchEndTime = 0L

    @JvmField
    var lastStopTime = 0L
}
