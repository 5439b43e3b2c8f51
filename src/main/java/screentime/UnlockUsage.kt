/*
 * Holds an unlock count, the unlock times, a last-cycle value and a first time. equals and
 * hashCode both cover all four fields, so equal objects always hash alike.
 */
package screentime

class UnlockUsage(
    val unlockTimes: Int,
    val unlocks: List<Long>,
    val lastCycle: Int,
    val firstTime: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnlockUsage) return false

        if (unlockTimes != other.unlockTimes) return false
        // The unlocks lists are compared element by element in order, not by identity.
        if (unlocks != other.unlocks) return false
        if (lastCycle != other.lastCycle) return false

        return firstTime == other.firstTime
    }

    override fun hashCode(): Int {
        return (((unlockTimes.hashCode() * 31 + unlocks.hashCode()) * 31 +
                lastCycle.hashCode()) * 31) + firstTime.hashCode()
    }

    override fun toString(): String {
        return "UnlockUsage(unlockTimes=$unlockTimes, unlocks=$unlocks, " +
                "lastCycle=$lastCycle, firstTime=$firstTime)"
    }
}
