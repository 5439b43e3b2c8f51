package source

/**
 * How the page was last entered. The page sets 1 as it leaves; nothing reads it yet.
 */
object LaunchSourceTracker {
    @JvmField
    var sEnterType = 0
}
