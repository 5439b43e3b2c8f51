package p.haeg.adapters

/**
 * The triggers a rewarded ad reports in place of the generic block reasons; the values follow the
 * AdBlockReason ids in the same trigger list.
 */
enum class RewardedSetting(val value: Int) {
    REWARDED_TIME_LIMIT(3),
    REWARDED_CLICKS_THRESHOLD_BLOCKING(4),
}
