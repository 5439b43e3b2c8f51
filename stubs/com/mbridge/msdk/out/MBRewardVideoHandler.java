// Stand-in for Mintegral's MBRewardVideoHandler; no ads are served, it only keeps its listener.
package com.mbridge.msdk.out;

public class MBRewardVideoHandler {
    private RewardVideoListener rewardVideoListener;

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.rewardVideoListener = listener;
    }
}
