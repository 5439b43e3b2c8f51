/*
 * Manages ads flagged for a dynamic floor (dynamicFloorFlag == 1). It puts flagged items and their
 * bid entries first, derives one floor price in cents from a bid response, and hands that price to
 * flagged items. A request cycle starts with resetDynamicFloorAdState, which clears the stored
 * price and fails flagged items up front when no unblocked bidType 1 item exists.
 * bidSuccessProcessAdRequest then sets floorPrice for getFloorPriceForBean to read, or fails the
 * flagged items when no positive price can be derived. floorPrice is the only instance state these
 * calls share.
 */
package com.xiaomi.miglobaladsdk.internal.floor;

import com.xiaomi.miglobaladsdk.bid.bean.BidDspListBean;
import com.xiaomi.miglobaladsdk.bid.bean.BidResponse;
import com.xiaomi.miglobaladsdk.internal.price.PriceUtils;
import com.xiaomi.miglobaladsdk.internal.config.AdItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.mi.globalminusscreen.utils.LogUtils;

import app.util4.Logger2;

public class DynamicFloorAdManager {
    private static final String TAG = "DynamicFloorAdManager";

    public static boolean isDynamicFloorFlag(int dynamicFloorFlag) {
        return 1 == dynamicFloorFlag;
    }

    private String floorPrice;

    public DynamicFloorAdManager() {
    }

    /**
     * Returns a sorted copy with flagged items ahead of others, because the comparator orders by
     * descending flag. Collections.sort is stable, so items with equal flags keep their input
     * order. Null input returns null, and if sorting throws, the original list comes back
     * unsorted.
     */
    public static List<AdItem> sortDynamicFloorAds(List<AdItem> adItems) {
        if (adItems == null) {
            return null;
        }
        try {
            List<AdItem> adItems2 = new ArrayList<AdItem>(adItems);
            Collections.sort(adItems2, new Comparator<AdItem>() {
                public int compare(AdItem o1, AdItem o2) {
                    return o2.dynamicFloorFlag - o1.dynamicFloorFlag;
                }
            });

            return adItems2;

        } catch (Exception e) {
            Logger2.error(TAG, "sortDynamicFloorAd, exception = " + e.getMessage(), e);
        }
        return adItems;
    }

    /**
     * Reorders bidDspList in place so that entries whose dsp names a flagged item in adItems come
     * first, then the rest, each group in its prior order. Example: [A, B(flagged), C, D(flagged)]
     * becomes [B, D, A, C].
     */
    public static void moveDynamicFloorDspToFirst(List<AdItem> adItems, ArrayList<BidDspListBean> bidDspList) {
        if (adItems == null || bidDspList == null) {
            return;
        }
        try {
            List<BidDspListBean> temp = new ArrayList();
            for (BidDspListBean dynamicDspInfo2 : bidDspList) {
                if (dynamicDspInfo2 == null) {
                    continue;
                } else {
                    if (containsDynamicFloorDsp(dynamicDspInfo2.getDsp(), adItems)) {
                        temp.add(dynamicDspInfo2);
                    }
                }
            }
            // Removing before inserting at index 0 keeps each moved entry from appearing twice.
            bidDspList.removeAll(temp);
            bidDspList.addAll(0, temp);

            Logger2.debug(TAG, "moveDynamicFloorDspToFirst, size = " + temp.size());
        } catch (Exception e2) {
            Logger2.error(TAG, "moveDynamicFloorDspToFirst, exception = " + e2.getMessage(), e2);
        }
    }

    /**
     * Clearing floorPrice first makes getFloorPriceForBean return null until
     * bidSuccessProcessAdRequest sets a fresh price.
     */
    public void resetDynamicFloorAdState(List<AdItem> adItems, com.xiaomi.miglobaladsdk.internal.floor.AdRequestState adRequestState) {
        this.floorPrice = null;
        try {
            collectDynamicFloorBeans(adItems, adRequestState);
        } catch (Exception e) {
            Logger2.error(TAG, "resetDynamicFloorAdState, exception = " + e.getMessage(), e);
        }
    }

    /**
     * Collects distinct flagged items and notes whether any unflagged, unblocked item has bidType
     * 1. Flagged items are failed only when at least one exists and there is no such bidder.
     */
    private void collectDynamicFloorBeans(List<AdItem> sourceList, com.xiaomi.miglobaladsdk.internal.floor.AdRequestState adRequestState) {
        if (sourceList != null && !sourceList.isEmpty()) {
            ArrayList<AdItem> dynamicFloorDsp = new ArrayList<>();
            boolean b = false;

            for (AdItem bean : sourceList) {
                if (bean == null) {
                    continue;
                }
                if (isDynamicFloorFlag(bean.dynamicFloorFlag)) {
                    if (!dynamicFloorDsp.contains(bean)) {
                        dynamicFloorDsp.add(bean);
                    }
                } else {
                    if (!bean.isBlocked && bean.bidType == 1) {
                        b = true;
                    }
                }
            }
            if (dynamicFloorDsp.size() > 0 && !b) {
                setDynamicFloorAdFailedByBidResult(adRequestState, dynamicFloorDsp);
            }
        }
    }

