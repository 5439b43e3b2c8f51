/*
 * Derives one dynamic floor price from a bid response and marks the dynamic-floor DSP configs as
 * failed when no floor can be set. A config counts as a dynamic-floor DSP when its minPrice is 1.
 * Each round, resetDynamicFloorAdState clears the stored price and may mark failures early.
 * onBidSuccess then stores the price in cents, taken from the response's own floor or else from
 * the best bid of the other DSPs. getFloorPrice hands that price out for enabled configs, and the
 * static helpers order configs and bid entries so dynamic-floor ones come first.
 */
package com.xiaomi.miglobaladsdk.internal.bidding;

import com.xiaomi.miglobaladsdk.bid.bean.BidDspListBean;
import com.xiaomi.miglobaladsdk.bid.bean.BidResponse;
import com.xiaomi.miglobaladsdk.internal.config.ConfigBean;
import com.xiaomi.miglobaladsdk.internal.price.PriceUtils;

import com.mi.globalminusscreen.utils.LogUtils;

import app.util4.Logger2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DynamicFloorAdManager {

    /**
     * Cents string of the last derived floor; null after a reset or when no positive finite price
     * was found. Written by onBidSuccess and resetDynamicFloorAdState, read by getFloorPrice.
     */
    private String dynamicFloorPrice;

    /**
     * minPrice is used as an on/off flag here: only the value 1 counts as enabled, and 0 or any
     * other value is off.
     */
    public static boolean isStatusEnabled(int status) {
        return 1 == status;
    }

    /**
     * Zero, NaN and infinity return null, which callers treat as "no floor". Going through
     * String.valueOf keeps the short decimal text, and RoundingMode.UP then adds a cent for any
     * fraction. For example 1.234 becomes 123.4 and then 124, and 0.001 becomes 0.1 and then 1.
     */
    private String formatPriceToCents(double price) {
        if (price == 0 || Double.isNaN(price) || Double.isInfinite(price)) {
            return null;
        }
        return String.valueOf(new BigDecimal(String.valueOf(price)).multiply(new BigDecimal(100)).setScale(0, RoundingMode.UP).longValue());
    }

    // 这里的price已经是美分
    public String getFloorPrice(ConfigBean configBean) {
        // A null bean or a disabled config gives null. An enabled config gets the stored value,
        // which is itself null until onBidSuccess has set a positive price.
        if (configBean != null && isStatusEnabled(configBean.minPrice)) {
            String message = "get dynamic floor, price = " + dynamicFloorPrice + ", bean = " + configBean.description;
            if (LogUtils.level >= 4) {
                Logger2.log(4, LogUtils.formatTag("DynamicFloorAdManager"), message);
            }
            return dynamicFloorPrice;
        }
        return null;
    }

    /**
     * Exceptions are logged and swallowed. If one is thrown before the assignment below,
     * dynamicFloorPrice keeps whatever the last reset or bid left in it.
     */
    public void onBidSuccess(BidResponse bidResponse, AdInternalModels adInternalModels, List configBean) {
        try {
            double maxDynamicDspPrice = 0;
            if (bidResponse != null) {
                maxDynamicDspPrice = PriceUtils.roundPrice(bidResponse.getDynamicFloorPrice());
            }
            // The response's own floor wins when it is positive. Otherwise, for example, other DSP
            // bids of 0.5 and 1.2 give 1.2, which is stored as "120". A null response falls
            // through to 0 and then to null.
            if (maxDynamicDspPrice <= 0) {
                maxDynamicDspPrice = getMaxDspPrice(bidResponse, configBean);
            }
            dynamicFloorPrice = formatPriceToCents(maxDynamicDspPrice);
            // Null here means neither source gave a positive finite price.
            if (dynamicFloorPrice == null){
                // 如果竞价成功,但是返回的最大底价值为0时,也需要将动态底价的dsp广告标记为请求失败
                setDynamicFloorAdFailedByBidResult(adInternalModels, configBean);
            }
        } catch (Exception e) {
            Logger2.logError("DynamicFloorAdManager", "bidSuccessProcessAdRequest, exception = " + e.getMessage(), e);
        }
    }

    // highest positive price among the dsps that are not dynamic floor dsps
    private double getMaxDspPrice(BidResponse bidResponse, List configBeans) {
        if (bidResponse == null) {
            return 0;
        }
        List dspList = bidResponse.getDspList();
        if (dspList == null || dspList.isEmpty()){
            return 0;
        }
        double maxDynamicDspPrice = 0;
        for (Object item : dspList) {
            BidDspListBean bidDspListBean = (BidDspListBean) item;
            if (bidDspListBean == null){
                continue;
            }
            String dsp = bidDspListBean.getDsp();
            // Dynamic-floor DSPs are left out, so only the other DSPs' prices can set the floor.
            if (dsp == null || isDynamicFloorDsp(dsp, configBeans)){
                continue;
            }
            double dspPrice = PriceUtils.roundPrice(bidDspListBean.getPrice());
            if (dspPrice > 0 && Double.compare(dspPrice, maxDynamicDspPrice) > 0) {
                maxDynamicDspPrice = dspPrice;
            }
        }

        if (maxDynamicDspPrice <= 0) {
            return 0;
        }
        return maxDynamicDspPrice;
    }

    /**
     * Returns a new list sorted by minPrice from high to low, so enabled configs (1) come before
     * disabled ones (0). Collections.sort is stable, so ties keep their input order. A null
     * element throws inside the comparator, and the input list is then returned unsorted.
     */
    public static List sortDynamicFloorAds(List configBeans) {
        if (configBeans == null) {
            return null;
        }
        try {
            List ads = new ArrayList(configBeans);
            Collections.sort(ads, new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    ConfigBean configA = (ConfigBean) a;
                    ConfigBean configB = (ConfigBean) b;
                    return configB.minPrice - configA.minPrice;
                }
            });
            return ads;
        } catch (Exception e) {
            Logger2.logError("DynamicFloorAdManager", "sortDynamicFloorAd, exception = " + e.getMessage(), e);
            return configBeans;
        }
    }

    /**
     * The first config whose description equals the name exactly (case-sensitive) decides the
     * result, even if a later config with the same name is enabled. Null inputs give false.
     */
    private static boolean isDynamicFloorDsp(String dsp, List configBeans) {
        if (dsp == null || configBeans == null) {
            return false;
        }
        for (Iterator it = configBeans.iterator(); it.hasNext(); ) {
            ConfigBean configBean = (ConfigBean) it.next();
            if (configBean == null) {
                continue;
            }
            if (dsp.equals(configBean.description)) {
                return isStatusEnabled(configBean.minPrice);
            }
        }
        return false;
    }

    /**
     * Reorders dspBean in place. Dynamic-floor entries move to the front in their original order,
     * and the rest follow in theirs: [A, F1, B, F2] becomes [F1, F2, A, B]. removeAll relies on
     * the entries' equals, and null entries stay where they are.
     */
    public static void moveDynamicFloorDspToFirst(List configBeans, ArrayList dspBean) {
        if (configBeans == null || dspBean == null) {
            return;
        }
        try {
            ArrayList dynamicFloorDspItems = new ArrayList();
            Iterator iterator = dspBean.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                BidDspListBean bidDspListBean = (BidDspListBean) iterator.next();

                if (bidDspListBean == null) {
                    continue;
                }
                String dsp = bidDspListBean.getDsp();
                if (isDynamicFloorDsp(dsp, configBeans)) {
                    dynamicFloorDspItems.add(bidDspListBean);
                }
            }
            dspBean.removeAll(dynamicFloorDspItems);
            dspBean.addAll(0, dynamicFloorDspItems);
            Logger2.logDebug("DynamicFloorAdManager", "moveDynamicFloorDspToFirst, size = " + dynamicFloorDspItems.size());
        } catch (Exception e) {
            Logger2.logError("DynamicFloorAdManager", "moveDynamicFloorDspToFirst, exception = " + e.getMessage(), e);
        }
    }

    /**
     * The price is cleared first, so getFloorPrice returns null from now until the next
     * onBidSuccess stores a value.
     */
    public void resetDynamicFloorAdState(List configBeans, AdInternalModels adInternalModels) {
        dynamicFloorPrice = null;
        try {
            collectDynamicFloorAds(configBeans, adInternalModels); //如果input中dsp都关闭了，也要setDynamicFloorAdFailed
        } catch (Exception e) {
            Logger2.logError("DynamicFloorAdManager", "resetDynamicFloorAdState, exception = " + e.getMessage(), e);
        }
    }

    /**
     * Marks each enabled config with a non-null description as failed and reports a lost bid for
     * it. A config listed twice is marked twice. The count is used only for the log line.
     */
    public void setDynamicFloorAdFailedByBidResult(AdInternalModels adInternalModels, List configBeans) {
        if (adInternalModels == null || configBeans == null) {
            return;
        }
        try {
            int size = 0;
            for (int i = 0; i < configBeans.size(); i++) {
                ConfigBean configBean = (ConfigBean) configBeans.get(i);
                if (configBean == null || !isStatusEnabled(configBean.minPrice)) {
                    continue;
                }
                if (configBean.description == null) {
                    continue;
                }
                size++;
                adInternalModels.markDspFailed(configBean.description);
                adInternalModels.reportBidResult(configBean.description,false,"");
            }
            if (size > 0) {
                String message = "set dynamic floor ad failed, size = " + size;
                if (LogUtils.level >= 4) {
                    Logger2.log(4, LogUtils.formatTag("DynamicFloorAdManager"), message);
                }
            }
        } catch (Exception e) {
            Logger2.logError("DynamicFloorAdManager", "setDynamicFloorAdFailedByBidResult, exception = " + e.getMessage(), e);
        }
    }

    /**
     * Gathers the distinct enabled configs (by equals) and notes whether any non-enabled config is
     * open with version 1. Only when there are enabled configs and no such open config are they
     * failed up front. For example [F enabled, X closed v1] fails F, while [F enabled, Y open v1]
     * fails nothing here.
     */
    private void collectDynamicFloorAds(List configBeans, AdInternalModels adInternalModels) {
        if (configBeans == null || configBeans.isEmpty()) {
            return;
        }
        ArrayList tempBeans = new ArrayList();
        boolean hasTicket = false;
        for (Iterator it = configBeans.iterator(); it.hasNext(); ) {
            ConfigBean configBean = (ConfigBean) it.next();
            if (configBean == null) {
                continue;
            }
            if (isStatusEnabled(configBean.minPrice)) {// 0:关闭 ,1:打开
                if (!tempBeans.contains(configBean)) {
                    tempBeans.add(configBean);
                }
            } else if (!configBean.isClosed && configBean.version == 1) {
                hasTicket = true;
            }
        }
        if (tempBeans.size() > 0 && !hasTicket) {
            setDynamicFloorAdFailedByBidResult(adInternalModels, tempBeans);
        }
    }
}
