package p.haeg.adapters

/**
 * The reward interceptor's base (the set-aside MaxRewardInterceptor and RewardInterceptor extend it) as
 * AbstractAdHandler holds it in its verifier field: released with the handler, asked whether the ad is blocked and
 * told when the ad is shown. Only the set-aside rewarded handler sets one; until then nothing is blocked.
 */
abstract class AdInfo4<L, R> {
    open fun release() {}

    open fun isBlocked(): Boolean = false

    open fun notifyDisplay() {}
}
