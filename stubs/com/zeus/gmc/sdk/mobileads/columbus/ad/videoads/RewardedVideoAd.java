// Stand-in for the Columbus ad SDK's rewarded video ad: no ad server answers, so every load ends in the
// listener's onError(NativeAdError.NO_FILL) on the main thread; nothing is ever loaded or shown.
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

public class RewardedVideoAd {
    private final String tagId;
    private RewardedVideoAdListener listener;
    private String dcid;
    private String bucketId;
    private int[] mediaExpIds;

    public RewardedVideoAd(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void setBucket(String dcid, String bucketId) {
        this.dcid = dcid;
        this.bucketId = bucketId;
    }

    public void setMediaExpIds(int... ids) {
        this.mediaExpIds = ids;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedVideoAdListener l = listener;
            if (l != null) {
                l.onError(NativeAdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
