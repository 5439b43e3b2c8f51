// Stand-in for the Yandex Mobile Ads SDK's rewarded ad (no ads are served here). Its older API (built with a
// context, loaded with an AdRequest) is here too: every load ends in the listener's failure with the SDK's no-fill
// code (4, as the native ad loader's), posted to the main thread, so nothing is ever loaded or shown.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdInfo;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class RewardedAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedAdEventListener listener;
    private String adUnitId;

    public RewardedAd() {
    }

    public RewardedAd(Context context) {
    }

    public AdInfo getInfo() {
        return null;
    }

    public void setAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RewardedAdEventListener target = listener;
                if (target != null) {
                    target.onAdFailedToLoad(new AdRequestError(4, "Ad request completed successfully, but there are no ads available.", adUnitId));
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
