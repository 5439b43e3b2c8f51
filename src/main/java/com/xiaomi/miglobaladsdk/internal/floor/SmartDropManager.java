/*
 * Decides for each dsp whether to skip loading it, based on how often its loads have failed within
 * a reset period. The counters live in persistent key-value storage named "SmartDrop". The
 * constructor reads whether the feature is enabled for dcId and parses the per-dsp drop rules.
 * recordBid and updateLoadCount add to each dsp's attempt and failure counts, and shouldDrop
 * compares the share of successful attempts with that dsp's ratio. Counters are keyed by dcId, and
 * a time key marks when the current period started, so counts and period outlive each instance.
 */
package com.xiaomi.miglobaladsdk.internal.floor;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.bid.bean.BidDspListBean;
import com.xiaomi.miglobaladsdk.internal.config.AdItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util4.Logger2;

public class SmartDropManager {

    private String dcId;
    private volatile boolean smartDropEnabled = false;
    private String dropDspJson; //需要进行智能丢弃的dsp
    /**
     * Period length passed to the time check in shouldDrop; when that check reports the stored
     * start is past it, all counters reset.
     */
    private int loadCountLimit;
    private String loadTimeKey;
    private com.xiaomi.miglobaladsdk.internal.util.SpStore spStore;
    private List<DropDspInfo> dropDspList;


    public SmartDropManager(Context context, String dcId) {
        this.dcId = dcId;

        this.smartDropEnabled = com.xiaomi.miglobaladsdk.internal.config.ConfigManager.getInstance().isSmartDropEnabled(dcId);
        initDrop(dcId);

        this.spStore = new com.xiaomi.miglobaladsdk.internal.util.SpStore(context, "SmartDrop");
    }

