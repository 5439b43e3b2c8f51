/*
 * Public rewarded-video manager that wraps one RewardedVideoAdInternal engine, created in the
 * constructor with this object as its listener. Load, preload, readiness, show and config calls
 * are forwarded to the engine. Engine events come back through the NativeAdManagerListener
 * methods, which pass them to the single RewardedVideoAdCallback or, when none is set, only log a
 * debug line. destroyAd clears the callback and the paid listener before destroying the engine.
 */
package com.xiaomi.miglobaladsdk.rewardedvideoad;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.miglobaladsdk.advalue.OnAdPaidEventListener;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;

import app.util4.Logger2;

/**
 * 激励广告管理类
 */
public class RewardedVideoAdManager implements NativeAdManager.NativeAdManagerListener {
    public static final String TAG = "RewardedVideoAdManager";
    /**
     * The one callback that receives events; destroyAd sets it to null, after which events are
     * only logged at debug level.
     */
    private RewardedVideoAdCallback mRewardedVideoAdCallback;
    /**
     * Assigned only in the constructor within this class.
     */
    private RewardedVideoAdInternal mRewardedVideoAdManagerInternal;

    public RewardedVideoAdManager(Context context, String tagId) {
        this(context, tagId, null);

    }

    /**
     * setListener runs before setLoadWhen, so the engine already reports to this manager when the
     * stats tag is set; a null loadWhen is passed on as the stats tag.
     */
    public RewardedVideoAdManager(Context context, String tagId, String loadWhen) {
        mRewardedVideoAdManagerInternal = new RewardedVideoAdInternal(context, tagId);
        mRewardedVideoAdManagerInternal.setListener(this);
        setLoadWhen(loadWhen);
    }

    /**
     * @return 获取激励视频广告是否准备好
     */
    public boolean isReady() {
        // Delegates to the private overload with a fixed state argument of 1, which the engine's
        // isAdReady interprets.
        return isReady(1);
    }

    /**
     * 修改loadWhen属性的接口
     **/
    public void setLoadWhen(String loadWhen) {
        if (mRewardedVideoAdManagerInternal != null) {
            mRewardedVideoAdManagerInternal.setStatsTag(loadWhen);
        }
    }

    /**
     * 用 activity 设置加载配置
     */
    public void setLoadConfig(Activity activity) {
        if(mRewardedVideoAdManagerInternal != null){
            // Wraps the activity in a LoadConfigBean that has no other settings and hands it to
            // the engine.
            mRewardedVideoAdManagerInternal.setLoadConfig(new LoadConfigBean.Builder()
                    .setActivity(activity).build());
        }
    }


    /**
     * 设置加载配置
     */
    public void setLoadConfig(LoadConfigBean bean) {
        if(mRewardedVideoAdManagerInternal != null){
            mRewardedVideoAdManagerInternal.setLoadConfig(bean);
        }
    }



    /**
     * False when there is no engine.
     */
    private boolean isReady(int state) {
        return mRewardedVideoAdManagerInternal != null &&
                mRewardedVideoAdManagerInternal.isAdReady(state);
    }

    /**
     * 获取激励视频广告是否准备好
     *
     * @param pageIn showAd 传入
     * @return true / false
     */
    public boolean isReady(String pageIn) {
        // pageIn is recorded as the engine's view tag before readiness is checked, so the tag is
        // set even when the answer is false.
        if (mRewardedVideoAdManagerInternal != null) {
            mRewardedVideoAdManagerInternal.setViewWhen(pageIn);
        }

        return isReady();
    }

    /**
     * Each listener method below works the same way: it forwards to the callback when one is set
     * and otherwise only logs at debug level. Events are not queued for a callback that is set
     * later.
     */
    @Override
    public void adClicked(INativeAd ad) {
        if (mRewardedVideoAdCallback != null) {
            mRewardedVideoAdCallback.adClicked(ad);
        } else {
            if (Logger2.isDebug()) {
                if (mRewardedVideoAdManagerInternal != null) {
                    mRewardedVideoAdManagerInternal.logDebug(
                            "callback adClicked failed, RewardedVideoAdCallback is null");
                }
            }
        }
    }

    @Override
    public void adDisliked(INativeAd ad, int reason) {
        if (mRewardedVideoAdCallback != null) {
            mRewardedVideoAdCallback.adDisliked(ad, reason);
        } else {
            if (Logger2.isDebug()) {
                if (mRewardedVideoAdManagerInternal != null) {
                    mRewardedVideoAdManagerInternal.logDebug(
                            "callback adDisliked failed, RewardedVideoAdCallback is null");
                }
            }
        }
    }

