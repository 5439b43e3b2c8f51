/*
 * Keeps the state of one bidding round. updateBidding stores a status, a DSP order built from the
 * bid's price order, and the waterfall configs that come before the first bidding config.
 * getSortedDspList returns that order only while the status is 1, and hasWinWfLoad checks whether
 * a recorded waterfall config already has a ready loader. reset sets the status back to 0 and
 * drops both lists. The methods that change or read the lists synchronize on this object, while
 * status is volatile so isStarted can read it without a lock.
 */
package com.xiaomi.miglobaladsdk.internal.bidding;

import com.xiaomi.miglobaladsdk.bid.bean.BidDspListBean;
import com.xiaomi.miglobaladsdk.internal.config.ConfigBean;
import com.xiaomi.miglobaladsdk.internal.loader.AdapterLoader;

import app.util7.AppUtils;
import app.util4.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BiddingLoadingManager {
    private static final String TAG = "BiddingLoadingManager";
    private volatile int status;
    private List sortedDsps;
    private List wfConfigBeans = new ArrayList();

    /**
     * Falls back to the given list when bidding is not started or no sorted order has been built.
     */
    public synchronized List getSortedDspList(List list) {
        if (!isStarted()) return list;
        if (AppUtils.isCollectionEmpty(sortedDsps)) return list;
        return sortedDsps;
    }

    public boolean hasWinWfLoad(NativeAdLoaderMap adLoaderMap) {
        synchronized (this) {
            // Scans waterfall configs in recorded order and returns true at the first one whose
            // cached loader, looked up by description, exists and is ready; an empty list, a null
            // map or no ready loader gives false.
            if (!AppUtils.isCollectionEmpty(wfConfigBeans) && adLoaderMap != null) {
                Iterator configBeanIterator = wfConfigBeans.iterator();
                ConfigBean configBean;
                AdapterLoader adapterLoader;
                do {
                    if (!configBeanIterator.hasNext()) {
                        return false;
                    }
                    configBean = (ConfigBean) configBeanIterator.next();
                    adapterLoader = adLoaderMap.getCachedLoader(configBean.description);
                } while (adapterLoader == null || !adapterLoader.isReady());
                Logger2.logDebug(TAG, "hasWinWfLoad: " + configBean.description);
                return true;
            }
            return false;
        }
    }

    public boolean isStarted() {
        return 1 == status;
    }
    public synchronized void updateBidding(int newStatus, ArrayList priceOrder, List configBeans, Map configBeanMap) {
        // wfConfigBeans is only appended to here; reset is what clears it between rounds.
        status = newStatus;
        if (!AppUtils.isCollectionEmpty(priceOrder)) {
            int dspCount = priceOrder.size();
            // Records configs in price order until the first one with stopBidding false and
            // version 1. That config and all later ones are left out. Every dsp in priceOrder
            // needs an entry in configBeanMap.
            for (int i = 0; i < dspCount; i++) {
                BidDspListBean bidDspListBean = (BidDspListBean) priceOrder.get(i);
                String tnp = bidDspListBean.getDsp();
                ConfigBean configBean = (ConfigBean) configBeanMap.get(tnp);
                if (configBean.stopBidding || configBean.version != 1) {
                    Logger2.logDebug(TAG, "mWfConfigBeans.add: " + tnp);
                    wfConfigBeans.add(configBean);
                } else {
                    break;
                }
            }
        }
        Logger2.logDebug(TAG, "bid-> sortDspByRTBBidding");
        // Builds the order: configs matching each priced DSP by case-insensitive description come
        // first in price order, a config holding only the lowercased name is made for a DSP
        // without a match, and unmatched configs follow in their original order. Example: price
        // order [B, X] with configs [A, B] gives [B, X', A].
        if (!AppUtils.isCollectionEmpty(priceOrder) && !AppUtils.isCollectionEmpty(configBeans)) {
            ArrayList bidConfigs = new ArrayList();
            ArrayList remaining = new ArrayList(configBeans);
            if (priceOrder != null && !priceOrder.isEmpty()) {
                int dspCount = priceOrder.size();
                for (int i = 0; i < dspCount; ++i) {
                    BidDspListBean bidDspListBean = (BidDspListBean) priceOrder.get(i);
                    String tnp = bidDspListBean.getDsp().toLowerCase();
                    boolean found = false;
                    int configCount = configBeans.size();
                    for (int j = 0; j < configCount; ++j) {
                        ConfigBean configBean = (ConfigBean) configBeans.get(j);
                        if (tnp.equalsIgnoreCase(configBean.description)) {
                            remaining.remove(configBean);
                            bidConfigs.add(configBean);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        ConfigBean fakeConfig = (new ConfigBean.AdInfoBuilder()).setDescription(tnp).build();
                        bidConfigs.add(fakeConfig);
                    }
                }
            }
            if (!remaining.isEmpty()) {
                bidConfigs.addAll(remaining);
            }
            sortedDsps = bidConfigs;
        } else {
            // When either list is empty, the given configs are stored unchanged.
            sortedDsps = configBeans;
        }
    }

    public synchronized void reset() {
        Logger2.logDebug(TAG, "reset");
        status = 0;
        sortedDsps = null;
        wfConfigBeans.clear();
    }

    public BiddingLoadingManager(){
    }
}