    private void initDrop(String dcId) {
        if (smartDropEnabled) {
            loadCountLimit = com.xiaomi.miglobaladsdk.internal.config.ConfigManager.getInstance().getSmartDropResetPeriod(dcId);

            // 需要进行智能丢弃的 dsp
            dropDspJson = com.xiaomi.miglobaladsdk.internal.config.ConfigManager.getInstance().getSmartDropDspConfig(dcId);

            // 缓存的时间key
            loadTimeKey = dcId + "_t";

            // 解析维度和丢弃比率
            try {
                // Expects a JSON array of objects with dsp, threshold and ratio fields. Ratio may
                // carry a percent sign, so "30%" and "30" both become 0.3. A parse error is logged
                // and keeps whatever entries were added before it.
                if (!TextUtils.isEmpty(dropDspJson)) {
                    dropDspList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(dropDspJson);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject info = jsonArray.getJSONObject(i);
                        DropDspInfo dropDspInfo = new DropDspInfo();
                        dropDspInfo.dsp = info.optString("dsp");
                        dropDspInfo.threshold = info.optInt("threshold");

                        String ratio = info.optString("ratio");
                        if (!TextUtils.isEmpty(ratio)) {
                            dropDspInfo.ratio = Double.parseDouble(ratio.replace("%", "")) / 100;
                        }
                        dropDspList.add(dropDspInfo);
                    }
                }
            } catch (Exception e) {
                Logger2.error("SmartDrop", "InitDrop exception", e);
            }
        }
    }

    /**
     * Only the first rule matching dsp is checked, and every early exit returns false. The first
     * call records the period start, an elapsed period resets all counters, and too few recorded
     * attempts skip the ratio test.
     */
    public boolean shouldDrop(String dsp) {
        boolean needDrop = false;

        if (smartDropEnabled && !com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.CollectionUtils.isEmpty(dropDspList) && !TextUtils.isEmpty(dsp)) {
            for (DropDspInfo dropDsp : dropDspList) {
                if (dropDsp != null && dsp.equals(dropDsp.dsp)) {
                    long spTime = spStore.getLong(loadTimeKey, 0);
                    if (spTime == 0) {
                        // 智能丢弃首次初始化时间
                        Logger2.debug("SmartDrop", "spTime is 0: " + dsp);
                        spStore.putLong(loadTimeKey, System.currentTimeMillis());
                        break;
                    }
                    if (com.xiaomi.miglobaladsdk.internal.util.TimeUtils.isStartOfDayBefore(spTime, System.currentTimeMillis(), loadCountLimit)) {
                        needDrop = false;
                        resetLoadCounts();
                        Logger2.debug("SmartDrop", "reset load count: " + dsp);
                        break;
                    }

                    // This value is the dsp's attempt count, which must be non-zero and reach the
                    // rule's threshold before any drop.
                    int threshold = spStore.getInt(bidCountKey(dsp), 0);
                    if (threshold == 0 || threshold < dropDsp.threshold) {
                        Logger2.debug("SmartDrop", dsp + " threshold: " + threshold);
                        break;
                    }

                    int loadCount = spStore.getInt(noLoadKey(dsp), 0);
                    // Success share is 1 minus failures over attempts. Example: 20 attempts with
                    // 15 failures give 0.25, so a rule ratio of 0.3 drops the dsp while 0.2 does
                    // not.
                    double loadRatio = ((double) (1 - loadCount / (double) threshold));
                    Logger2.debug("SmartDrop", dsp + " ratio: " + loadRatio);
                    if (loadRatio < dropDsp.ratio) {
                        needDrop = true;
                    }
                    break;
                }
            }
        } else {
            Logger2.debug("SmartDrop", "isSmartDrop: " + smartDropEnabled + " DropDspInfoList: "
                    + dropDspList + " dsp: " + dsp);
        }

        return needDrop;
    }

    /**
     * Counts one failed attempt for each unblocked bidType 1 item whose dspName is not in
     * notRecorded and that has no bid entry with a positive price.
     */
    public void recordBid(List<AdItem> adItemBeans, ArrayList<BidDspListBean> bidDspList, ArrayList notRecorded) {
        try {
            if (!smartDropEnabled || com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.CollectionUtils.isEmpty(adItemBeans)) return;

            for (int i = 0; i < adItemBeans.size(); i++) {
                AdItem adBean = adItemBeans.get(i);
                if (!adBean.isBlocked && adBean.bidType == 1
                        && (com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.CollectionUtils.isEmpty(notRecorded) || !notRecorded.contains(adBean.dspName))) {
                    boolean bidSuccess = false;
                    if (bidDspList != null && bidDspList.size() > 0) {
                        for (int j = 0; j < bidDspList.size(); j++) {
                            if (adBean.dspName.equals(bidDspList.get(j).getDsp()) && bidDspList.get(j).getPrice() > 0) {
                                bidSuccess = true;
                                break;
                            }
                        }
                    }
                    if (!bidSuccess) {
                        updateLoadCount(adBean.dspName, false);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("SmartDrop", "recordBid exception", e);
        }
    }

    /**
     * Every call adds one attempt, and a failed load also adds one failure.
     */
    public void updateLoadCount(String dsp, boolean loadSuccess) {
        if (!smartDropEnabled) return;
        Logger2.debug("SmartDrop", "updateLoadCount: " + dsp + " loaded: " + loadSuccess);
        if (!loadSuccess) {
            int loadCount = spStore.getInt(noLoadKey(dsp), 0);
            spStore.putInt(noLoadKey(dsp), loadCount + 1);
        }

        int bidCount = spStore.getInt(bidCountKey(dsp), 0);
        spStore.putInt(bidCountKey(dsp), bidCount + 1);
    }

    /**
     * Both key builders start with dcId and "_", which is the prefix resetLoadCounts removes.
     */
    private String bidCountKey(String dsp) {
        return dcId + "_" + dsp;
    }

    private String noLoadKey(String dsp) {
        return dcId + "_" + dsp + "_no";
    }

    private void resetLoadCounts() {
        if (spStore != null) {
            Map<String, ?> keys = spStore.getAll();
            if (keys != null) {
                for (String key : keys.keySet()) {
                    // This removes every key that starts with dcId and "_", including the time key. The
                    // time key is rewritten right after.
                    if (!TextUtils.isEmpty(key) && key.startsWith(dcId + "_")) {
                        spStore.remove(key);
                    }
                }
            }
            // Starts the new period now, so later time checks in shouldDrop measure from this
            // moment.
            spStore.putLong(loadTimeKey, System.currentTimeMillis());
        }
    }

    public class DropDspInfo {
        public String dsp; //需要进行智能丢弃的dsp
        public int threshold; //智能丢弃限制
        public double ratio; //智能丢弃比率
    }
}
