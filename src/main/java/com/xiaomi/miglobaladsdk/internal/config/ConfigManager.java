/*
 * Holds the ad SDK's process-wide configuration and answers per-place questions about it.
 * loadConfig and refreshIfNeeded request every config type through MediationConfigProxySdk on
 * ThreadHelper's cached executor, and handleConfigResult hands the response to applyAllConfigs.
 * That method cuts out the init, DSP position, report, log-events and retry-interval sections,
 * saves the first four to the preference cache, and parses each into the fields that the getters
 * and static checks read. An empty section falls back to its last cached text, and a forced
 * default config replaces the DSP section. Callers asking for a place's beans before the DSP
 * config is applied are queued and answered once updateToLocalAsync marks the config loaded.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.ads.Strings;
import app.runtime.GlobalHolder2;

import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.config.mediationconfig.ConstantManager;
import com.xiaomi.miglobaladsdk.config.mediationconfig.MediationConfigCache;
import com.xiaomi.miglobaladsdk.config.mediationconfig.MediationConfigProxySdk;
import com.xiaomi.miglobaladsdk.internal.Memsmmmmmem.Meeeddmedsm;
import com.xiaomi.miglobaladsdk.internal.adapter.AdapterConfigurationManager;
import com.xiaomi.miglobaladsdk.internal.dsp.DspInitializer;
import com.xiaomi.miglobaladsdk.internal.storage.PreferenceHelper;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.utils.Commons;
import com.xiaomi.utils.ThreadHelper;

import app.util4.Logger2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigManager {
    /**
     * Created lazily by getInstance; volatile so the double-checked lock there publishes a fully
     * built object.
     */
    private static volatile ConfigManager instance;
    /**
     * Created at class load and shared by every caller; updateInitConfigToLocal calls runPending
     * on it after each successful parse of an init config.
     */
    private static final Meeeddmedsm taskExecutor = new Meeeddmedsm();
    /**
     * Holds the config-loaded time and the ad inspector flag; null until init runs.
     */
    private PreferenceHelper prefs;
    /**
     * Holds the raw text of the init, DSP, report and log-events sections under their
     * miadsdk_*_cache keys, read and written only through readCachedValue and putCache.
     */
    private PreferenceHelper cachePrefs;
    private Context appContext;
    /**
     * Set together with forceDefault by setDefaultConfig; while forceDefault is true,
     * updateToLocal always parses this text instead of any response or cache.
     */
    private String defaultConfig;
    private boolean forceDefault;
    /**
     * Null until an init config parses; hasInitConfig, isLiteConfig and isInInitConfig read it.
     */
    private ConfigFilter initConfig;
    private DualListFilter reportConfig;
    private StringFilter logEventsConfig;
    /**
     * Set true by markInitConfigLoaded after a DSP apply, even one whose parse failed; addCallback
     * reads it to choose between answering at once and queuing.
     */
    private volatile boolean configLoaded;
    /**
     * Set by loadFromLocal and loadFromNetwork and cleared only in markInitConfigLoaded; while
     * set, loadFromLocal does nothing and refreshIfNeeded starts no request.
     */
    private volatile boolean loading;
    /**
     * Queue of CallbackHolder objects; the list itself is the lock for every access to it.
     */
    private List pendingCallbacks;
    /**
     * Place id to AdPosConfig.AdPosition; starts empty and is replaced whole only when a parsed
     * DSP config has positions, so a failed parse keeps the previous map.
     */
    private Map placeConfigs;
    private Map configMap;
    private Map bucketConfigs;
    /**
     * True from construction; while true, loadConfig refuses to run outside the main process.
     */
    private boolean active;
    private volatile boolean onlyMainProcess;
    /**
     * Kept until loadInitConfigFromNetwork sees a -200 or -100 result, then called once and
     * cleared.
     */
    private volatile AdapterConfigurationManager.InitCallback initCallback;
    /**
     * Starts as SettingsConfigManager.DEFAULT_RETRY_INTERVALS and is replaced by a copy of any
     * list the settings section yields.
     */
    private List retryIntervals;
    /**
     * A ConcurrentHashMap, so setPlaceValue with a null place id throws NullPointerException;
     * getPlaceValue guards empty ids itself.
     */
    private final Map placeValues;

    /**
     * Synchronized with putCache on this instance; a missing key gives "", which every caller
     * treats as no cached copy.
     */
    private synchronized String readCachedValue(String key) {
        return cachePrefs.getString(key, "");
    }

    /**
     * An empty name answers false without touching the singleton; otherwise the first list of the
     * filter built from the report config is checked, and the answer is false until a report
     * config has parsed.
     */
    public static boolean isInFirstReportList(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        } else {
            ConfigManager manager = getInstance();
            return manager.reportConfig != null && manager.reportConfig.isInFirstList(pkgName);
        }
    }

    /**
     * The whole response comes in and DspInitConfig.findAppName cuts out the init section; an
     * empty section passes null on, which makes updateInitConfigToLocal parse the cached init
     * config instead.
     */
    private void applyInitConfig(String input) {
        String config = DspInitConfig.findAppName(input);
        if (TextUtils.isEmpty(config)) {
            Logger2.e("ConfigRequest", "to load from network, getInitConfig failed: empty");
            asyncUpdateInitConfig((String) null);
            return;
        }
        asyncUpdateInitConfig(config);
    }

    // Initializes the DSP SDK when any configured DSP asks for init type 1 or 2
    private void checkStagingConfig() {
        // Place id to bean list, with places lacking infos left out.
        Map config = this.getPlaceInfoMap();
        Context context = GlobalHolder2.getContext();
        if (config != null) {
            boolean found = false;
            String appId = null;
            for (List infoList : (Collection<List>) config.values()) {
                if (infoList == null) {
                    continue;
                }
                for (ConfigBean info : (List<ConfigBean>) infoList) {
                    if (info == null || !info.enabled) {
                        continue;
                    }
                    int initType = info.initType;
                    if (initType != 1 && initType != 2) {
                        continue;
                    }
                    appId = info.appId;
                    found = true;
                    // This break leaves only the inner loop, so later lists can overwrite appId;
                    // the id passed on comes from the last list, in map order, holding an enabled
                    // bean with initType 1 or 2.
                    break;
                }
            }
            if (found) {
                // Staging mode is chosen purely by whether this file exists on the device.
                boolean isStaging = Strings.fileExists("/data/system/mad_staging");
                // A null appId from the matching bean falls back to the built-in id inside
                // getDefaultConfigText.
                DspInitializer.getInstance().init(context, this.getDefaultConfigText(appId), isStaging, config, null);
            }
        }
    }

    /**
     * Same guard as the report checks, matched against the StringFilter built from the log-events
     * config; false until one parses.
     */
    public static boolean isInLogEventsFilter(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        ConfigManager manager = getInstance();
        return manager.logEventsConfig != null && manager.logEventsConfig.contains(pkgName);
    }

    /**
     * Checks the second list of the same report filter that isInFirstReportList uses.
     */
    public static boolean isInSecondReportList(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        ConfigManager manager = getInstance();
        return manager.reportConfig != null && manager.reportConfig.isInSecondList(pkgName);
    }

    /**
     * Empty and unknown ids give -1; setPlaceValue stores every negative as -1, so for example
     * setPlaceValue("p", -5) later reads back as -1.
     */
    public int getPlaceValue(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return -1;
        }
        Integer val = (Integer) this.placeValues.get(pkgName);
        return val != null ? val : -1;
    }

    /**
     * Null, with a log line, for an unknown place or a null placeConfigs.
     */
    public String getBucketId(String pkgName) {
        AdPosConfig.AdPosition position;
        if (this.placeConfigs != null) {
            position = (AdPosConfig.AdPosition) this.placeConfigs.get(pkgName);
            if (position != null) {
                Logger2.i("ConfigRequest", "placeId: " + pkgName + ", bucket id: " + position.configBucketId);
                return position.configBucketId;
            }
        }

        Logger2.i("ConfigRequest", "placeId: " + pkgName + ", bucket id is null");
        return null;
    }

    /**
     * Returns the position's own list rather than a copy, so changes the caller makes show up in
     * later lookups and in notifyCallback.
     */
    public List getPlaceInfos(String placeId) {
        AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
        return position != null ? position.infos : null;
    }

    /**
     * Null for an unknown place.
     */
    public String getExtraInfo(String placeId) {
        Logger2.i("ConfigRequest", "getExtraInfo: " + placeId);
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                return position.extra;
            }
        }

        return null;
    }

    /**
     * An unknown place gives 0, as it does for getPriority, getDataPeriod, getImpSize, getReqSize,
     * getSlideInterval, getDspLimit and getCacheSize.
     */
    public int getPlaceOption(String placeId) {
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                return position.option;
            }
        }

        return 0;
    }

    public int getPriority(String placeId) {
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                return position.priority;
            }
        }

        return 0;
    }

    /**
     * Null for an unknown place.
     */
    public String getDropDspInfo(String placeId) {
        Logger2.trace("ConfigRequest", "getDropDspInfo->placeId: ", placeId);
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                return position.dropDspInfo;
            }
        }

        return null;
    }

    public int getDataPeriod(String placeId) {
        Logger2.trace("ConfigRequest", "getDataPeriod->placeId: ", placeId);
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                return position.dataPeriod;
            }
        }

        return 0;
    }

    public int getImpSize(String placeId) {
        Logger2.trace("ConfigRequest", "getImpSize->placeId: ", placeId);
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                return position.impSize;
            }
        }

        return 0;
    }

    /**
     * Null, with a log line, for an unknown place.
     */
    public String getDcid(String placeId) {
        AdPosConfig.AdPosition position;
        if (this.placeConfigs != null) {
            position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                Logger2.i("ConfigRequest", "placeId: " + placeId + ", dcid: " + position.dcid);
                return position.dcid;
            }
        }

        Logger2.i("ConfigRequest", "placeId: " + placeId + ", dcid is null");
        return null;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Builds a new HashMap on each call, so callers may change its keys freely, but its values are
     * the positions' own info lists; an empty map comes back when no position has infos.
     */
    public Map getPlaceInfoMap() {
        if (this.placeConfigs == null) {
            return null;
        } else {
            Map result = new HashMap();
            Iterator iterator = this.placeConfigs.keySet().iterator();

            // The nested do-whiles skip null positions and positions with null infos, and the
            // method returns when the iterator runs out.
            while (true) {
                String key;
                AdPosConfig.AdPosition adPos;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return result;
                        }

                        key = (String) iterator.next();
                        adPos = (AdPosConfig.AdPosition) this.placeConfigs.get(key);
                    } while (adPos == null);
                } while (adPos.infos == null);

                result.put(key, adPos.infos);
            }
        }
    }

    /**
     * NOT_CAROUSEL for an unknown place or one whose carouselInfoSet is false, whatever carousel
     * holds; otherwise carousel picks ENABLED or DISABLED.
     */
    public CarouselState getCarouselState(String placeId) {
        Logger2.trace("ConfigRequest", "isCarousel->placeId: ", placeId);
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                if (position.carouselInfoSet) {
                    Logger2.trace("ConfigRequest", "isCarousel->placeId: ", placeId, "  " + position.carousel);
                    if (position.carousel) {
                        return CarouselState.ENABLED;
                    } else {
                        return CarouselState.DISABLED;
                    }
                }
            }
        }
        return CarouselState.NOT_CAROUSEL;
    }

    /** Tasks that wait for the init config (AdapterConfigurationManager.initialize). */
    public static Meeeddmedsm getTaskExecutor() {
        return taskExecutor;
    }

    /**
     * Becomes true at the first successful init parse; nothing here sets initConfig back to null.
     */
    public static boolean hasInitConfig() {
        return getInstance().initConfig != null;
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }

        return instance;
    }

    /**
     * 0 when never saved; saveConfigLoadedTime writes it only after a DSP section with a position
     * list arrives.
     */
    private long getConfigLoadedTime() {
        return prefs.getLong("miadksdk_config_loaded_time", 0L);
    }

    /**
     * The map made in the constructor; nothing in this class adds entries to it.
     */
    public Map getConfigMap() {
        return configMap;
    }

    /**
     * False before init has created prefs.
     */
    public boolean isAdInspectorEnabled() {
        PreferenceHelper p = this.prefs;
        if (p == null) {
            return false;
        }

        return p.getBoolean("miadsdk_init_ad_inspector", false);
    }

    /**
     * Needs both a parsed log-events config and that config's enabled flag.
     */
    public boolean hasLogEventsConfig() {
        return this.logEventsConfig != null && this.logEventsConfig.isEnabled();
    }

    /**
     * Setting it does not drain pendingCallbacks; only markInitConfigLoaded does that.
     */
    public void setConfigLoaded(boolean configLoaded) {
        this.configLoaded = configLoaded;
    }

    /**
     * configLoaded is written before the queue is drained, so an addCallback that rechecks the
     * flag under the queue lock either sees true and answers itself, or has queued its holder
     * before the drain copies the list.
     */
    private void markInitConfigLoaded() {
        this.loading = false;
        this.configLoaded = true;
        this.notifyPendingCallbacks();
    }

    /**
     * Runs on the calling thread: the pool thread from loadFromLocal, or whichever thread runs
     * applyAllConfigs through updateDspConfig.
     */
    private void updateToLocalAsync(String response, boolean fromNetwork, String msg) {
        AdPosConfig result;
        try {
            result = this.updateToLocal(response, fromNetwork, msg);
            Logger2.i("ConfigRequest", "update config is success: " + (result != null));
            // When parsing fails or yields no positions, the previous placeConfigs stays in use.
            if (result != null && result.getAdPositions() != null) {
                this.placeConfigs = result.getAdPositions();
            }

            if (this.placeConfigs != null && !this.placeConfigs.isEmpty()) {
                Iterator iterator = this.placeConfigs.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) entry.getValue();
                    // StyleConfig.getAttributes is called once for each position whose carousel
                    // flag is set.
                    if (position.carousel) {
                        StyleConfig.getInstance().getAttributes(position.placeId, position.carousel);
                    }
                }
            }

            // Callbacks are released and loading cleared even when result is null, so waiting
            // callers get whatever placeConfigs holds; checkStagingConfig then runs on the current
            // map.
            this.markInitConfigLoaded();
            this.checkStagingConfig();
        } catch (Exception e) {
            Logger2.error("ConfigRequest", "updateToLocalAsync exception", e);
        }

    }

    /**
     * Every queued listener is answered once; the queue is emptied before the calls. Listeners with
     * a null listener field are dropped without a call.
     */
    private void notifyPendingCallbacks() {
        // The copy is taken under the lock and the listeners are called outside it, so listener
        // code does not run while holding the pendingCallbacks lock.
        List holders;
        synchronized (this.pendingCallbacks) {
            holders = new ArrayList(this.pendingCallbacks);
            this.pendingCallbacks.clear();
        }
        Iterator iterator = holders.iterator();

        while (iterator.hasNext()) {
            CallbackHolder holder = (CallbackHolder) iterator.next();
            if (holder != null && holder.listener != null) {
                this.notifyCallback(holder.placeId, holder.listener);
            }
        }
    }

    /**
     * True when any config type is missing from the cache or the shortest nonzero interval has
     * passed; for intervals 30, 0 and 120 minutes the shortest is 30, giving 1,800,000 ms.
     */
    private boolean needsRefresh() {
        MediationConfigCache cache = MediationConfigCache.getInstance(this.appContext);
        String[] types = Const.CONFIG_TYPE_ALL;
        int minInterval = Integer.MAX_VALUE;
        boolean missingConfig = false;

        for (int i = 0; i < types.length; ++i) {
            int interval = cache.getConfigInterval(types[i]);
            // Zero intervals are ignored; if every type gives 0, minInterval stays
            // Integer.MAX_VALUE and the one-day cap turns it into 86,400,000 ms.
            if (minInterval > interval && interval != 0) {
                minInterval = interval;
            }

            // The cache key is the package name followed directly by the type string.
            if (!cache.containsKey(this.appContext.getPackageName() + types[i])) {
                missingConfig = true;
            }
        }

        // interval is in minutes, capped at one day
        int intervalMs = (minInterval > 1440 ? 1440 : minInterval) * 60000;
        long lastClockTime = cache.getLastClockTime();
        // A last clock time of 0 means no fetch was recorded, which forces a refresh.
        boolean needsRefresh = lastClockTime == 0L || this.isExpired(lastClockTime, (long) intervalMs);
        return needsRefresh || missingConfig;
    }

    public void activate() {
        this.active = true;
    }

    /**
     * False exactly when a default config is forced.
     */
    public boolean isNetworkAllowed() {
        return !this.forceDefault;
    }

    /**
     * Only removeWhen == 1 counts; any other value and any unknown place give false.
     */
    public boolean isAdImpressionRemoved(String placeId) {
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                Logger2.trace("ConfigRequest", "adImpressionRemove->placeId: ", placeId, "  " + position.removeWhen);
                if (position.removeWhen == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Picks the source in order: the forced default (type 2), else the cached copy when the
     * response is empty (type 1), else the response itself (type 0).
     */
    private AdPosConfig updateToLocal(String response, boolean fromNetwork, String msg) {
        Logger2.i("ConfigRequest", "updateToLocal");
        byte configType = 0;
        String config;
        if (this.forceDefault) {
            Logger2.i("ConfigRequest", "DspConfigResult: use default config");
            config = this.defaultConfig;
            configType = 2;
        } else if (TextUtils.isEmpty(response)) {
            Logger2.i("ConfigRequest", "DspConfigResult: use last local config");
            config = this.readCachedValue("miadsdk_config_cache");
            configType = 1;
        } else {
            Logger2.i("ConfigRequest", "DspConfigResult: save config to sp: ");
            // The response is cached before it is parsed, so the cache holds it even when
            // AdPosConfig.parse returns null.
            this.putCache("miadsdk_config_cache", response);
            config = response;
        }

        // The source type is reported only for results that came from the network.
        if (fromNetwork) {
            AdReportHelper.reportEventGetConfig("GET_CONFIG_SUCCESS", msg, configType);
        }

        // Null when neither the chosen source nor its fallback has any text.
        if (TextUtils.isEmpty(config)) {
            Logger2.e("ConfigRequest", "DspConfigResult: request server and default config failed, config is not available");
            return null;
        } else {
            AdPosConfig adPosConfig = AdPosConfig.parse(config);
            Logger2.trace("ConfigRequest", "DspConfigResult: ", "config response create success: " + (adPosConfig != null));
            return adPosConfig;
        }
    }

    /**
     * Runs on one thread in this order, so init-config pending tasks run before the DSP apply
     * releases queued callbacks; each section falls back to its own cache independently.
     */
    private void applyAllConfigs(String response, boolean fromNetwork, String msg) {
        this.applyInitConfig(response);
        this.updateDspConfig(response, fromNetwork, msg);
        this.updateReportConfig(response);
        this.updateLogEventsConfig(response);
        this.updateRetryIntervals(response);
    }

    /**
     * False until an init config has parsed.
     */
    public static boolean isLiteConfig() {
        ConfigManager manager = getInstance();
        return manager.initConfig != null && manager.initConfig.isLite();
    }

    /**
     * Returns at once while loading is set; otherwise sets it and starts the cached reads.
     */
    private void loadFromLocal() {
        Logger2.i("ConfigRequest", "DspConfig: to load from local");
        if (this.loading) {
            Logger2.i("ConfigRequest", "DspConfig: loading from local");
        } else {
            this.loading = true;
            // DSP, report and log-events configs are read from the cache on the background pool.
            // The init config below is read on the calling thread.
            ThreadHelper.CACHED_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    ConfigManager.this.updateToLocalAsync((String) null, false, (String) null);
                    ConfigManager.this.applyReportConfig((String) null);
                    ConfigManager.this.applyLogEventsConfig((String) null);
                }
            });
            // The cached init config is parsed on the caller's thread, so init-dependent checks
            // can be ready before the pool finishes the DSP part.
            this.updateInitConfigToLocal((String) null);
        }
    }

    public void deactivate() {
        this.active = false;
    }

    /**
     * Beans are null for an unknown place; the listener is called on the thread that reaches here.
     */
    private void notifyCallback(String placeId, ConfigLoadedListener callback) {
        if (callback != null) {
            AdPosConfig.AdPosition adPos = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (Logger2.isLoggable()) {
                Logger2.debug("ConfigRequest", "getBeansSync => mConfigMap=" + this.placeConfigs);
                Logger2.debug("ConfigRequest", "getBeansSync => adPos= " + adPos);
            }

            List beans = adPos != null ? adPos.infos : null;
            callback.onConfigLoaded(placeId, beans);
        }
    }

    /**
     * Answers at once once the config is loaded; otherwise starts a local load and queues the
     * listener.
     */
    public void addCallback(String placeId, ConfigLoadedListener callback) {
        if (this.configLoaded) {
            this.notifyCallback(placeId, callback);
        } else {
            // Starts the cached DSP read, or does nothing if a load is already running, so the
            // queue will be drained when it ends.
            this.loadFromLocal();
            Logger2.d("ConfigRequest", "add callback ", placeId);
            synchronized (this.pendingCallbacks) {
                // Rechecked under the lock, because markInitConfigLoaded may have set the flag and
                // drained the queue since the first check.
                if (!this.configLoaded) {
                    this.pendingCallbacks.add(new CallbackHolder(placeId, callback));
                    return;
                }
            }
            // Reached only when the flag turned true between the two checks, so the listener is
            // answered directly instead of being queued after the drain.
            this.notifyCallback(placeId, callback);
        }
    }

    /**
     * An empty section or one without a position list falls back to the cache; only a section with
     * positions is parsed as new.
     */
    private void updateDspConfig(String response, boolean fromNetwork, String msg) {
        String config = AdPosConfig.findAppName(response);
        if (TextUtils.isEmpty(config)) {
            Logger2.e("ConfigRequest", "to load from network, getDspConfig failed: empty");
            this.updateToLocalAsync((String) null, fromNetwork, msg);
        } else if (AdPosConfig.hasPosList(config)) {
            // The load time is saved before parsing, and only for a section that has a position
            // list.
            this.saveConfigLoadedTime(System.currentTimeMillis());
            this.updateToLocalAsync(config, fromNetwork, msg);
        } else {
            Logger2.e("ConfigRequest", "to load from network, getDspConfig failed: invalid");
            this.updateToLocalAsync((String) null, fromNetwork, msg);
        }

    }

    /**
     * Decides from errorCode whether the response is applied and whether it counts as a network
     * result.
     */
    private void handleConfigResult(String response, int errorCode, String msg, ConfigResultCallback callback) {
        Logger2.debug("ConfigRequest", msg);
        boolean fromNetwork = false;
        // -1 is reported and ends here: no section is applied, loading is not cleared and the
        // callback is not called.
        if (errorCode == -1) {
            AdReportHelper.reportEventGetConfig("GET_CONFIG", msg, 0);
            return;
        } else if (errorCode == -200) {
            // -200 is success; the message "get config from cache" marks a cached answer, which is
            // not counted as a network result.
            if (!"get config from cache".equals(msg)) {
                fromNetwork = true;
            }

            Logger2.debug("ConfigRequest", "DspConfig: to load from network, request all config success: " + response);
        } else {
            // Any other code is reported as a failure but still applied below, where an empty
            // response makes each section fall back to its cache.
            AdReportHelper.reportEventGetConfig("GET_CONFIG_FAILED", msg, 0);
            Logger2.debug("ConfigRequest", "DspConfig: to load from network, request all config failed: info = " + msg);
        }

        // This check runs on the map in use before the new config is applied; updateToLocalAsync
        // checks again on the new map.
        this.checkStagingConfig();
        this.applyAllConfigs(response, fromNetwork, msg);
        // onSuccess is called for every code except -1, failure codes included.
        if (callback != null) {
            callback.onSuccess(this.getPlaceInfoMap());
        }

    }

    /**
     * A forced default accepts every name, even an empty one; otherwise the name must match a
     * prefix in the parsed init config.
     */
    public static boolean isInInitConfig(String name) {
        if (getInstance().forceDefault) {
            return true;
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        ConfigManager manager = getInstance();
        return manager.initConfig != null && manager.initConfig.hasPrefix(name);
    }

    public void enableOnlyMainProcess() {
        this.onlyMainProcess = true;
    }

    /**
     * Clears onlyMainProcess.
     */
    public void resetDefaultFlag() {
        this.onlyMainProcess = false;
    }

    public boolean isOnlyMainProcessEnabled() {
        return this.onlyMainProcess;
    }

    /**
     * Does nothing before init has created prefs.
     */
    public void setAdInspectorEnabled(boolean enabled) {
        PreferenceHelper p = this.prefs;
        if (p != null) {
            p.putBoolean("miadsdk_init_ad_inspector", enabled);
        }

    }

    /**
     * Both helpers use the default preference name, so they share one store; later calls keep the
     * existing helpers but replace appContext.
     */
    public void init(Context context) {
        this.appContext = context;
        if (this.cachePrefs == null) {
            this.cachePrefs = new PreferenceHelper(PreferenceHelper.getDefaultPreferenceName());
        }

        if (this.prefs == null) {
            this.prefs = new PreferenceHelper(PreferenceHelper.getDefaultPreferenceName());
        }

    }

    /**
     * retryTimes is stored in MediationConfigCache before the request; the request covers every
     * config type, and the three-argument result is handed to handleConfigResult on the listener's
     * thread.
     */
    private void loadFromNetwork(final int retryTimes, final boolean fromNetwork, final ConfigResultCallback callback) {
        Logger2.i("ConfigRequest", "DspConfig: to load from network");
        this.loading = true;
        ThreadHelper.CACHED_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MediationConfigCache.getInstance(ConfigManager.this.appContext).setInitRetryTimes(retryTimes);
                // The one-argument onConfig is left empty; only the three-argument form carries
                // the code and message the handler needs.
                MediationConfigProxySdk.getCloudConfig(ConfigManager.this.appContext, 5130001, Const.CONFIG_TYPE_ALL, "overseaSdkAd", fromNetwork, new MediationConfigProxySdk.OnConfigListener() {

                    @Override
                    public void onConfig(String res) {
                    }

                    @Override
                    public void onConfig(String res, int code, String msg) {
                        handleConfigResult(res, code, msg, callback);
                    }
                });
            }
        });
    }

    /**
     * Requests only the init type, directly on the calling thread, and keeps the callback in a
     * field until a usable result comes.
     */
    public void loadInitConfigFromNetwork(final AdapterConfigurationManager.InitCallback callback) {
        Logger2.i("ConfigRequest", "loadInitConfigFromNetwork");
        initCallback = callback;
        MediationConfigProxySdk.getCloudConfig(this.appContext, 5130001, Const.CONFIG_TYPE_INIT, "overseaSdkAd", false, new MediationConfigProxySdk.OnConfigListener() {

            @Override
            public void onConfig(String res) {
            }

            @Override
            public void onConfig(String res, int errorCode, String msg) {
                // Any other code applies nothing and leaves initCallback in place.
                if (errorCode == -200 || errorCode == -100) {
                    applyInitConfig(res);
                    Logger2.i("ConfigRequest", "loadInitConfigFromNetwork end");
                    // Called once and then cleared; a second call to this method before a result
                    // replaces the stored callback.
                    if (initCallback != null) {
                        initCallback.onDone();
                        initCallback = null;
                    }
                }

            }
        });
    }

    private void saveConfigLoadedTime(long time) {
        prefs.putLong("miadksdk_config_loaded_time", time);
    }

    public void loadConfig(boolean fromNetwork) {
        this.loadConfig(fromNetwork, (ConfigResultCallback) null);
    }

    /**
     * Fails at once without a context, or outside the main process while active; otherwise loads
     * from cache when needed and then either answers from memory or requests from the network.
     */
    public void loadConfig(boolean fromNetwork, ConfigResultCallback callback) {
        if (this.appContext == null) {
            if (callback != null) {
                callback.onFailure("context is null");
            }
        } else if (!Commons.isMainProcess(this.appContext) && this.active) {
            Logger2.i("ConfigRequest", "this process is not main process");
            if (callback != null) {
                callback.onFailure("this process is not main process");
            }
        } else {
            // A cached load runs first when a default is forced, or when a DSP config was saved
            // earlier but nothing is loaded yet, as on a later app start where the saved time is
            // above 0 and configLoaded is false.
            if (this.forceDefault || this.getConfigLoadedTime() > 0L && !this.configLoaded) {
                if (Logger2.isLoggable()) {
                    Logger2.i("ConfigRequest", "DspConfig: use default config = " + this.forceDefault);
                }

                this.loadFromLocal();
            }

            // With a forced default and no network request asked for, the callback is answered
            // from memory; the local DSP load runs on the pool, so this map can be read before
            // that load ends.
            if (!fromNetwork && !this.isNetworkAllowed()) {
                if (callback != null) {
                    Map placeInfoMap = this.getPlaceInfoMap();
                    if (placeInfoMap != null) {
                        callback.onSuccess(placeInfoMap);
                    } else {
                        callback.onFailure("config is null");
                    }
                }
            } else {
                // Taken whenever fromNetwork is true or no default is forced.
                this.loadFromNetwork(0, fromNetwork, callback);
            }
        }
    }

    public void refreshIfNeeded(int retryTimes) {
        // Needs a context and no load running, plus either network use allowed with a due refresh,
        // or staging turned on in ConstantManager.
        if (this.appContext != null && !this.loading && (this.isNetworkAllowed() && this.needsRefresh() || ConstantManager.getInstace().issUseStaging())) {
            this.loadFromNetwork(retryTimes, false, (ConfigResultCallback) null);
        }
    }

    private synchronized void putCache(String key, String value) {
        this.cachePrefs.putString(key, value);
    }

    /**
     * Forcing a default needs non-empty text; without forcing, a null or empty config is accepted.
     */
    public void setDefaultConfig(String config, boolean useDefault) {
        if (useDefault && TextUtils.isEmpty(config)) {
            throw new IllegalArgumentException("force is true, default config cannot be null or empty");
        } else {
            if (useDefault) {
                Logger2.debug("ConfigRequest", "Force default config is true. Just can use defualt-config.txt");
            }

            this.defaultConfig = config;
            this.forceDefault = useDefault;
        }
    }

    /**
     * Only replaces the list of an existing position; an unknown place id is ignored and no
     * position is created.
     */
    public void setPlaceInfos(String placeId, List infos) {
        if (placeId != null && infos != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                position.infos = infos;
            }
        }

    }

    /**
     * Every negative value is stored as -1, the same answer getPlaceValue gives for a missing id.
     */
    public void setPlaceValue(String placeId, int value) {
        if (value < 0) {
            this.placeValues.put(placeId, -1);
        } else {
            this.placeValues.put(placeId, value);
        }

    }

    /**
     * Works on a new PreferenceHelper for the store named miadsdk_null; the prefs and cachePrefs
     * fields are left as they are.
     */
    public void clearAllCache() {
        (new PreferenceHelper("miadsdk_null")).clear();
    }

    /**
     * The absolute difference means a stored time ahead of the clock also expires, for example one
     * 40 minutes ahead against a 1,800,000 ms threshold.
     */
    private boolean isExpired(long time, long threshold) {
        return Math.abs(System.currentTimeMillis() - time) > threshold;
    }

    /**
     * Private so that getInstance is the only way to get an instance; active starts true and every
     * map starts empty.
     */
    private ConfigManager() {
        this.defaultConfig = null;
        this.forceDefault = false;
        this.configLoaded = false;
        this.loading = false;
        this.pendingCallbacks = new ArrayList();
        this.placeConfigs = new HashMap();
        this.configMap = new HashMap();
        this.bucketConfigs = new HashMap();
        this.active = true;
        this.retryIntervals = SettingsConfigManager.DEFAULT_RETRY_INTERVALS;
        this.placeValues = new ConcurrentHashMap();
    }

    /**
     * Returns the given id when it is non-empty; otherwise decodes the built-in bytes with Base64
     * flag 2 (NO_WRAP) and reads them as US-ASCII.
     */
    private String getDefaultConfigText(String config) {
        if (!TextUtils.isEmpty(config)) {
            return config;
        } else {
            // default app id, Base64 encoded
            byte[] temp = new byte[]{77, 68, 65, 119, 77, 68, 65, 119, 77, 68, 65, 116, 77, 68, 65, 119, 77, 67, 48, 119, 77, 68, 65, 119, 76, 84, 65, 119, 77, 68, 65, 116, 77, 68, 65, 119, 77, 68, 65, 119, 77, 68, 65, 119, 77, 68, 65, 119};
            return new String(Base64.decode(temp, 2), StandardCharsets.US_ASCII);
        }
    }

    /**
     * An empty report section passes null on, which makes updateReportConfigToLocal parse the
     * cached report config.
     */
    private void updateReportConfig(String response) {
        String config = SelectConfig.findAppName(response);
        if (TextUtils.isEmpty(config)) {
            Logger2.e("ConfigRequest", "to load from network, getReportConfig failed: empty");
            this.applyReportConfig((String) null);
            return;
        }
        this.applyReportConfig(config);
    }

    /**
     * A non-empty response is cached before it is parsed; an empty one reads the cache, and the
     * init filter is replaced only when parsing succeeds.
     */
    private void updateInitConfigToLocal(String response) {
        Logger2.i("ConfigRequest", "updateInitConfigToLocal");
        String config;
        if (TextUtils.isEmpty(response)) {
            Logger2.i("ConfigRequest", "use last local init config");
            config = this.readCachedValue("miadsdk_init_config_cache");
        } else {
            this.putCache("miadsdk_init_config_cache", response);
            config = response;
        }

        if (TextUtils.isEmpty(config)) {
            Logger2.e("ConfigRequest", "request server and last init config failed, config is not available");
        } else {
            DspInitConfig initConfigResponse = DspInitConfig.parse(config);
            if (initConfigResponse != null) {
                this.initConfig = new ConfigFilter(initConfigResponse.getDspInit(), initConfigResponse.getMiInitType());
                // Every successful init parse runs the executor's pending tasks again.
                taskExecutor.runPending();
                Logger2.debug("ConfigRequest", "update init config is success: true");
            } else {
                Logger2.debug("ConfigRequest", "update init config is success: false");
            }
        }

    }

    /**
     * The settings section is not cached; a null list keeps the previous intervals, and a copy is
     * also pushed to ConstantManager.
     */
    private void updateRetryIntervals(String response) {
        SettingsConfigManager retryConfig = new SettingsConfigManager(response);
        List configRetryIntervals = retryConfig.getRetryIntervals();
        if (configRetryIntervals != null) {
            this.retryIntervals = new ArrayList(configRetryIntervals);
            ConstantManager.getInstace().setRetryIntervalTime(this.retryIntervals);
        }

    }

    /**
     * Runs synchronously on the caller's thread; it only logs and delegates.
     */
    private void asyncUpdateInitConfig(String config) {
        Logger2.d("ConfigRequest", "async update init config to local: ", config);
        this.updateInitConfigToLocal(config);
    }

    /**
     * The chosen text is written back to the cache before parsing, even when it came from the
     * cache; null comes back when there is no text or the parse fails.
     */
    private LogEventsConfigResponse updateLogEventsConfigToLocal(String response) {
        Logger2.i("ConfigRequest", "updateLogEventsConfigToLocal");
        String config;
        if (TextUtils.isEmpty(response)) {
            Logger2.i("ConfigRequest", "use last local logEvents config");
            config = this.readCachedValue("miadsdk_log_events_config_cache");
        } else {
            config = response;
        }

        if (TextUtils.isEmpty(config)) {
            Logger2.e("ConfigRequest", "request server and last logEvents config failed, config is not available");
            return null;
        } else {
            this.putCache("miadsdk_log_events_config_cache", config);
            LogEventsConfigResponse configResponse = LogEventsConfigResponse.fromConfigJson(config);
            if (configResponse != null) {
                Logger2.i("ConfigRequest", "logEvents config response create success: true");
                return configResponse;
            } else {
                Logger2.i("ConfigRequest", "logEvents config response create success: false");
                return configResponse;
            }
        }
    }

    /**
     * Same pattern as the log-events version: the chosen text is cached before parsing, and null
     * comes back for no text or a failed parse.
     */
    private SelectConfig updateReportConfigToLocal(String response) {
        Logger2.i("ConfigRequest", "updateReportConfigToLocal");
        String config;
        if (TextUtils.isEmpty(response)) {
            Logger2.i("ConfigRequest", "use last local report config");
            config = this.readCachedValue("miadsdk_report_config_cache");
        } else {
            config = response;
        }

        if (TextUtils.isEmpty(config)) {
            Logger2.e("ConfigRequest", "request server and last report config failed, config is not available");
            return null;
        } else {
            this.putCache("miadsdk_report_config_cache", config);
            SelectConfig selectConfig = SelectConfig.parse(config);
            if (selectConfig != null) {
                Logger2.i("ConfigRequest", "report config response create success: true");
                return selectConfig;
            } else {
                Logger2.i("ConfigRequest", "report config response create success: false");
                return selectConfig;
            }
        }
    }

    /**
     * The report filter is replaced only when a config parses; otherwise the previous filter stays
     * in use.
     */
    private void applyReportConfig(String config) {
        Logger2.i("ConfigRequest", "async update report config to local: " + config);
        SelectConfig selectConfig = this.updateReportConfigToLocal(config);
        Logger2.i("ConfigRequest", "update report config is success: " + (selectConfig != null));
        if (selectConfig != null) {
            this.reportConfig = new DualListFilter(selectConfig.getLogKeys(), selectConfig.getDspNames());
        }

    }

    /**
     * The log-events filter is replaced only when a config parses; otherwise the previous one
     * stays in use.
     */
    private void applyLogEventsConfig(String input) {
        LogEventsConfigResponse logEventsConfig = this.updateLogEventsConfigToLocal(input);
        if (logEventsConfig != null) {
            this.logEventsConfig = new StringFilter(logEventsConfig.getLogEvents(), logEventsConfig.isDislikeMA());
        }

    }

    /**
     * An empty log-events section passes null on, which makes the cached log-events config be
     * parsed.
     */
    private void updateLogEventsConfig(String response) {
        String config = LogEventsConfigResponse.extractLogEventsConfig(response);
        if (TextUtils.isEmpty(config)) {
            Logger2.e("ConfigRequest", "to load from network, getLogEventsConfig failed: empty");
            this.applyLogEventsConfig((String) null);
            return;
        }
        this.applyLogEventsConfig(config);
    }

    /**
     * Reads carousel directly and ignores carouselInfoSet, unlike getCarouselState; false for an
     * unknown place.
     */
    public boolean isCarousel(String placeId) {
        Logger2.trace("ConfigRequest", "isCarousel->placeId: ", placeId);
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                Logger2.trace("ConfigRequest", "isCarousel->placeId: ", placeId, "  " + position.carousel);
                return position.carousel;
            }
        }

        return false;
    }

    public int getReqSize(String placeId) {
        Logger2.trace("ConfigRequest", "getReqSize->placeId: ", placeId);
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                return position.reqSize;
            }
        }

        return 0;
    }

    /**
     * Removes every queued holder for the id and leaves holders for other ids; the unlocked
     * emptiness check is only a quick exit before taking the lock.
     */
    public void removeCallback(String placeId) {
        if (!TextUtils.isEmpty(placeId)) {
            try {
                if (this.pendingCallbacks == null || this.pendingCallbacks.isEmpty()) {
                    return;
                }

                synchronized (this.pendingCallbacks) {
                    Iterator iterator = this.pendingCallbacks.iterator();

                    while (iterator.hasNext()) {
                        CallbackHolder holder = (CallbackHolder) iterator.next();
                        if (holder != null && placeId.equals(holder.placeId)) {
                            Logger2.debug("ConfigRequest", "find and remove callback" + placeId);
                            iterator.remove();
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.error("ConfigRequest", "removeCallback error", e);
            }
        }

    }

    public int getSlideInterval(String placeId) {
        Logger2.trace("ConfigRequest", "getSlideInterval->placeId: ", placeId);
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                return position.slideInterval;
            }
        }

        return 0;
    }

    /**
     * The position's carouselStyleId; 0 for an unknown place.
     */
    public int getCarouselType(String placeId) {
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                return position.carouselStyleId;
            }
        }

        return 0;
    }

    /**
     * The carousel's shown index, order and retry count of a position, which the click and view
     * reports send: the position config holds none of them, so every place answers "none"
     * (index and retries 0, order -1, the reports' "not set").
     */
    public int getCarouselIndex(String placeId) {
        return 0;
    }

    public int getCarouselOrder(String placeId) {
        return -1;
    }

    public int getRetryTimes(String placeId) {
        return 0;
    }

    /**
     * An unknown place counts as closed.
     */
    public boolean isAdPositionOpen(String placeId) {
        Logger2.i("ConfigRequest", "isAdPositionOpen: " + placeId);
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                return !position.isClosed;
            }
        }

        return false;
    }

    /**
     * Returns 1 as soon as any bean of the place has bid 1, else 0; an unknown place or empty list
     * gives 0.
     */
    public int hasBid(String placeId) {
        Logger2.trace("ConfigRequest", "hasBid->placeId: ", placeId);
        if (this.placeConfigs == null) {
            return 0;
        } else {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position == null) {
                return 0;
            } else {
                List infoList = position.getInfos();
                if (infoList != null && !infoList.isEmpty()) {
                    int size = infoList.size();
                    for (int i = 0; i < size; ++i) {
                        if (i >= infoList.size()) {
                            return 0;
                        }
                        if (1 == ((ConfigBean) infoList.get(i)).bid) {
                            return 1;
                        }
                    }
                }
                return 0;
            }
        }
    }

    /**
     * An unknown place answers true, so bidding is treated as stopped.
     */
    public boolean isStopBid(String placeId) {
        Logger2.i("ConfigRequest", "isStopBid->placeId: " + placeId);
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                return position.stopBidding;
            }
        }

        return true;
    }

    /**
     * An unknown place gives -1.
     */
    public int getHalf(String placeId) {
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                Logger2.i("ConfigRequest", "half: " + position.half);
                return position.half;
            }
        }

        Logger2.i("ConfigRequest", "half: -1");
        return -1;
    }

    public int getDspLimit(String placeId) {
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                return position.dspLimit;
            }
        }

        return 0;
    }

    /**
     * An unknown place gives false.
     */
    public boolean isSmartDrop(String placeId) {
        Logger2.trace("ConfigRequest", "isSmartDrop->placeId: ", placeId);
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                return position.smartDrop;
            }
        }

        return false;
    }

    public int getCacheSize(String placeId) {
        if (this.placeConfigs != null) {
            AdPosConfig.AdPosition position = (AdPosConfig.AdPosition) this.placeConfigs.get(placeId);
            if (position != null) {
                return position.cacheSize;
            }
        }

        return 0;
    }

    /**
     * onSuccess receives the place id to bean list map from getPlaceInfoMap; onFailure receives a
     * short reason text.
     */
    public abstract static class ConfigResultCallback {
        public abstract void onSuccess(Map config);

        public abstract void onFailure(String reason);
    }

    /**
     * Beans are null when the place is not in the loaded config.
     */
    public interface ConfigLoadedListener {
        void onConfigLoaded(String placeId, List beans);
    }

    /**
     * Pairs a place id with its listener so removeCallback can drop queued listeners by id.
     */
    public static class CallbackHolder {
        String placeId;
        ConfigLoadedListener listener;

        public CallbackHolder(String placeId, ConfigLoadedListener listener) {
            this.placeId = placeId;
            this.listener = listener;
        }
    }
}
