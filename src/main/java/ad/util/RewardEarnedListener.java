/*
 * Accepts the reward-earned callback and does nothing with the RewardItem.
 */
package ad.util;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
    }
}
