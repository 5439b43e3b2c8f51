/*
 * Singleton that holds the recommended cards and their data listeners, and runs one shared ad
 * request for every controller. The request moves through RcmdCardDataManager$AdRequestState.
 * UNREQUESTED starts a load, and callers that ask during REQUESTING are queued in adCallbacks.
 * onAdLoadComplete then sets REQUESTED, stores the first ad if there is one, and hands the result
 * to every queued caller. A finished request with no ad answers later callers with null until
 * cancelRequestAdIfNeeded sets the state back to UNREQUESTED.
 */
package com.mi.globalminusscreen.service.operation.rcmd;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.ad.BannerAdRequest2;
import com.mi.globalminusscreen.ad.MediationAdItem;
import com.mi.globalminusscreen.ad.MinusAdManager;
import com.mi.globalminusscreen.ad.NativeAdWrapper;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.operation.bean.CardInfo;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.xiaomi.miglobaladsdk.bannerad.BannerAdSize;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ads.callback.DataCallback;
import app.util4.Logger2;

/**
 * <p/>
 * 维护卡片的数据 {@link #cardInfos}，向 {@link #listeners} 发送数据变化回调，并负责推荐卡片广告的请求。
 * <p/>
 * <b>线程安全：</b>此类完全不提供同步工具
 */
public final class RcmdCardDataManager {

    private static final String TAG = "Rcmd-CardDataManager";

    /**
     * 卡片的数据，<b>非线程安全</b>
     */
    public final ArrayList<CardInfo> cardInfos = new ArrayList<>();

    /**
     * 卡片数据变化时的回调接口，由具体的功能类 {@link RcmdCardController} 提供
     */
    public final ArrayList<OnDataChangedListener> listeners = new ArrayList<>();

    /**
     * 已加载的推荐卡片广告
     */
    public NativeAdWrapper customAd = null;

    /**
     * 等待广告请求结果的回调，请求完成后统一回调并清空
     */
    public final CopyOnWriteArrayList<DataCallback> adCallbacks = new CopyOnWriteArrayList<>();

    public RcmdCardDataManager$AdRequestState adRequestState = RcmdCardDataManager$AdRequestState.UNREQUESTED;

    /**
     * @return 单例实例
     */
    public static RcmdCardDataManager getInstance() {
        return RcmdCardDataManagerHolder.manager;
    }

    /**
     * 注册监听器实现，保存在成员集合 {@link #listeners}
     */
    void registerListener(OnDataChangedListener listener) {
        // Null and already registered listeners are ignored, so each listener is called once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * @param items 卡片数据集合
     * @param reason 数据改变的原因
     */
    public void notifyDataChanged(ArrayList<CardInfo> items, int reason) {
        // Listeners are called on the caller's thread, in registration order.
        for (OnDataChangedListener l : listeners) {
            l.onDataChanged(items, reason);
        }
    }

    /**
     * 请求推荐卡片广告，仅在有卡片对应的应用未安装时请求
     */
    public void requestAd(RcmdCardController controller) {
        if (cardInfos.isEmpty()) {
            Logger2.debug(TAG, "[AD] items null or all apps installed, won't fetch ad.");
            return;
        }

        boolean hasUninstalledApp = false;
        // The scan stops at the first card whose app is not installed, and cards without Card data
        // are skipped. If every card's app is installed or lacks data, nothing is requested.
        for (int i = 0; i < cardInfos.size(); i++) {
            CardInfo cardInfo = cardInfos.get(i);
            if (cardInfo.getCard() != null
                    && !AppUtils.isAppInstalled(PAApplication.getInstance(), cardInfo.getCard().getAppPkgName(), false)) {
                Logger2.debug(TAG, "[AD] [" + cardInfo.getCard().getAppPkgName() + "] not install, can request ad!");
                hasUninstalledApp = true;
                break;
            }
        }
        if (!hasUninstalledApp) {
            Logger2.debug(TAG, "[AD] items null or all apps installed, won't fetch ad.");
            return;
        }

        Logger2.debug(TAG, "[AD] requestCustomAd mAdRequested = " + adRequestState);
        // A loaded ad is delivered at once; a finished request without an ad answers null at once,
        // with no new load.
        if (customAd != null) {
            controller.onData(customAd);
            return;
        } else if (adRequestState == RcmdCardDataManager$AdRequestState.REQUESTED) {
            controller.onData(null);
            return;
        }
        // addIfAbsent keeps the controller queued only once; while REQUESTING, it simply waits for
        // the running load.
        adCallbacks.addIfAbsent(controller);
        if (adRequestState == RcmdCardDataManager$AdRequestState.UNREQUESTED) {
            loadCustomAd();
        }
    }

    public void notifyAdCallbacks() {
        // Every waiter gets the same result, null when there is no ad, and the queue is then
        // emptied so no one is answered twice.
        for (DataCallback cb : adCallbacks) {
            cb.onData(customAd);
        }
        adCallbacks.clear();
    }

    /**
     * 请求已完成但没有拿到广告时，重置请求状态，以便下次重新请求
     */
    void cancelRequestAdIfNeeded() {
        // A loaded ad is kept, and REQUESTING is left alone so the pending result still arrives.
        if (customAd == null && adRequestState == RcmdCardDataManager$AdRequestState.REQUESTED) {
            adRequestState = RcmdCardDataManager$AdRequestState.UNREQUESTED;
        }
    }

    /**
     * 加载广告数据
     */
    private void loadCustomAd() {
        // While the privacy flow is still needed, the state stays UNREQUESTED and queued callbacks
        // stay queued.
        if (PrivacyConsent.needsPrivacyFlow()) {
            return;
        }
        if (customAd != null || adRequestState == RcmdCardDataManager$AdRequestState.REQUESTED) {
            Logger2.debug(TAG, "[AD] customAd is exist or ad requested, return");
            notifyAdCallbacks();
            return;
        }
        Logger2.debug(TAG, "[AD] loadCustomAd: fetch_on_use");
        if (adRequestState == RcmdCardDataManager$AdRequestState.REQUESTING) {
            Logger2.debug(TAG, "[AD] ad requesting");
            return;
        }

        // The state is set before the load starts, so a requestAd call during loading is queued
        // instead of starting a second load.
        adRequestState = RcmdCardDataManager$AdRequestState.REQUESTING;
        MinusAdManager.loadAdData(new BannerAdRequest2(new io.sentry.hints.MergedHandlers(0),
                BannerAdSize.BANNER_300_250, new RcmdAdLoadCallback(this)));
    }

    void onAdLoadComplete(List<MediationAdItem> data) {
        Logger2.debug(TAG, "[AD] ad result: " + data);
        // Only the first item's ad is used; a null or empty list, or a null ad, keeps any earlier
        // ad.
        if (data != null && data.size() != 0) {
            NativeAdWrapper ad = data.get(0).getNativeAd();
            if (ad != null) {
                customAd = ad;
            }
        }
        // REQUESTED is set even without an ad, so later requestAd calls get null until
        // cancelRequestAdIfNeeded resets the state.
        adRequestState = RcmdCardDataManager$AdRequestState.REQUESTED;
        notifyAdCallbacks();
    }
}
