/*
 * Pairs a rewarded ad content callback with a code so one Runnable class can carry either of two
 * static notify calls, chosen when run() executes.
 */
package com.xiaomi.mobileads.admob;

// Runs one rewarded video content event handler; the opcode selects which.
public final class RewardedVideoStateRunnable implements Runnable {
    public final int opcode;
    public final AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1$1 rewardedAd;

    public RewardedVideoStateRunnable(AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1$1 contentCallback, int opcode) {
        this.opcode = opcode;
        this.rewardedAd = contentCallback;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1$1 contentCallback = this.rewardedAd;
        switch (opcode) {
            case 0:
                AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1$1.runNotifyClicked(contentCallback);
                return;
            // Any code other than 0 takes this branch, so 1 and -1 both lead to
            // runNotifyDismissed.
            default:
                AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1$1.runNotifyDismissed(contentCallback);
        }
    }
}
