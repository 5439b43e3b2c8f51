package p.haeg.adapters

/**
 * The limits an ad session reads (AdSessionLifecycle.configuration): the interstitial's minimum
 * delay and the rewarded session's time limit. Nothing in the tree sets either, so both stay zero
 * (no extra delay; the publisher's limit is used unchanged).
 */
class AdConfiguration(val minDelayMillis: Long = 0L, val timeLimit: Int = 0)

/** Hands out the session limits in force when an ad session starts. */
object ConfigurationProvider {
    fun currentConfiguration(): AdConfiguration = AdConfiguration()
}