    /**
     * Returns the shared floorPrice only for flagged items, and null for null or unflagged items.
     * It is also null before a bid result is processed or when no price could be derived.
     */
    public String getFloorPriceForBean(AdItem adItem) {
        if (adItem != null && isDynamicFloorFlag(adItem.dynamicFloorFlag)) {
            if (Logger2.level >= 4) {
                Logger2.log(4, LogUtils.formatTag(TAG), "get dynamic floor, price = " + this.floorPrice + ", bean = " + adItem.dspName);
            }
            return this.floorPrice;
        }
        return null;
    }

    /**
     * Clears and then fails each flagged item with a non-null dspName and skips the rest; the
     * counter only drives the log line.
     */
    public void setDynamicFloorAdFailedByBidResult(AdRequestState adRequestState, List<AdItem> adItems) {
        if (adRequestState == null || adItems == null) {
            return;
        }
        try {
            int size = 0;
            for (AdItem bean : adItems) {
                if (bean == null || !isDynamicFloorFlag(bean.dynamicFloorFlag)) {
                    continue;
                }
                String dspId = bean.dspName;
                if (dspId == null) {
                    continue;
                }
                size++;
                adRequestState.clearAd(dspId);
                adRequestState.setAdFailed(dspId, false, "");
            }
            if (size > 0 && Logger2.level >= 4) {
                Logger2.log(4, LogUtils.formatTag(TAG), "set dynamic floor ad failed, size = " + size);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "setDynamicFloorAdFailedByBidResult, exception = " + e.getMessage(), e);
        }
    }

    public void bidSuccessProcessAdRequest(BidResponse bidResponse, AdRequestState adRequestState, List<AdItem> adItems) {
        try {
            double price = 0;
            double dynamicFloorPrice = 0;
            if (bidResponse != null) dynamicFloorPrice = PriceUtils.roundPrice(bidResponse.getDynamicFloorPrice());

            // A positive rounded floor from the response wins; otherwise the highest positive
            // price among entries for unflagged dsps is used. Example: response floor 0, with
            // entries A(flagged) at 2.0 and B at a rounded 1.25, gives 1.25, stored as "125".
            if (dynamicFloorPrice <= 0) {
                price = getMaxDynamicFloorPrice(bidResponse, adItems);
            } else {
                price = dynamicFloorPrice;
            }
            this.floorPrice = priceToCents(price);

            // A zero price yields null, and the flagged items are then failed because they have no
            // floor to use.
            if (this.floorPrice == null) {
                setDynamicFloorAdFailedByBidResult(adRequestState, adItems);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "bidSuccessProcessAdRequest, exception = " + e.getMessage(), e);
        }
    }

    /**
     * Entries with a null or flagged dsp name are skipped. Only a strictly higher positive price
     * replaces the running maximum, so the result is 0 when none qualify.
     */
    private double getMaxDynamicFloorPrice(BidResponse bidResponse, List<AdItem> adItems) {
        double m = 0.0d;
        if (bidResponse == null) {
            return m;
        }
        List<BidDspListBean> dspList = bidResponse.getDspList();
        if (dspList == null || dspList.isEmpty()) {
            return m;
        }
        for (BidDspListBean dspListBean : dspList) {
            if (dspListBean == null) {
                continue;
            }
            String dsp = dspListBean.getDsp();
            if (dsp == null) {
                continue;
            }
            if (containsDynamicFloorDsp(dsp, adItems)) {
                continue;
            }
            double m2 = PriceUtils.roundPrice(dspListBean.getPrice());
            if (m2 <= 0.0d || Double.compare(m2, m) <= 0) continue;
            m = m2;
        }
        if (m <= 0.0d) {
            return m;
        }
        return m;
    }

    /**
     * Zero, NaN and infinity give null. Building the BigDecimal from the decimal string avoids
     * binary fraction noise, and RoundingMode.UP rounds away from zero: 0.123 becomes 12.3 and
     * then 13, while 1.5 gives 150.
     */
    private String priceToCents(double price) {
        if (price == 0.0d || Double.isNaN(price) || Double.isInfinite(price)) {
            return null;
        }
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(price));
        return String.valueOf(bigDecimal.multiply(new BigDecimal(100)).setScale(0, RoundingMode.UP).longValue());
    }

    /**
     * Only the first item whose dspName matches decides the result, by its flag; no match, or a
     * null name or list, gives false.
     */
    private static boolean containsDynamicFloorDsp(String dspName, List<AdItem> adItems) {
        if (dspName != null && adItems != null) {
            for (AdItem adItem : adItems) {
                if (adItem == null) {
                    continue;
                }
                if (dspName.equals(adItem.dspName)) {
                    return isDynamicFloorFlag(adItem.dynamicFloorFlag);
                }
            }
        }
        return false;
    }
}
