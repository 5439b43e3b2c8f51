/*
 * Loads native ads through the mediation SDK's NativeAdManager and turns each usable ad into a
 * MediationAdItem. loadData resets and empties the current item list, creates the manager once per
 * instance, sets a native ad size of 5, installs a listener and then starts loading. On success
 * the listener parses the SDK's ad list into items before notifying the callback. On failure it
 * notifies the callback with the same timestamp and leaves the list empty. getNativeAds hands out
 * the live list, which is cleared and refilled in place.
 */
package com.mi.globalminusscreen.service.top.apprecommend.module;

import android.content.Context;
import android.text.TextUtils;

import support.text.format.builder.TextFormatter;
import support.app.common.service.feature.ads.AdCallbackImpl;
import support.app.common.service.feature.ads.callback.AdCallback;
import logging.Logger;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 中介Mediation广告管理者
 */

public class MediationItemManager implements IAdManager<MediationAdItem> {
    public static final String TAG = "MediationItemManager-Recommend";
    public static final String TAG_ID ="1.386.4.1";

    /**
     * Created on the first load and reused afterwards, so the Context from that first call is the
     * one the manager keeps.
     */
    public NativeAdManager mMediationManager = null;
    /**
     * Filled only by parseNativeAdsData and emptied at the start of every load.
     */
    public List<MediationAdItem> mMediationAdItemList = new ArrayList<>();

    /**
     * reset the data
     */
    private void clearData() {
        for (MediationAdItem handler : mMediationAdItemList) {
            if (handler != null) {
                // Each item drops its ad reference before the list is cleared.
                handler.reset();
            }
        }
        mMediationAdItemList.clear();
    }

    /**
     * 初始化广告管理者，中介提供的广告管理者
     */
    private void initMediationManager(Context context) {
        if (mMediationManager == null) {
            mMediationManager = new NativeAdManager(context, TAG_ID);
        }
    }

    @Override
    public List<MediationAdItem> getNativeAds() {
        return mMediationAdItemList;
    }

    @Override
    public MediationAdItem getNativeAd() {
        return null;
    }

    public void loadAd(Context context, AdCallback iAdCallback, long timeStamp) {
        loadData(context, iAdCallback, timeStamp);
    }

    @Override
    public void loadData(Context context, AdCallback iAdCallback, long timeStamp) {
        Logger.debug(TAG, "loadData: ");
        clearData();
        initMediationManager(context);
        // Set before every load, so each request uses the same native ad size of 5.
        LoadConfigBean loadConfigBean = new LoadConfigBean.Builder().setNativeAdSize(5).build();
        mMediationManager.setLoadConfig(loadConfigBean);
        // Each load installs a new listener that captures this call's callback and timestamp.
        mMediationManager.setNativeAdManagerListener(new NativeAdManager.NativeAdManagerListener() {
            @Override
            public void adLoaded() {
                Logger.debug(TAG, "adLoaded: ");
                // Parsing comes first so the callback sees the filled item list.
                parseNativeAdsData();
                ((AdCallbackImpl) iAdCallback).onLoadFinished(timeStamp);
            }

            @Override
            public void adFailedToLoad(int errorCode) {
                // The callback gets the same timestamp as on success, so the caller cannot tell
                // success from failure by this call alone.
                TextFormatter.logValue("adFailedToLoad: ", errorCode, TAG);
                ((AdCallbackImpl) iAdCallback).onLoadFinished(timeStamp);
            }

            @Override
            public void adClicked(INativeAd iNativeAd) {
                Logger.debug(TAG, "adClicked: ");
            }

            @Override
            public void adDisliked(INativeAd iNativeAd, int errorCode) {
            }

            @Override
            public void adImpression(INativeAd iNativeAd) {
            }
        });
        // Loading starts only after the config and the listener are in place.
        mMediationManager.loadAd();
    }

    @Override
    public void parseNativeAdsData() {
        // Needs a manager created by loadData, and reads whatever ad list the manager holds at
        // that moment.
        List<INativeAd> nativeAdList = mMediationManager.getAdList();
        if (nativeAdList == null) return;
        for(INativeAd ad:nativeAdList){
            if(ad == null) continue;
            Logger.debug(TAG, "parseNativeAdsData : " + ad.getAdTitle());
            String adTypeName = ad.getAdTypeName();
            // Ads with an empty type name are skipped and never become items.
            if(TextUtils.isEmpty(adTypeName)) continue;
            // This branch only logs; every ad with a non-empty type name gets an item either way.
            if (Logger.debugEnabled) {
                if (adTypeName.contains("yd")) {
                    Logger.debug(TAG, "Yd");
                } else {
                    Logger.debug(TAG, "parseNativeAdsData:" + ad.getAdTitle() + "\t" + ad.getAdIconUrl());
                }
            }
            MediationAdItem adItem = new MediationAdItem();
            adItem.setNativeAd(ad);
            // Items are appended without a duplicate check, so parsing again without a new
            // loadData adds the same ads a second time.
            mMediationAdItemList.add(adItem);
        }
    }

}
