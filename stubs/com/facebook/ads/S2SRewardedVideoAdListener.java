// Stand-in for Audience Network's S2SRewardedVideoAdListener (rewarded callbacks with the server-side reward outcome).
package com.facebook.ads;

public interface S2SRewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();

    void onRewardServerFailed();

    void onRewardServerSuccess();
}
