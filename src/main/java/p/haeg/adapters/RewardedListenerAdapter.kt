/*
 * Intercepts AdMob rewarded callbacks. createListener finds the publisher's
 * OnUserEarnedRewardListener inside the ad, keeps it, and puts an internal listener in its place
 * by reflection. The internal listener forwards each reward to the kept listener and then calls
 * release. fetchRewardItem posts the ad's rewardItem to notifyReward on the main dispatcher, and
 * rewardUser delivers a reward only when both listener and item are present.
 */
package p.haeg.adapters

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p.haeg.adapters.ClassUtils.isClassAvailable

internal class RewardedListenerAdapter(
    mediationRewardInterceptorParams: AdInfoConfig<OnUserEarnedRewardListener>
) : AdInfo<OnUserEarnedRewardListener, RewardItem>(mediationRewardInterceptorParams) {
    @Volatile
    private var listener: OnUserEarnedRewardListener? = null

    override fun createListener(ad: Any): OnUserEarnedRewardListener {
        val wrapper =
            createAdapterWrapper(
                AdObjectType.UNCACHEABLE,
                OnUserEarnedRewardListener::class.java,
                ad,
                params.config.md
            )

        // Null when no wrapper was found, in which case the internal listener only releases.
        listener = wrapper?.wrapped as OnUserEarnedRewardListener?

        val internal = OnUserEarnedRewardListener { rewardItem ->
            runCatchingSafe {
                listener?.onUserEarnedReward(rewardItem)
            }
            // Each reward triggers release right after the forward attempt.
            release()
        }

        // Swap every reward listener held by the original object for the internal one
        for (field in wrapper?.original?.javaClass?.declaredFields.orEmpty()) {
            field.isAccessible = true
            if (field.type == OnUserEarnedRewardListener::class.java) {
                field[wrapper?.original] = internal
            }
        }
        return internal
    }

    override fun rewardUser(
        listener: OnUserEarnedRewardListener?,
        reward: RewardItem?
    ) {
        if (reward != null && listener != null) {
            listener.onUserEarnedReward(reward)
        }
    }

    override fun fetchRewardItem(ad: Any): RewardItem? {
        params.scope.launch(Dispatchers.Main) {
            notifyReward((ad as? RewardedAd)?.rewardItem)
        }
        // Returns null at once, and the item arrives later through notifyReward.
        return null
    }

    override fun clear() {
        super.clear()
        listener = null
    }

    companion object Factory {
        /**
         * Returns null when either Google Mobile Ads class is missing, so callers must handle
         * absence.
         */
        fun create(mediationRewardInterceptorParams: AdInfoConfig<OnUserEarnedRewardListener>): RewardedListenerAdapter? =
            if (isClassAvailable("com.google.android.gms.ads.OnUserEarnedRewardListener") &&
                isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")
            ) {
                RewardedListenerAdapter(mediationRewardInterceptorParams)
            } else {
                null
            }
    }
}
