/*
 * Receives the ad loader's response and hands it to the data manager as a list of mediation items,
 * which finishes the pending ad request.
 */
package com.mi.globalminusscreen.service.operation.rcmd;

import com.mi.globalminusscreen.ad.MediationAdItem;

import java.util.List;

import app.ads.callback.DataCallback;

/**
 * 推荐卡片广告的加载回调，结果交给 {@link RcmdCardDataManager} 处理
 */
public final class RcmdAdLoadCallback implements DataCallback {
    public final RcmdCardDataManager manager;

    public RcmdAdLoadCallback(RcmdCardDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onData(Object adResponse) {
        // A null response passes the cast and is handled by onAdLoadComplete; a response that is
        // not a List fails here with ClassCastException.
        List<MediationAdItem> data = (List<MediationAdItem>) adResponse;
        manager.onAdLoadComplete(data);
    }
}
