/*
 * Wraps an AudioAdManagerInternal in a small public API for loading and showing audio ads and
 * reporting their events. The constructor creates the internal manager, registers this object as
 * its listener, sets the "is_audio" exposure extra and records the optional stats tag. Loading
 * writes the container view and its size into exposure extras before asking the internal manager
 * for an ad. Ad events come back through the NativeAdManagerListener methods and go to the
 * AudioAdCallback when one is set; with no callback they are dropped.
 */
package com.xiaomi.miglobaladsdk.audio;

import android.content.Context;
import android.view.ViewGroup;

import com.xiaomi.miglobaladsdk.advalue.OnAdPaidEventListener;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;

public class AudioAdManager implements NativeAdManager.NativeAdManagerListener {
    /**
     * Final and assigned in the constructor, so it is non-null in every instance method.
     */
    private final AudioAdManagerInternal mAudioAdManagerInternal;
    /**
     * May be null; each listener method checks it before forwarding.
     */
    private AudioAdCallback mAudioAdCallback;

    public AudioAdManager(Context context, String corpId) {
        this(context, corpId, null);
    }

    /**
     * when may be null, as the two-argument constructor passes; it goes to setStatsTag through
     * setLoadWhen.
     */
    public AudioAdManager(Context context, String corpId, String when) {
        mAudioAdManagerInternal = new AudioAdManagerInternal(context, corpId);
        // Registered before any load, so events from the first request already reach the
        // forwarding methods below.
        mAudioAdManagerInternal.setListener(this);
        mAudioAdManagerInternal.setExposeExtra("is_audio",true);
        setLoadWhen(when);
    }

    public boolean isReady() {
        return isReady(1);
    }

    /**
     * Records when as the view tag on the internal manager, then checks readiness with type 1
     * through isReady().
     */
    public boolean isReady(String when) {
        if (mAudioAdManagerInternal != null) {
            mAudioAdManagerInternal.setViewWhen(when);
        }
        return isReady();
    }

    /**
     * Loads with no container and a 0 by 0 size.
     */
    public void loadAd() {
        loadAd(null, 0, 0);
    }

    public void loadAd(ViewGroup adContainer, int width, int height) {
        loadInternal(adContainer, false, width, height, false);
    }

    /**
     * With fillParent true both sizes become MATCH_PARENT; the public paths pass false, so
     * loadAd(container, 300, 250) stores container_width 300 and container_height 250, then
     * requests without auto show.
     */
    private void loadInternal(ViewGroup adContainer, boolean fillParent, int width, int height, boolean autoShow) {

        int adWidth = fillParent ? ViewGroup.LayoutParams.MATCH_PARENT : width;
        int adHeight = fillParent ? ViewGroup.LayoutParams.MATCH_PARENT : height;
        mAudioAdManagerInternal.setExposeExtra("container_width", adWidth);
        mAudioAdManagerInternal.setExposeExtra("container_height", adHeight);
        mAudioAdManagerInternal.setExposeExtra("ad_container_view", adContainer);
        mAudioAdManagerInternal.requestAdSafely(autoShow);
    }

    /**
     * The callback also goes to setExtraObject; passing null stops forwarding of later events.
     */
    public void setAudioAdCallback(AudioAdCallback callback) {
        mAudioAdCallback = callback;
        mAudioAdManagerInternal.setExtraObject(callback);
    }

    @Override
    public void adClicked(INativeAd nativeAd) {
        if (null != mAudioAdCallback) {
            mAudioAdCallback.adClicked(nativeAd);
        }
    }

    @Override
    public void adDisliked(INativeAd nativeAd, int dislikeReason) {
        if (null != mAudioAdCallback) {
            mAudioAdCallback.adDisliked(nativeAd, dislikeReason);
        }
    }

    @Override
    public void adFailedToLoad(int errorCode) {
        if (null != mAudioAdCallback) {
            mAudioAdCallback.adFailedToLoad(errorCode);
        }
    }

    @Override
    public void adImpression(INativeAd nativeAd) {
        if (null != mAudioAdCallback) {
            mAudioAdCallback.adImpression(nativeAd);
        }
    }

    @Override
    public void adLoaded() {
        if (null != mAudioAdCallback) {
            mAudioAdCallback.adLoaded();
        }
    }

    /**
     * Passes the type number through unchanged; returns false only if there is no internal
     * manager.
     */
    private boolean isReady(int type) {
        if (mAudioAdManagerInternal != null) {
            return mAudioAdManagerInternal.isAdReady(type);
        }
        return false;
    }

    /**
     * The paid listener is cleared before destroy so it is not left attached to the destroyed
     * manager.
     */
    public void destroyAd() {
        if (mAudioAdManagerInternal != null) {
            mAudioAdManagerInternal.setPaidEventListener(null);
            mAudioAdManagerInternal.destroy();
        }

    }

    public void setLoadConfig(LoadConfigBean loadConfig) {
        if (mAudioAdManagerInternal != null) {
            mAudioAdManagerInternal.setLoadConfig(loadConfig);
        }

    }


    public boolean isAdPositionOpen() {
        if (mAudioAdManagerInternal != null) {
            return mAudioAdManagerInternal.isOpen();
        }
        return false;
    }

    public void setLoadWhen(String when) {
        if (mAudioAdManagerInternal != null) {
            mAudioAdManagerInternal.setStatsTag(when);
        }
    }

    /**
     * clickId becomes the stats sub-tag, then loadAd() requests with no container.
     */
    public void loadAdWithUserAction(String clickId) {
        if (mAudioAdManagerInternal != null) {
            mAudioAdManagerInternal.setStatsSubTag(clickId);
        }
        loadAd();
    }

    public void setType(String audioType) {
        mAudioAdManagerInternal.setExposeExtra("audio_type", audioType);
    }

    /**
     * A null listener is ignored, so it cannot be cleared here; destroyAd clears it.
     */
    public void setOnAdPaidEventListener(OnAdPaidEventListener adPaidEventListener) {
        if (adPaidEventListener != null && mAudioAdManagerInternal != null) {
            mAudioAdManagerInternal.setPaidEventListener(adPaidEventListener);
        }
    }

    /**
     * Registers the container with no reportShow and no readiness check; the boolean from
     * registerAdView is dropped.
     */
    public void showAd(ViewGroup container) {
        mAudioAdManagerInternal.registerAdView(container);
    }

    /**
     * reportShow runs whether or not an ad is ready; the view is registered, with a null
     * container, only when isReady(2) is true.
     */
    public void showAd() {
        if(mAudioAdManagerInternal!=null){
            mAudioAdManagerInternal.reportShow();
        }
        if(isReady(2)){
            mAudioAdManagerInternal.registerAdView(null);
        }
    }
}
