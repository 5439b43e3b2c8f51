/*
 * SharedPreferences-backed store for mediation config: config JSON and intervals per key, per-type
 * request and empty-return counters, track info, retry settings and the time of the last update.
 * One instance per process is created from the first non-null Context. getTrackInfo combines the
 * stored track string, an update flag and both counter families into one comma-separated string.
 * Config JSON and config intervals are both stored under the bare key passed in.
 */
package com.xiaomi.miglobaladsdk.config.mediationconfig;

import app.dispatch2.StringBuilderUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.xiaomi.utils.Commons;

import app.util4.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediationConfigCache {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MediationConfigCache instance;
    private Context context;
    private SharedPreferences preferences;

    /**
     * A null context gives null, not an instance; once created, later contexts are ignored and the
     * first one is kept.
     */
    public static MediationConfigCache getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            synchronized (MediationConfigCache.class) {
                if (instance == null) {
                    instance = new MediationConfigCache(context);
                }
            }
        }
        return instance;
    }

    private MediationConfigCache(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("msa_mediation_config", Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the file, including counters, retry settings and track info.
     */
    public void clear() {
        Editor edit = this.preferences.edit();
        edit.clear();
        edit.apply();
    }

    public boolean containsKey(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return preferences.contains( type );
    }

    public void deleteCatchFile() {
        try {
            Context context = this.context;
            if (context != null) {
                // The file name is decoded through Commons.decodeString and resolved under the
                // app's files directory; a missing file is skipped and any exception is only
                // logged.
                String catchFilePath = context.getFilesDir() + "/" + Commons.decodeString("8AtfmuHr9L3Tqf0xu5uMW20LrElQ4nRCZnwuEoaCFpE=");
                File file = new File(catchFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            Logger2.error( "MediationConfigCache","deleteCatchFile exception", e);
        }
    }

    /**
     * 获取缓存内容
     */
    public String getCache(String type) {
        // An empty key gives null while a missing key gives "", so callers must handle both.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        return preferences.getString(type, "");
    }

    /***
     * @param type 请求标识
     * @return 配置间隔
     */
    public int getConfigInterval(String type) {
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        return preferences.getInt(type, 0);
    }

    /**
     * 获取初始化失败重试次数
     */
    public int getInitRetryTimes() {
        return this.preferences.getInt("init_retry_times", 0);
    }

    /**
     * 获取SDK配置最后更新时间（毫秒）
     */
    public long getLastClockTime() {
        return this.preferences.getLong("last_clock_time", 0);
    }


    /*默认最大重试次数*/
    private int defaultMaxRetryCount = 5;

    /**
     * 获取最大重试次数
     *
     * @return max retry count
     */
    public int getMaxRetryCount() {
        // Falls back to 5 until a non-negative count has been saved through setMaxRetryCount.
        return preferences.getInt("max_retry_count", defaultMaxRetryCount);
    }

    /**
     * 获取重试的间隔时间列表
     */
    public List<Integer> getRetryIntervalTime() {
        // Reads the stored size, then the entries indexed 0 to size-1; an index with no entry
        // reads as 0, and a missing size yields an empty list.
        List<Integer> list = new ArrayList<>();
        int retry_interval_size = this.preferences.getInt("retry_interval_size", 0);
        for (int index = 0; index < retry_interval_size; index++) {
            int retryTime = this.preferences.getInt("retry_interval_value" + index, 0);
            list.add(retryTime);
        }
        return list;
    }

    /**
     * 获取追踪信息
     */
    public String getTrackInfo(String type) {
        try {
            String retString = preferences.getString("tk", "");
            if (TextUtils.isEmpty(retString)) {
                // With no stored track info the type is followed by four empty comma-separated
                // placeholders, e.g. "x, , , ,".
                retString = type + ", , , ,";
            }
            Map<String, ?> keyMap = preferences.getAll();
            StringBuffer sbCountRequest = new StringBuffer();
            StringBuffer sbCountReturnEmpty = new StringBuffer();
            if (keyMap != null) {
                // Walks every key in the file in the map's iteration order; only keys with a
                // counter prefix contribute.
                for (String key : ((Map<String, Object>) keyMap).keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (key.startsWith("ct_request")) {
                        //广告请求次数
                        int countRequest = preferences.getInt(key, 0);
                        // The prefix is stripped, so key "ct_requestfoo" holding 3 contributes
                        // "foo:3;".
                        sbCountRequest.append(key.substring("ct_request".length()));
                        sbCountRequest.append(":");
                        sbCountRequest.append(countRequest);
                        sbCountRequest.append(";");

                    } else if (key.startsWith("ct_return_empty")) {
                        //配置返回为空次数
                        int countReturnEmpty = preferences.getInt(key, 0);
                        sbCountReturnEmpty.append(key.substring("ct_return_empty".length()));
                        sbCountReturnEmpty.append(":");
                        sbCountReturnEmpty.append(countReturnEmpty);
                        sbCountReturnEmpty.append(";");
                    }
                }
            }
            StringBuffer sb = new StringBuffer();
            sb.append(retString);
            String countRequest = "";
            String countReturnEmpty = "";
            if (!TextUtils.isEmpty(sbCountRequest.toString())) {
                //去掉末尾的';'
                countRequest = sbCountRequest.substring(0, sbCountRequest.length() - 1);
            }
            if (!TextUtils.isEmpty(sbCountReturnEmpty.toString())) {
                countReturnEmpty = sbCountReturnEmpty.substring(0, sbCountReturnEmpty.length() - 1);
            }
            // Appends 1 when no update time is recorded and 0 otherwise, then both counter lists;
            // e.g. "x, , , ," with one request counter gives "x, , , ,1,foo:3,".
            sb.append(getLastClockTime() == 0 ? 1 : 0).append(",").append(countRequest).append(",").append(countReturnEmpty);
            return sb.toString();
        } catch (Exception e) {
            // Any failure while building the string yields "".
            Logger2.error("MediationConfigManager", "getTracknifo", e);
        }
        return "";
    }

    /**
     * 清空记录
     */
    public void reset(String type) {
        if (TextUtils.isEmpty( type )) {
            return;
        }
        Editor sp = this.preferences.edit();
        // Counters are set to zero rather than removed, so the keys still appear in track info
        // with a count of 0.
        sp.putInt("ct_return_empty" + type, 0);
        sp.putInt("ct_request" + type, 0);
        sp.apply();
    }

    /**
     * 清除最后更新时间
     */
    public void resetLastClockTime() {
        // Zeroing the time makes getTrackInfo report 1 for the update flag; ct_cache_empty is
        // zeroed together with it.
        Editor edit = this.preferences.edit();
        edit.putLong("last_clock_time", 0);
        edit.putInt("ct_cache_empty", 0);
        edit.apply();
    }

    /**
     * 保存配置
     *
     * @param type 请求标识
     */
    public void save(String type, String configJson) {
        // Overwrites any earlier value under the same key; an empty key is ignored.
        if (TextUtils.isEmpty( type ))  return;
        Editor sp = this.preferences.edit();
        sp.putString( type,configJson );
        sp.apply();
    }

    public void saveConfigInterval(String type, int interval) {
        if ( TextUtils.isEmpty( type )) {
            return;
        }
        Editor sp = this.preferences.edit();
        // Uses the bare key, the same key space that save writes config strings into.
        sp.putInt(type, interval);
        sp.apply();
    }

    /**
     * 保存请求次数
     */
    public void saveCountRequest(String type) {
        if (TextUtils.isEmpty(type)) return;
        String ct_request = "ct_request";
        // Key is "ct_request" followed by the type, the prefix getTrackInfo looks for; the first
        // call for a type stores 1.
        String contactString = StringBuilderUtil.concatTwoStrings( ct_request,type );
        int oldCount = this.preferences.getInt( contactString, 0);
        Editor sp = this.preferences.edit();
        sp.putInt(contactString, oldCount + 1);
        sp.apply();
    }

    /**
     * 保存配置最后更新时间（毫秒）
     */
    public void saveLastClockTime() {
        Editor edit = this.preferences.edit();
        // Wall-clock milliseconds; saving it also resets ct_cache_empty to 0.
        edit.putLong("last_clock_time", System.currentTimeMillis());
        edit.putInt("ct_cache_empty", 0);
        edit.apply();
    }

    /**
     * 保存重试时间列表
     *
     * @param retryIntervalTime 间隔时间
     */
    public void saveRetryIntervalTime(List<Integer> retryIntervalTime) {
        // A null or empty list is ignored, so the stored list cannot be emptied through this
        // method.
        if (retryIntervalTime == null || retryIntervalTime.size() <= 0) {
            return;
        }
        int listSize = retryIntervalTime.size();
        Editor edit = this.preferences.edit();
        // When the new list is shorter than the old one, the old higher-index entries stay in the
        // file but are no longer read, because the reader stops at the stored size.
        edit.putInt("retry_interval_size", listSize);
        for (int index = 0; index < listSize; index++) {
            edit.remove("retry_interval_value" + index);
            // SharedPreferences applies removals before puts when an editor is committed, so the
            // new value is what gets stored.
            edit.putInt("retry_interval_value" + index, retryIntervalTime.get(index));
        }
        edit.apply();
    }

    /**
     * 保存返回结果为空
     */
    public void saveReturnEmpty(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String ct_return_empty = "ct_return_empty";
        // Key is "ct_return_empty" followed by the type, e.g. type "b" seen twice reads back as
        // "b:2" in track info.
        String contactString = StringBuilderUtil.concatTwoStrings( ct_return_empty, type );
        int count = this.preferences.getInt( contactString, 0 );
        Editor sp = this.preferences.edit();
        sp.putInt( contactString, count + 1 );
        sp.apply();
    }

    /**
     * 保存追踪信息
     */
    public void saveTrackInfo(String trackInfo) {
        // Empty input is ignored, so the previous track info stays.
        if (TextUtils.isEmpty(trackInfo)) {
            return;
        }
        Editor sp = this.preferences.edit();
        sp.putString("tk", trackInfo);
        sp.apply();
    }

    /**
     * 保存初始化重试次数
     */
    public void setInitRetryTimes(int times) {
        Editor edit = this.preferences.edit();
        edit.putInt("init_retry_times", times);
        edit.apply();
    }

    /**
     * 保存最大重试次数
     */
    public void setMaxRetryCount(int retryCount) {
        // Negative values are ignored, leaving the previous count or the default 5 in effect.
        if (retryCount >= 0) {
            Editor edit = this.preferences.edit();
            edit.putInt("max_retry_count", retryCount);
            edit.apply();
        }
    }
}
