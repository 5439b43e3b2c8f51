package p.haeg.adapters;

import androidx.annotation.NonNull;

/**
 * Chartboost rewarded controller for VAST data (RewardedCreator). No VAST step for a Chartboost
 * rewarded ad stands in the tree, so it verifies as ChartboostRewardedAdapter2 does.
 */
public class ChartboostVastRewardedAdapter extends ChartboostRewardedAdapter2 {

    public ChartboostVastRewardedAdapter(@NonNull AdNetworkParams params) {
        super(params);
    }
}