    @Override
    public void adFailedToLoad(int error) {
        if (mRewardedVideoAdCallback != null) {
            mRewardedVideoAdCallback.adFailedToLoad(error);
        } else {
            if (Logger2.isDebug()) {
                if (mRewardedVideoAdManagerInternal != null) {
                    mRewardedVideoAdManagerInternal.logDebug(
                            "callback adFailedToLoad failed, RewardedVideoAdCallback is null");
                }
            }
        }
    }

    @Override
    public void adImpression(INativeAd ad) {
        if (mRewardedVideoAdCallback != null) {
            mRewardedVideoAdCallback.adImpression(ad);
        } else {
            if (Logger2.isDebug()) {
                if (mRewardedVideoAdManagerInternal != null) {
                    mRewardedVideoAdManagerInternal.logDebug(
                            "callback adImpression failed, RewardedVideoAdCallback is null");
                }
            }
        }
    }

    @Override
    public void adLoaded() {
        if (mRewardedVideoAdCallback != null) {
            mRewardedVideoAdCallback.adLoaded();
        } else {
            if (Logger2.isDebug()) {
                if (mRewardedVideoAdManagerInternal != null) {
                    mRewardedVideoAdManagerInternal.logDebug(
                            "callback adLoaded failed, RewardedVideoAdCallback is null");
                }
            }
        }
    }

    /**
     * 销毁广告
     */
    public void destroyAd() {
        // Clearing the callback first means events fired while the engine is destroyed are not
        // passed on; it also clears the engine's extra object.
        setRewardedVideoAdCallback(null);
        if (mRewardedVideoAdManagerInternal != null) {
            // The cast selects the OnAdPaidEventListener overload of setPaidEventListener for the
            // null argument.
            mRewardedVideoAdManagerInternal.setPaidEventListener((OnAdPaidEventListener)  null);
            mRewardedVideoAdManagerInternal.destroy();
        }
    }

    /**
     * Returns null while no engine is set, otherwise the engine's ready ad type.
     */
    public String getAdType(){
        if(mRewardedVideoAdManagerInternal == null){
            return null;
        }
        return mRewardedVideoAdManagerInternal.getReadyDsp();
    }

    public boolean isAdPositionOpen(){
        if(mRewardedVideoAdManagerInternal != null){
            return mRewardedVideoAdManagerInternal.isOpen();
        }
        return false;
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // false asks for a normal load, while preLoadAd passes true. Without an engine, the
        // callback gets adFailedToLoad(-1) directly.
        if(mRewardedVideoAdManagerInternal != null) {
            mRewardedVideoAdManagerInternal.requestAdSafely(false);
        }else{
            if(mRewardedVideoAdCallback!=null)
                mRewardedVideoAdCallback.adFailedToLoad(-1);
        }
    }

    /**
     * 带用户行为数据的广告加载
     */
    public void loadAdWithUserAction(String action) {
        //用户行为记录
        if(mRewardedVideoAdManagerInternal != null){
            // The action is set as the stats sub-tag before loadAd, so it is attached to this
            // request.
            mRewardedVideoAdManagerInternal.setStatsSubTag(action);
        }
        loadAd();
    }

    /**
     * 预加载广告
     */
    public void preLoadAd() {
        if(mRewardedVideoAdManagerInternal != null) {
            mRewardedVideoAdManagerInternal.requestAdSafely(true);
        }else{
            if(mRewardedVideoAdCallback!=null)
                mRewardedVideoAdCallback.adFailedToLoad(-1);
        }
    }

    /**
     * 回收广告
     */
    public void recycleAd() {
        mRewardedVideoAdManagerInternal.recycleAds();
    }

    /**
     * 设置paidEventListener
     *
     * @param listener 监听
     */
    public void setOnAdPaidEventListener(OnAdPaidEventListener listener) {
        // A null listener is ignored, so this method cannot clear the engine's listener; destroyAd
        // does that.
        if (listener != null) {
            if(mRewardedVideoAdManagerInternal != null){
                mRewardedVideoAdManagerInternal.setPaidEventListener(listener);
            }
        }
    }

    /**
     * 设置广告监听
     */
    public void setRewardedVideoAdCallback(RewardedVideoAdCallback rewardedVideoAdCallback) {
        // The callback is also handed to the engine as its extra object, so passing null clears
        // both.
        mRewardedVideoAdCallback = rewardedVideoAdCallback;
        if (mRewardedVideoAdManagerInternal != null) {
            mRewardedVideoAdManagerInternal.setExtraObject(rewardedVideoAdCallback);
        }
    }

    /**
     * Returns false without an engine; otherwise it returns the engine's result, which is false
     * when no ad is ready.
     */
    public boolean showAd(Activity activity) {
        if (mRewardedVideoAdManagerInternal == null) {
            return false;
        }
        // The show is reported before showAd picks the ad to display.
        mRewardedVideoAdManagerInternal.reportShow();
        return mRewardedVideoAdManagerInternal.showAd(activity);
    }

}
