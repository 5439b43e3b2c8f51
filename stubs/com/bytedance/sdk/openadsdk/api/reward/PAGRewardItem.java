package com.bytedance.sdk.openadsdk.api.reward;

/** Stand-in for the Pangle ad SDK's reward: its name and amount. */
public class PAGRewardItem {
    private final int rewardAmount;
    private final String rewardName;

    public PAGRewardItem(int rewardAmount, String rewardName) {
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
