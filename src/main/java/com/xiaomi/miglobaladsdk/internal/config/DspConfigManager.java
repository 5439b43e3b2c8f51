/*
 * Holds the SDK's per-placement ad configuration, along with report-key rules, log-event rules,
 * init rules and retry intervals, in a lazily created singleton, and keeps the raw JSON of each
 * section in preferences. loadConfig and refreshConfig start a cloud fetch on a background
 * executor. The response flows through handleConfigResponse into handleAllConfigs, which cuts the
 * same JSON into sections, stores each one, and falls back to the last stored copy when a section
 * is missing. loadConfigFromLocal rebuilds the same state from those stored copies without any
 * network call. Listeners registered before the placement map is ready are queued and released by
 * markReady. init(Context) must run before any load, because it creates the preference helper
 * every read and write uses.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.config.mediationconfig.ConstantManager;
import com.xiaomi.miglobaladsdk.config.mediationconfig.MediationConfigCache;
import com.xiaomi.miglobaladsdk.config.mediationconfig.MediationConfigProxySdk;
import com.xiaomi.miglobaladsdk.internal.config.ConfigResponse.AdPosition;
import com.xiaomi.miglobaladsdk.internal.storage.PreferenceHelper;
import com.xiaomi.miglobaladsdk.loader.InitTask;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.miglobaladsdk.report.builder.ReportBuilder;
import com.xiaomi.utils.Commons;
import com.xiaomi.utils.ThreadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

public class DspConfigManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction has finished.
     */
    private static volatile DspConfigManager instance;
    private Context context;
    private String defaultConfig = null;
    private boolean forceDefaultConfig = false;
    /**
     * Set true only in markReady, after placeConfigs has been replaced, and never set back to
     * false in this class; once true, addConfigCallback answers listeners immediately.
     */
    private volatile boolean ready = false;
    /**
     * Set by both loadConfigFromLocal and loadConfigFromNetwork and cleared only in markReady.
     * While true, loadConfigFromLocal returns early and refreshConfig starts no fetch.
     */
    private volatile boolean loadingFromLocal = false;
    /**
     * Guarded by its own monitor in addConfigCallback and flushPendingCallbacks, so queuing and
     * draining cannot interleave.
     */
    private List<PendingCallback> pendingCallbacks = new ArrayList<>();
    /**
     * Keyed by place id. updateDspConfig replaces the whole map when a parse yields positions, so
     * readers see either the old map or the new one, never a mix.
     */
    private Map<String, ConfigResponse.AdPosition> placeConfigs = new HashMap<>();
    private Map<String, Map<String, AdItem>> adConfigs = new HashMap<>();
    private PreferenceHelper preferenceHelper;
    /**
     * While true, loadConfig does nothing in any process other than the main one; disableFetch
     * lets other processes load too.
     */
    private boolean fetchEnabled = true;
    private DspInitFilter reportRules;
    private InitConfig initConfig;
    /**
     * Starts from the SettingsConfigManager defaults and is replaced by a copy when a fetched
     * settings section yields a list.
     */
    private List<Integer> retryIntervals = SettingsConfigManager.DEFAULT_RETRY_INTERVALS;
    private LogEventsConfig logEventsConfig;

    public interface ConfigListener {
        void onConfigLoaded(String placeId, List<AdItem> adItemList);
    }

    /**
     * Set by loadInitConfigFromNetwork and invoked at most once, then cleared when an accepted
     * response code arrives.
     */
    private volatile InitTask initConfigCallback;

    private DspConfigManager() {
    }

    /**
     * The outer null check avoids locking on every call; the inner one stops two threads that both
     * passed the outer check from creating two instances.
     */
    public static DspConfigManager getInstance() {
        if (instance == null) {
            synchronized (DspConfigManager.class) {
                if (instance == null) {
                    instance = new DspConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Repeat calls replace the context but keep the first helper. Loads before this call either
     * return early because context is null or would fail on the missing helper.
     */
    public void init(Context context) {
        this.context = context;
        if (preferenceHelper == null) {
            preferenceHelper = new PreferenceHelper(PreferenceHelper.getDefaultPreferenceName());
        }
    }

    /**
     * Builds the report parameters from info parsed as JSON. error_msg and error_code are copied
     * only when non-empty, while retry_times and config_update are always added. If info does not
     * parse, the JSONException is caught, the map stays empty, and the event is still reported by
     * name alone.
     */
    private void recordConfigResult(String result, String info, int updateConfig) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(info);
            String errorMsg = jsonObject.optString("error_msg");
            if (!TextUtils.isEmpty(errorMsg)) {
                hashMap.put("error_msg", errorMsg);
            }
            String errorCode = jsonObject.optString("error_code");
            if (!TextUtils.isEmpty(errorCode)) {
                hashMap.put("error_code", errorCode);
            }
            // optString yields an empty string when the key is absent, so retry_times is always
            // present, even if blank.
            hashMap.put("retry_times", String.valueOf(jsonObject.optString("retry_times")));
            hashMap.put("config_update", String.valueOf(updateConfig));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportConfigEvent(result, hashMap);
    }

    /**
     * Three outcomes depend on code. -1 only reports GET_CONFIG and applies nothing. -200 applies
     * the JSON. Any other code reports GET_CONFIG_FAILED and still runs handleAllConfigs, whose
     * empty-section paths then fall back to stored copies.
     */
    private void handleConfigResponse(String json, int code, String info) {
        Logger.debug("ConfigRequest", info);
        if (code == -1) {
            recordConfigResult("GET_CONFIG", info, 0);
        } else {
            boolean isNeedReportGetConfigSuccessEvent = true;
            if (code == -200) {
                // A -200 answer whose info reads "get config from cache" is still applied, but
                // emits no GET_CONFIG_SUCCESS event.
                if ("get config from cache".equals(info)) {
                    isNeedReportGetConfigSuccessEvent = false;
                }

                Logger.debug("ConfigRequest", "DspConfig: to load from network, request all config success: " + json);
            } else {
                isNeedReportGetConfigSuccessEvent = false;
                recordConfigResult("GET_CONFIG_FAILED", info, 0);
                Logger.debug("ConfigRequest", "DspConfig: to load from network, request all config failed: info = " + info);
            }

            // The flag travels down to updateToLocal, which sends the success event tagged with
            // the source it actually used.
            handleAllConfigs(json, isNeedReportGetConfigSuccessEvent, info);
        }
    }

    /**
     * Copies only retry_times, error_msg and error_code into the builder; config_update is
     * attached only for GET_CONFIG_SUCCESS, so a failure report never carries it.
     */
    private void reportConfigEvent(String event, Map<String, String> params) {
        ReportBuilder builder = new ReportBuilder().setEvent(event);
        if (params != null) {
            if (params.containsKey("retry_times")){
                builder.put("retry_times", params.get("retry_times"));
            }

            if (params.containsKey("error_msg")){
                builder.setErrorMsg(params.get("error_msg"));
            }

            if (params.containsKey("error_code")){
                builder.setErrorCode(params.get("error_code"));
            }

            if ("GET_CONFIG_SUCCESS".equals(event)) {
                String configUpdate = params.get("config_update");
                builder.put("config_update", configUpdate);
            }
        }
        AdReportHelper.report(builder.build());
    }

    /**
     * ignoreFetchConfig forces the network fetch even when a forced default config would otherwise
     * block it.
     */
    public void loadConfig(boolean ignoreFetchConfig) {
        if (context == null) {
            return;
        }
        if (!Commons.isMainProcess(context) && fetchEnabled) {
            Logger.recordStatus("ConfigRequest", "this process is not main process");
            return;
        }
        // Local loading happens when the default config is forced, or when a valid network config
        // was stored before (the timestamp is written only then) and nothing is ready yet. On a
        // first launch the time is 0, so only the network path runs.
        boolean shouldLoadFromLocal = forceDefaultConfig || (getConfigLoadedTime() > 0 && !ready);
        if (shouldLoadFromLocal) {
            if (Logger.isDebugEnabled()) {
                Logger.recordStatus("ConfigRequest", "DspConfig: use default config = " + forceDefaultConfig);
            }
            loadConfigFromLocal();
        }
        // The local and network paths are not exclusive; both can be started by the same call.
        boolean shouldFetchConfigRemotely =  ignoreFetchConfig || canUseRemoteConfig();
        if (shouldFetchConfigRemotely) {
            loadConfigFromNetwork(0);
        }
    }

    /**
     * 主动刷新config，传入的值作为初始化重试次数交给配置缓存
     */
    public void refreshConfig(int interval) {
        // && binds tighter than ||, so a staging setup refreshes regardless of expiry or forced
        // defaults, but only while context is set and no load is in flight.
        if (context != null && !loadingFromLocal
                && (canUseRemoteConfig() && isConfigExpired() || ConstantManager.getInstace().issUseStaging())) {
            loadConfigFromNetwork(interval);
        }
    }

    public void clearConfigCache(){
        PreferenceHelper preferenceHelper = new PreferenceHelper("miadsdk_null");
        preferenceHelper.clear();
    }

    private boolean canUseRemoteConfig() {
        if (forceDefaultConfig) {
            Logger.debug("ConfigRequest", "mForceDefaultConfig is true. Just can use defualt-config.txt");
        }
        return !forceDefaultConfig;
    }

    /**
     * The busy flag is set on the calling thread before scheduling, so a concurrent
     * loadConfigFromLocal or refreshConfig backs off until markReady clears it.
     */
    private void loadConfigFromNetwork(final int times) {
        Logger.recordStatus("ConfigRequest", "DspConfig: to load from network");
        loadingFromLocal = true;
        ThreadHelper.CACHED_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The retry count must reach the cache before the request starts, since the
                // request runs right after on this thread.
                MediationConfigCache.getInstance(context).setInitRetryTimes(times);
                // Asks for every type in Const.CONFIG_TYPE_ALL; only the three-argument onConfig
                // carries the result, and the one-argument form is ignored.
                MediationConfigProxySdk.getCloudConfig(context, 504601, Const.CONFIG_TYPE_ALL, "overseaSdkAd", false, new MediationConfigProxySdk.OnConfigListener() {
                    @Override
                    public void onConfig(String json) {
                    }

                    @Override
                    public void onConfig(String json, int code, String info) {
                        DspConfigManager.this.handleConfigResponse(json, code, info);
                    }
                });
            }
        });
    }

    /**
     * 正在加载中，直接返回
     * 从本地读到config, 储存并应用结果
     */
    private void loadConfigFromLocal() {
        // Null arguments below make every step read its stored copy, or the forced default for the
        // placement section.
        Logger.recordStatus("ConfigRequest", "DspConfig: to load from local");
        // Also returns while a network fetch is in flight, because both paths share this flag.
        if (loadingFromLocal) {
            Logger.recordStatus("ConfigRequest", "DspConfig: loading from local");
            return;
        }
        loadingFromLocal = true;
        ThreadHelper.CACHED_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // 本地加载Dsp config
                updateDspConfig(null, false, null);

                applyReportConfigAsync(null);

                setLogEventsConfig(null);

            }
        });
        // Runs on the calling thread, so initConfig is rebuilt before this method returns, while
        // the other sections are applied later on the executor.
        saveInitConfigToLocal(null);
    }

    /**
     * config 已就绪时直接回调，否则先从本地加载并暂存回调
     */
    public void addConfigCallback(String placeId, ConfigListener listener) {
        // Fast path: the placement map is already final, so the listener is answered on the
        // caller's thread.
        if (ready) {
            notifyCallback(placeId, listener);
        } else {
            // Starts a local load, or does nothing if one is already running, so that markReady
            // will eventually drain the queue.
            loadConfigFromLocal();
            Logger.debugParts("ConfigRequest", "add callback ", placeId);
            boolean notifyNow;
            // Re-reading ready under the lock closes the gap with markReady: ready is set before
            // flushPendingCallbacks takes this lock, so a listener is either queued before the
            // flush copies the queue or sees ready as true and is answered here.
            synchronized (pendingCallbacks) {
                notifyNow = ready;
                if (!notifyNow) {
                    pendingCallbacks.add(new PendingCallback(placeId, listener));
                }
            }
            if (notifyNow) {
                notifyCallback(placeId, listener);
            }
        }
    }

    /**
     * Drops every queued entry whose placeId equals the argument; a null or empty id does nothing,
     * and any exception during the walk is logged and swallowed.
     */
    public void removeCallback(String placeId) {
        if (TextUtils.isEmpty(placeId)) {
            return;
        }
        try {
            List<PendingCallback> callbacks = pendingCallbacks;
            if (callbacks != null && !callbacks.isEmpty()) {
                Iterator<PendingCallback> iterator = pendingCallbacks.iterator();
                while (iterator.hasNext()) {
                    PendingCallback callback = iterator.next();
                    if (callback != null && placeId.equals(callback.placeId)) {
                        Logger.debug("ConfigRequest", "find and remove callback" + placeId);
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception("ConfigRequest", "removeCallback error", e);
        }
    }

    /**
     * Returns the position's own list, not a copy, or null when the place is unknown.
     */
    public List<AdItem> getDspList(String placeId) {
        AdPosition adPos = placeConfigs.get(placeId);
        return adPos != null
                ? adPos.items
                : null;
    }

    /**
     * Only replaces items of a place already in the map; unknown places are ignored, and no entry
     * is created.
     */
    public void setPlaceList(String placeId, List<AdItem> items) {
        if (placeId == null || items == null) {
            return;
        }
        AdPosition adPos = placeConfigs.get(placeId);
        if (adPos != null) {
            adPos.items = items;
        }
    }

    public boolean isFetchEnabled() {
        return fetchEnabled;
    }

    public void enableFetch() {
        fetchEnabled = true;
    }

    public void disableFetch() {
        fetchEnabled = false;
    }

    /**
     * Parses through updateToLocal and swaps in the new map only when positions were parsed, so a
     * failed parse keeps the previous placements. markReady runs even then, so queued listeners
     * get whatever the current map holds. If anything throws first, the exception is logged and
     * both flags keep their values.
     */
    private void updateDspConfig(String config, boolean needReportResult, String bidInfo) {
        try {
            ConfigResponse rsp = updateToLocal(config, needReportResult, bidInfo);
            Logger.recordStatus("ConfigRequest", "update config is success: " + (rsp != null));
            if (rsp != null && rsp.getPositions() != null) {
                placeConfigs = rsp.getPositions();
            }
            if (placeConfigs != null && placeConfigs.isEmpty() == false) {
                //对开启了轮播的广告位，交给样式配置处理
                for (Map.Entry<String, ConfigResponse.AdPosition> position : placeConfigs.entrySet()) {
                    ConfigResponse.AdPosition pos = position.getValue();
                    // Only carousel positions hand their place id to StyleConfig for preloading.
                    if (pos.carousel) {
                        StyleConfig.getInstance().preloadStyles(pos.placeId, pos.carousel);
                    }
                }
            }
            markReady();
        } catch (Exception ex) {
            Logger.exception("ConfigRequest", "updateToLocalAsync exception", ex);
        }
    }

    /**
     * Runs on the caller's thread. A null parse result leaves the previous reportRules in place.
     */
    private void applyReportConfigAsync(String config) {
        Logger.recordStatus("ConfigRequest", "async update report config to local: " + config);
        ReportConfigResponse configRsp = saveReportConfig(config);
        boolean success = configRsp != null;
        Logger.recordStatus("ConfigRequest", "update report config is success: " + success);
        if (configRsp != null) {
            reportRules = new DspInitFilter(configRsp.getBlockedKeys(), configRsp.getAllowedKeys());
        }
    }

    /**
     * An empty argument falls back to the stored report copy. Whichever string is used is written
     * back to the same key before parsing, and null is returned when neither source has text.
     */
    private ReportConfigResponse saveReportConfig(String config) {
        Logger.recordStatus("ConfigRequest", "updateReportConfigToLocal");
        if (TextUtils.isEmpty(config)) {
            Logger.recordStatus("ConfigRequest", "use last local report config");
            config = readLocalConfig("miadsdk_report_config_cache");
        }
        if (TextUtils.isEmpty(config)) {
            Logger.error("ConfigRequest", "request server and last report config failed, config is not available");
            return null;
        }
        saveLocalConfig("miadsdk_report_config_cache", config);
        ReportConfigResponse configRsp = ReportConfigResponse.parse(config);
        boolean isSuccess = (configRsp != null);
        Logger.recordStatus("ConfigRequest", "report config response create success: " + isSuccess);
        return configRsp;
    }

    /**
     * The flags change before the flush, so listeners and any addConfigCallback racing with them
     * already see ready as true.
     */
    private void markReady() {
        loadingFromLocal = false;
        ready = true;
        flushPendingCallbacks();
    }

    /**
     * Forcing requires a non-empty config. A config given without forcing is stored, but
     * updateToLocal reads defaultConfig only while forceDefaultConfig is true.
     */
    public void setDefaultConfig(String config, boolean shouldOverride) {
        if (shouldOverride && TextUtils.isEmpty(config)) {
            throw new IllegalArgumentException("force is true, default config cannot be null or empty");
        }
        defaultConfig = config;
        forceDefaultConfig = shouldOverride;
    }

    private void flushPendingCallbacks() {
        // The queue is emptied before the queued listeners run. Null entries are skipped.
        List<PendingCallback> callbacks;
        // Listeners run after the lock is released, so a slow listener never blocks other threads
        // queuing callbacks.
        synchronized (pendingCallbacks) {
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        for (PendingCallback callback : callbacks) {
            if (callback == null || callback.listener == null) {
                continue;
            }
            notifyCallback(callback.placeId, callback.listener);
        }
    }

    /**
     * A null listener is skipped; an unknown place is answered with a null list.
     */
    private void notifyCallback(String placeId, ConfigListener listener) {
        if (listener != null) {
            AdPosition adPos = placeConfigs.get(placeId);
            if (Logger.isDebugEnabled()) {
                Logger.debug("ConfigRequest", "getBeansSync => mConfigMap=" + placeConfigs);
                Logger.debug("ConfigRequest", "getBeansSync => adPos= " + adPos);
            }
            listener.onConfigLoaded(placeId, adPos != null ? adPos.items : null);
        }
    }

    /**
     * Picks the source and records it as updateConfig: 2 for the forced default, 1 for the stored
     * copy when config is empty, 0 for fresh text, which is also saved. For example, an unforced
     * call with null config reads miadsdk_config_cache and reports config_update 1.
     */
    private ConfigResponse updateToLocal(String config, boolean needReportResult, String bidInfo) {
        Logger.recordStatus("ConfigRequest", "updateToLocal");

        //0为网络下发 1为手机本机内存读出 2为默认配置
        int updateConfig = 0;
        if (forceDefaultConfig) {
            Logger.recordStatus("ConfigRequest", "DspConfigResult: use default config");
            config = defaultConfig;
            updateConfig = 2;
        } else if (TextUtils.isEmpty(config)) {
            Logger.recordStatus("ConfigRequest", "DspConfigResult: use last local config");
            config = readLocalConfig("miadsdk_config_cache");
            updateConfig = 1;
        } else {
            Logger.recordStatus("ConfigRequest", "DspConfigResult: save config to sp: ");
            saveLocalConfig("miadsdk_config_cache", config);
        }
        // The success event is sent before the emptiness check, so it goes out even when no config
        // text is available.
        if (needReportResult) {
            recordConfigResult("GET_CONFIG_SUCCESS", bidInfo, updateConfig);
        }

        if (TextUtils.isEmpty(config)) {
            Logger.error("ConfigRequest", "DspConfigResult: request server and default config failed, config is not available");
            return null;
        }
        ConfigResponse configRsp = ConfigResponse.parse(config);
        boolean isSuccess = (configRsp != null);
        Logger.infoParts("ConfigRequest", "DspConfigResult: ", "config response create success: " + isSuccess);
        return configRsp;
    }

    /**
     * Synchronized on the manager so preference writes from executor threads and callers are
     * serialized with reads.
     */
    private synchronized void saveLocalConfig(String key, String value) {
        preferenceHelper.putString(key, value);

    }

    private synchronized String readLocalConfig(String key) {
        // An absent key yields an empty string, which every caller treats as no config.
        return preferenceHelper.getString(key, "");
    }

    private void saveConfigLoadedTime(long value) {
        preferenceHelper.putLong("miadksdk_config_loaded_time", value);
    }

    private long getConfigLoadedTime() {
        // 0 when no valid network placement config has ever been stored.
        return preferenceHelper.getLong("miadksdk_config_loaded_time", 0L);
    }

    /**
     * Takes the smallest non-zero interval in minutes across all config types and caps it at 1440.
     * It is expired if the cache's last clock time is 0, that many minutes have passed, or any
     * type key (package name plus type) is missing. For intervals 30, 0 and 120 the timeout is 30
     * minutes, or 1,800,000 ms.
     */
    private boolean isConfigExpired() {
        boolean hasConfigMissing = false;
        int expireMinutes = Integer.MAX_VALUE;
        MediationConfigCache mCache = MediationConfigCache.getInstance(context);
        String[] configTypes = Const.CONFIG_TYPE_ALL;
        for (String type : configTypes) {
            int minutes = mCache.getConfigInterval(type);
            // Zero intervals are skipped; if every interval is 0, expireMinutes stays at
            // Integer.MAX_VALUE until the cap brings it to 1440.
            if (expireMinutes > minutes && minutes != 0) {
                expireMinutes = minutes;
            }
            String key = context.getPackageName() + type;
            if (!mCache.containsKey(key)) {
                hasConfigMissing = true;
            }
        }
        // The cap keeps the int product below at no more than 86,400,000; without it,
        // Integer.MAX_VALUE * 60 * 1000 would overflow before widening to long.
        expireMinutes = expireMinutes > 1440 ? 1440 : expireMinutes;
        long timeout = expireMinutes * 60 * 1000;
        long expiredTime = mCache.getLastClockTime();
        return expiredTime == 0 || isExpired(expiredTime, timeout) || hasConfigMissing;
    }

    // 广告位是否打开. true - 打开，false - 关闭
    public boolean isAdPositionOpen(String pid) {
        Logger.recordStatus("ConfigRequest", "isAdPositionOpen: " + pid);
        if (placeConfigs != null) {
            AdPosition adPos = placeConfigs.get(pid);
            if (adPos != null) {
                // isClosed is negated, so a known place is open unless the server marked it
                // closed.
                return !adPos.isClosed;
            }
        }
        //默认开关是关闭的，必须服务端要返回
        return false;
    }

    public boolean isImpressionLimited(String pid) {
        boolean impressionRemove = false;
        if (placeConfigs != null) {
            ConfigResponse.AdPosition adPos = placeConfigs.get(pid);
            if (adPos != null) {
                Logger.infoParts("ConfigRequest", "adImpressionRemove->placeId: ",
                        pid, "  " + adPos.removeWhen);
                // Only removeWhen equal to 1 means limited; any other value, or an unknown place,
                // gives false.
                impressionRemove = (adPos.removeWhen == 1);
            }
        }
        return impressionRemove;
    }

    public Map<String, Map<String, AdItem>> getAllConfigs() {
        return adConfigs;
    }

    /**
     * Like the neighbouring per-place getters, reads one field of the current position and returns
     * 0, false or null when the place is unknown.
     */
    public int getSlideInterval(String pid) {
        Logger.infoParts("ConfigRequest", "getSlideInterval->placeId: ", pid);
        int slideInterval = 0;
        if (placeConfigs != null) {
            ConfigResponse.AdPosition adPos = placeConfigs.get(pid);
            if (adPos != null) {
                slideInterval = adPos.slideInterval;
            }
        }
        return slideInterval;
    }

    public boolean isSmartDrop(String pid) {
        Logger.infoParts("ConfigRequest", "isSmartDrop->placeId: ", pid);
        boolean isSmartDrop = false;
        if (placeConfigs != null) {
            ConfigResponse.AdPosition adPos = placeConfigs.get(pid);
            if (adPos != null) {
                isSmartDrop = adPos.smartDrop;
            }
        }
        return isSmartDrop;
    }

    public int getImpSize(String pid) {
        Logger.infoParts("ConfigRequest", "getImpSize->placeId: ", pid);
        int impSize = 0;
        if (placeConfigs != null) {
            ConfigResponse.AdPosition adPos = placeConfigs.get(pid);
            if (adPos != null) {
                impSize = adPos.impSize;
            }
        }
        return impSize;
    }

    public int getDataPeriod(String pid) {
        Logger.infoParts("ConfigRequest", "getDataPeriod->placeId: ", pid);
        int dataPeriod = 0;
        if (placeConfigs != null) {
            ConfigResponse.AdPosition adPos = placeConfigs.get(pid);
            if (adPos != null) {
                dataPeriod = adPos.dataPeriod;
            }
        }
        return dataPeriod;
    }

    /**
     * Returns 1 as soon as any item has bidFlag 1, otherwise 0, including for unknown places or
     * empty lists.
     */
    public int hasBidFlag(String pid) {
        Logger.infoParts("ConfigRequest", "hasBid->placeId: ", pid);
        if (placeConfigs == null) {
            return 0;
        }
        //查询位置的AdPosition配置
        AdPosition adPos = placeConfigs.get(pid);
        if (adPos == null) {
            return 0;
        }
        List<AdItem> beans = adPos.getItems();
        int hasBid = 0;
        if (beans != null && beans.isEmpty() == false) {
            for (int pos = 0, total = beans.size(); pos < total; pos++) {
                // total is read once, so the size is re-checked each step in case the list shrinks
                // while it is walked.
                if (pos >= beans.size()) {
                    break;
                }
                if (1 == beans.get(pos).bidFlag) {
                    hasBid = 1;
                    break;
                }
            }
        }
        return hasBid;
    }

    public boolean isCarousel(String pid) {
        Logger.infoParts("ConfigRequest", "isCarousel->placeId: ", pid);
        boolean isCarousel = false;
        if (placeConfigs != null) {
            ConfigResponse.AdPosition adPos = placeConfigs.get(pid);
            if (adPos != null) {
                Logger.infoParts("ConfigRequest", "isCarousel->placeId: ", pid, "  " + adPos.carousel);
                isCarousel = adPos.carousel;
            }
        }
        return isCarousel;
    }

    public int getPreloadCount(String pid) {
        int preloadCount = 0;
        if (placeConfigs != null) {
            ConfigResponse.AdPosition adPos = placeConfigs.get(pid);
            if (adPos != null) {
                preloadCount = adPos.preloadCount;
            }
        }
        return preloadCount;
    }

    public int getReqSize(String pid) {
        Logger.infoParts("ConfigRequest", "getReqSize->placeId: ", pid);
        int reqSize = 0;
        if (placeConfigs != null) {
            AdPosition adPos = placeConfigs.get(pid);
            if (adPos != null) {
                reqSize = adPos.reqSize;
            }
        }
        return reqSize;
    }

    public String getDcid(String pid) {
        String dcid = null;
        Logger.infoParts("ConfigRequest", "getDcid->placeId: ", pid);
        if (placeConfigs != null) {
            ConfigResponse.AdPosition adPos = placeConfigs.get(pid);
            if (adPos != null) {
                dcid = adPos.dcid;
            }
        }
        return dcid;
    }

    public String getBucketId(String pid) {
        String bucketId = null;
        Logger.infoParts("ConfigRequest", "getBucketId->placeId: ", pid);
        if (placeConfigs != null) {
            ConfigResponse.AdPosition adPos = placeConfigs.get(pid);
            if (adPos != null) {
                bucketId = adPos.configBucketId;
            }
        }
        return bucketId;
    }

    public String getDropDspInfo(String pid) {
        String dropDspInfo = null;
        Logger.infoParts("ConfigRequest", "getDropDspInfo->placeId: ", pid);
        if (placeConfigs != null) {
            ConfigResponse.AdPosition adPos = placeConfigs.get(pid);
            if (adPos != null) {
                dropDspInfo = adPos.dropDspInfo;
            }
        }
        return dropDspInfo;
    }

    public String getExtraInfo(String pid) {
        Logger.recordStatus("ConfigRequest", "getExtraInfo: " + pid);
        String extraInfo = null;
        if (placeConfigs != null) {
            ConfigResponse.AdPosition adPos = placeConfigs.get(pid);
            if (adPos != null) {
                extraInfo = adPos.extra;
            }
        }
        return extraInfo;
    }

    public int getMinRetryTimes(String placeId) {
        int minRetry = 0;
        if (placeConfigs != null) {
            AdPosition adPos = placeConfigs.get(placeId);
            if (adPos != null) {
                minRetry = adPos.minRetryTimes;
            }
        }
        return minRetry;
    }

    public int getPreloadDelay(String pid) {
        int preloadDelay = 0;
        if (placeConfigs != null) {
            AdPosition adPos = placeConfigs.get(pid);
            if (adPos != null) {
                preloadDelay = adPos.preloadDelay;
            }
        }
        return preloadDelay;
    }

    /**
     * 如果配置信息不存在，那么默认停止竞价
     */
    public boolean isStopBid(String placeId) {
        Logger.recordStatus("ConfigRequest", "isStopBid->placeId: " + placeId);
        // Starts true so an unknown place stops bidding, matching the comment above.
        boolean stopBidding = true;
        if (placeConfigs != null) {
            AdPosition adPos = placeConfigs.get(placeId);
            if (adPos != null) {
                stopBidding = adPos.stopBidding;
            }
        }
        return stopBidding;
    }

    /**
     * Uses the absolute gap, so a clock moved back further than the timeout also counts as
     * expired; a pull at 10:00 checked at 09:00 with a 30-minute timeout is expired.
     */
    private boolean isExpired(long pulledTime, long expiredTime) {
        return Math.abs(System.currentTimeMillis() - pulledTime) > expiredTime;
    }

    /**
     * Pairs a place id with the listener waiting for it while the placement map is not ready.
     */
    public static class PendingCallback {
        public String placeId;
        public ConfigListener listener;

        public PendingCallback(String placeId, ConfigListener listener) {
            this.placeId = placeId;
            this.listener = listener;
        }
    }

    /**
     * False for an empty id or before any report rules have been parsed.
     */
    public static boolean isReportEnabled(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        DspInitFilter rules = getInstance().reportRules;
        return rules != null && rules.isAllowed(pid);
    }

    /**
     * Same preconditions as isReportEnabled, checked against the blocked keys instead.
     */
    public static boolean isReportBlocked(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        DspInitFilter rules = getInstance().reportRules;
        return rules != null && rules.isBlocked(pid);
    }

    /**
     * A null list keeps the current intervals; a non-null one is copied and pushed to
     * ConstantManager.
     */
    private void applyRetryIntervals(String config) {
        SettingsConfigManager rsp = new SettingsConfigManager(config);
        List<Integer> intervals = rsp.getRetryIntervals();
        if (intervals != null) {
            this.retryIntervals = new ArrayList<>(intervals);
            ConstantManager.getInstace().setRetryIntervalTime(retryIntervals);
        }
    }

    public boolean isLogEventsEnabled() {
        LogEventsConfig config = this.logEventsConfig;
        // False until a log-events section has been parsed.
        return config != null && config.isEnabled();
    }

    public static boolean isLogEventAllowed(String placeOrEvent) {
        if (TextUtils.isEmpty(placeOrEvent)) {
            return false;
        }
        LogEventsConfig config = getInstance().logEventsConfig;
        return config != null && config.isAllowed(placeOrEvent);
    }

    public static boolean isInitConfigAllowed(String config) {
        // A forced default config allows every value, even an empty one, before any other check.
        if (getInstance().forceDefaultConfig) {
            return true;
        }
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        InitConfig init = getInstance().initConfig;
        return init != null && init.isAllowed(config);
    }

    public static boolean hasInitConfig() {
        return getInstance().initConfig != null;
    }

    /**
     * Unlike hasInitConfig, also requires the parsed rules to report themselves enabled.
     */
    public static boolean isInitConfigReady() {
        InitConfig init = getInstance().initConfig;
        return init != null && init.isEnabled();
    }

    /**
     * A null parse result keeps the previous logEventsConfig.
     */
    private void setLogEventsConfig(String config) {
        LogEventsConfigResponse rsp = updateLogEventsConfigToLocal(config);
        if (rsp != null) {
            this.logEventsConfig = new LogEventsConfig(rsp.isEnabled(), rsp.getAllowedEvents());
        }
    }

    /**
     * Same fallback as saveReportConfig: empty input uses the stored copy, the used string is
     * written back, and null is returned when neither source has text.
     */
    private LogEventsConfigResponse updateLogEventsConfigToLocal(String config) {
        Logger.recordStatus("ConfigRequest", "updateLogEventsConfigToLocal");
        if (TextUtils.isEmpty(config)) {
            Logger.recordStatus("ConfigRequest", "use last local logEvents config");
            config = readLocalConfig("miadsdk_log_events_config_cache");
        }
        if (TextUtils.isEmpty(config)) {
            Logger.error("ConfigRequest", "request server and last logEvents config failed, config is not available");
            return null;
        }
        saveLocalConfig("miadsdk_log_events_config_cache", config);
        LogEventsConfigResponse configRsp = LogEventsConfigResponse.parse(config);
        boolean isSuccess = (configRsp != null);
        Logger.recordStatus("ConfigRequest", "logEvents config response create success: " + isSuccess);
        return configRsp;
    }

    private void applyInitConfig(String config) {
        Logger.debugParts("ConfigRequest", "async update init config to local: ", config);
        saveInitConfigToLocal(config);
    }

    /**
     * Unlike the report and log-event paths, only fresh non-empty text is saved; a stored copy is
     * read but never rewritten. A parse failure leaves initConfig unchanged.
     */
    private void saveInitConfigToLocal(String config) {
        Logger.recordStatus("ConfigRequest", "updateInitConfigToLocal");
        if (TextUtils.isEmpty(config)) {
            Logger.recordStatus("ConfigRequest", "use last local init config");
            config = readLocalConfig("miadsdk_init_config_cache");
        } else {
            saveLocalConfig("miadsdk_init_config_cache", config);
        }
        if (TextUtils.isEmpty(config)) {
            Logger.error("ConfigRequest", "request server and last init config failed, config is not available");
            return;
        }
        DspInitConfig rsp = DspInitConfig.parseDspInitConfig(config);
        if (rsp != null) {
            this.initConfig = new InitConfig(rsp.getDspInitList(), rsp.getMiInitType());
            Logger.debug("ConfigRequest", "update init config is success: " + true);
        } else {
            Logger.debug("ConfigRequest", "update init config is success: " + false);
        }
    }

    /**
     * Issues the request from the caller's thread. Only codes -200 and -100 apply the result and
     * fire the callback, once. Other codes leave initConfig unchanged and the callback pending,
     * and a second call replaces a pending callback. Needs init(Context) first.
     */
    public void loadInitConfigFromNetwork(InitTask callback) {
        Logger.recordStatus("ConfigRequest", "loadInitConfigFromNetwork");
        initConfigCallback = callback;
        MediationConfigProxySdk.getCloudConfig(context, 504601, Const.CONFIG_TYPE_INIT, "overseaSdkAd", false, new MediationConfigProxySdk.OnConfigListener() {
            @Override
            public void onConfig(String json, int code, String info) {
                if (code == -200 || code == -100) {
                    loadInitConfig(json);
                    Logger.recordStatus("ConfigRequest", "loadInitConfigFromNetwork end");
                    if (initConfigCallback != null) {
                        initConfigCallback.onInitConfigLoaded();
                        initConfigCallback = null;
                    }
                }
            }

            @Override
            public void onConfig(String json) {
            }
        });
    }

    /**
     * Every loader reads its own section from the same JSON. Init rules come first, so they are in
     * place when the placement update releases listeners; report rules, log-event rules and retry
     * intervals are applied after those listeners run.
     */
    private void handleAllConfigs(String config, boolean needReportResult, String bidInfo) {
        loadInitConfig(config);
        loadDspConfigFromNetwork(config, needReportResult, bidInfo);
        loadReportConfigFromNetwork(config);
        loadLogEventsFromNetwork(config);
        applyRetryIntervals(config);
    }

    /**
     * An empty or position-less placement section falls back to the stored copy through a null
     * argument; only a valid one stamps the load time, which lets later loadConfig calls start
     * with a local load.
     */
    private void loadDspConfigFromNetwork(String config, boolean needReportResult, String bidInfo) {
        String dspConfig = ConfigResponse.getConfigString(config);
        if (TextUtils.isEmpty(dspConfig)) {
            Logger.error("ConfigRequest", "to load from network, getDspConfig failed: empty");
            // api return config is empty
            updateDspConfig(null, needReportResult, bidInfo);
            return;
        }
        if (!ConfigResponse.hasPosList(dspConfig)) {
            Logger.error("ConfigRequest", "to load from network, getDspConfig failed: invalid");
            // api return config is invalid
            updateDspConfig(null, needReportResult, bidInfo);
            return;
        }
        saveConfigLoadedTime(System.currentTimeMillis()); // api return config is valid
        updateDspConfig(dspConfig, needReportResult, bidInfo);
    }

    private void loadReportConfigFromNetwork(String config) {
        // Missing report text is passed on as null, so the stored report copy is reapplied.
        String reportConfig = ReportConfigResponse.fetchReportConfig(config);
        if (TextUtils.isEmpty(reportConfig)) {
            Logger.error("ConfigRequest", "to load from network, getReportConfig failed: empty");
            applyReportConfigAsync(null);
        } else {
            applyReportConfigAsync(reportConfig);
        }
    }

    private void loadInitConfig(String config) {
        // An empty init section is passed on as null, so the stored init copy is reparsed.
        String initConfig = DspInitConfig.findCt7App(config);
        if (TextUtils.isEmpty(initConfig)) {
            Logger.error("ConfigRequest", "to load from network, getInitConfig failed: empty");
            // api return config is empty
            applyInitConfig(null);
        } else {
            applyInitConfig(initConfig);
        }
    }

    private void loadLogEventsFromNetwork(String config) {
        // An empty log-events section is passed on as null, so the stored copy is reparsed.
        String logEventConfig = LogEventsConfigResponse.fetchLogEventsConfig(config);
        if (TextUtils.isEmpty(logEventConfig)) {
            Logger.error("ConfigRequest", "to load from network, getLogEventsConfig failed: empty");
            // api return config is empty
            setLogEventsConfig(null);
        } else {
            setLogEventsConfig(logEventConfig);
        }
    }
}
