/*
 * Tracks, per placement, how often each DSP was loaded and how often it failed, and decides
 * whether to drop a DSP whose success ratio within a time window falls below its configured ratio.
 * The enabled flag, window length in days and a JSON list of dsp/threshold/ratio entries are read
 * from ConfigManager once, at construction. Counts and the window start are kept in the
 * "SmartDrop" SharedPreferences file under keys prefixed with the placement id. recordBid and
 * updateLoadCount add to the counts, and isDspDropped starts the window, resets it once it has
 * passed, or compares the ratio.
 */
package com.xiaomi.miglobaladsdk.internal.bidding;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.xiaomi.miglobaladsdk.bid.bean.BidDspListBean;
import com.xiaomi.miglobaladsdk.internal.config.ConfigBean;
import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;

import app.util4.Logger2;

import app.runtime.PreferenceStore;

import app.util7.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartDropController {
    /**
     * Fixed at construction. When false, the recording methods return early, isDspDropped returns
     * false, and initDropInfo loads nothing.
     */
    private volatile boolean enabled;
    private String placementId;
    /**
     * Key "<placementId>_t" holding the window start in milliseconds; it stays null when disabled.
     */
    private String spTimeKey;
    private int dropDays;
    private PreferenceStore prefs;
    private String dropConfigJson;
    /**
     * Stays null when disabled or when the JSON is empty. If parsing fails partway, it keeps the
     * entries read so far.
     */
    private List dropDspList;

    public SmartDropController(Context context, String str) {
        this.placementId = str;
        this.enabled = ConfigManager.getInstance().isSmartDrop(str);
        // enabled must be set first, since initDropInfo reads it to decide whether to load
        // anything.
        initDropInfo(str);
        PreferenceStore preferenceStore = new PreferenceStore();
        preferenceStore.prefs = context.getSharedPreferences("SmartDrop", Context.MODE_PRIVATE);
        this.prefs = preferenceStore;
    }

    /**
     * For each open version-1 config not named in arrayList2, it looks for a bid entry with the
     * same DSP name and a positive price. If there is none, updateLoadCount(false) raises both the
     * fail count and the load count. Configs that did get a positive bid are not counted here.
     */
    public void recordBid(List<ConfigBean> list, ArrayList<BidDspListBean> arrayList, ArrayList<String> arrayList2) {
        try {
            if (!this.enabled) {
                return;
            }
            if (AppUtils.isCollectionEmpty(list)) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                ConfigBean configBean = list.get(i);
                if (!configBean.isClosed) {
                    if (configBean.version == 1) {
                        // A null or empty skip list means no config is skipped.
                        if (AppUtils.isCollectionEmpty(arrayList2) || !arrayList2.contains(configBean.description)) {
                            boolean z = false;
                            if (arrayList != null) {
                                boolean zEquals = false;
                                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                                    // A null description throws here. The catch below logs it, and
                                    // the remaining configs go unrecorded.
                                    zEquals = configBean.description.equals(arrayList.get(i2).getDsp()) && arrayList.get(i2).getPrice() > 0.0d;
                                    if (zEquals) {
                                        break;
                                    }
                                }
                                z = zEquals;
                            }
                            if (!z) {
                                updateLoadCount(configBean.description, false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logError("SmartDrop", "recordBid exception", e);
        }
    }

    /**
     * Removes every key starting with placementId + "_", including the time key, which is
     * built from the same id.
     */
    private void resetLoadCount() {
        PreferenceStore preferenceStore = this.prefs;
        if (preferenceStore != null) {
            Map<String, ?> all = preferenceStore.prefs.getAll();
            if (all != null) {
                for (String str : all.keySet()) {
                    if (!TextUtils.isEmpty(str) && str.startsWith(this.placementId + "_")) {
                        SharedPreferences.Editor editor = this.prefs.prefs.edit();
                        editor.remove(str);
                        editor.apply();
                    }
                }
            }
            // After the old counts are removed, the current time becomes the start of the new
            // window.
            PreferenceStore preferenceStore3 = this.prefs;
            String str2 = this.spTimeKey;
            long jCurrentTimeMillis = System.currentTimeMillis();
            SharedPreferences.Editor editorEdit = preferenceStore3.prefs.edit();
            editorEdit.putLong(str2, jCurrentTimeMillis);
            editorEdit.apply();
        }
    }

    /**
     * Every call raises the load count, and a failed call also raises the fail count. For example,
     * three failures and one success leave load 4 and fail 3, so the fail count never exceeds the
     * load count.
     */
    public void updateLoadCount(String str, boolean z) {
        if (!this.enabled) {
            return;
        }
        Logger2.logDebug("SmartDrop", "updateLoadCount: " + str + " loaded: " + z);
        if (!z) {
            PreferenceStore preferenceStore = this.prefs;
            String strFailCountKey = failCountKey(str);
            int i = preferenceStore.prefs.getInt(strFailCountKey, 0);
            PreferenceStore preferenceStore2 = this.prefs;
            String strFailCountKey2 = failCountKey(str);
            SharedPreferences.Editor editorEdit = preferenceStore2.prefs.edit();
            editorEdit.putInt(strFailCountKey2, i + 1);
            editorEdit.apply();
        }
        PreferenceStore preferenceStore3 = this.prefs;
        String strLoadCountKey = loadCountKey(str);
        int i2 = preferenceStore3.prefs.getInt(strLoadCountKey, 0);
        PreferenceStore preferenceStore4 = this.prefs;
        String strLoadCountKey2 = loadCountKey(str);
        SharedPreferences.Editor editorEdit2 = preferenceStore4.prefs.edit();
        editorEdit2.putInt(strLoadCountKey2, i2 + 1);
        editorEdit2.apply();
    }

    /**
     * Key format "<placementId>_<dsp>" for the load count.
     */
    private String loadCountKey(String str) {
        return this.placementId + "_" + str;
    }

    /**
     * Key format "<placementId>_<dsp>_no" for the fail count.
     */
    private String failCountKey(String str) {
        return this.placementId + "_" + str + "_no";
    }

    /**
     * A missing threshold becomes 0 and a missing dsp becomes the empty string. The ratio text has
     * any "%" removed and is divided by 100, so "20%" and "20" both give 0.2, while "0.2" gives
     * 0.002. A missing ratio stays 0.
     */
    private void initDropInfo(String str) {
        if (this.enabled) {
            this.dropDays = ConfigManager.getInstance().getDataPeriod(str);
            this.dropConfigJson = ConfigManager.getInstance().getDropDspInfo(this.placementId);
            this.spTimeKey = str + "_t";
            try {
                if (!TextUtils.isEmpty(this.dropConfigJson)) {
                    this.dropDspList = new ArrayList();
                    JSONArray jSONArray = new JSONArray(this.dropConfigJson);
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        DropDspInfo dropDspInfo = new DropDspInfo();
                        dropDspInfo.dsp = jSONObject.optString("dsp");
                        dropDspInfo.threshold = jSONObject.optInt("threshold");
                        String strOptString = jSONObject.optString("ratio");
                        if (!TextUtils.isEmpty(strOptString)) {
                            dropDspInfo.ratio = Double.parseDouble(strOptString.replace("%", "")) / 100.0d;
                        }
                        this.dropDspList.add(dropDspInfo);
                    }
                }
            } catch (Exception e) {
                Logger2.logError("SmartDrop", "InitDrop exception", e);
            }
        }
    }

    public boolean isDspDropped(String str) {
        // Returns false when disabled, when there are no drop entries, or when the name is empty.
        if (!this.enabled || AppUtils.isCollectionEmpty(this.dropDspList) || TextUtils.isEmpty(str)) {
            Logger2.logDebug("SmartDrop", "isSmartDrop: " + this.enabled + " DropDspInfoList: " + this.dropDspList + " dsp: " + str);
            return false;
        }
        // only the first entry configured for this dsp is evaluated
        for (DropDspInfo dropDspInfo : (List<DropDspInfo>) this.dropDspList) {
            if (dropDspInfo != null && str.equals(dropDspInfo.dsp)) {
                PreferenceStore preferenceStore = this.prefs;
                long j = preferenceStore.prefs.getLong(this.spTimeKey, 0L);
                // The time key is shared by all DSPs of this placement, so the first check for any
                // of them starts the window and returns false.
                if (j == 0) {
                    Logger2.logDebug("SmartDrop", "spTime is 0: " + str);
                    PreferenceStore preferenceStore2 = this.prefs;
                    String str2 = this.spTimeKey;
                    long jCurrentTimeMillis = System.currentTimeMillis();
                    SharedPreferences.Editor editorEdit = preferenceStore2.prefs.edit();
                    editorEdit.putLong(str2, jCurrentTimeMillis);
                    editorEdit.apply();
                    return false;
                }
                long jCurrentTimeMillis2 = System.currentTimeMillis();
                Calendar calendar = Calendar.getInstance();
                // The window end is the stored time plus dropDays days.
                calendar.setTimeInMillis(j + this.dropDays * DateUtils.DAY_IN_MILLIS);
                // Calendar fields 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
                // This moves the window end back to the start of that local day.
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTimeInMillis(jCurrentTimeMillis2);
                // Example: a window started Monday at 15:00 with dropDays 3 ends at local midnight
                // starting Thursday. From that moment on, all counts are reset, the window
                // restarts, and the DSP is kept.
                if (calendar.compareTo(calendar2) <= 0) {
                    resetLoadCount();
                    Logger2.logDebug("SmartDrop", "reset load count: " + str);
                    return false;
                }
                PreferenceStore preferenceStore3 = this.prefs;
                String strLoadCountKey = loadCountKey(str);
                int i = preferenceStore3.prefs.getInt(strLoadCountKey, 0);
                // Needs at least one load and at least threshold loads. For example, threshold 10,
                // 10 loads and 8 fails give a success ratio of 0.2, which drops the DSP when the
                // configured ratio is 0.3. With threshold 0, any nonzero count qualifies.
                if (i != 0 && i >= dropDspInfo.threshold) {
                    PreferenceStore preferenceStore4 = this.prefs;
                    String strFailCountKey = failCountKey(str);
                    double d2 = preferenceStore4.prefs.getInt(strFailCountKey, 0);
                    double dDoubleValue = 1.0d - (d2 / ((double) i));
                    Logger2.logDebug("SmartDrop", str + " ratio: " + dDoubleValue);
                    if (dDoubleValue < dropDspInfo.ratio) {
                        return true;
                    }
                } else {
                    Logger2.logDebug("SmartDrop", str + " threshold: " + i);
                }
                break;
            }
        }
        return false;
    }

    /**
     * Holds one parsed drop rule. With ratio 0 the rule never drops, since the success ratio is at
     * least 0 while fails do not exceed loads.
     */
    public class DropDspInfo {
        String dsp;
        double ratio;
        int threshold;
    }
}
