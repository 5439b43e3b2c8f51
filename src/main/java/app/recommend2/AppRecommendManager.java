/*
 * Keeps one shared set of recommended-app ads and drives its loading and display. init reads saved
 * state and remote config, registers with the receiver and waits for the ad manager, whose
 * onInitializationFinished starts the first load on the executor. Deliveries arrive in onData,
 * which merges them into adList. It then either tops the list up to five with inner DSP sites and
 * games in fillAdList and tells the card through notifyCallback, or hands off to a dispatched task
 * when the daily refresh is due. A repeating alarm can later drop the whole list through
 * onRecommendInvalid.
 */
package app.recommend2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.ad.MediationAdItem;
import com.mi.globalminusscreen.ad.MinusAdManager;
import com.mi.globalminusscreen.ad.NativeAdItem;
import com.mi.globalminusscreen.database.oldsettings.ServiceActionTask;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.top.apprecommend.AppRecommendLoadStrategy;
import com.mi.globalminusscreen.service.top.apprecommend.AppRecommendReceiver;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.assistant.AssistStateManager;
import app.assistant.TopCardDelegate;
import app.background.DispatchRunnable;
import app.ads.callback.DataCallback;
import app.config2.RemoteConfigManager;
import app.utils.CommonUtils;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.widget.RecorderUtils;
import recommendation.AppRecommendCallback;
import recommendconfig.AppRecommendConfig;
import app.recommendutils.RecommendUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton that holds the recommended-app ad list and notifies the weakly held
 * card (its AppRecommendCallback) when data changes.
 */
public final class AppRecommendManager implements DataCallback, MinusAdManager.OnInitListener, AppRecommendReceiver.IUpdateListener {
    /**
     * Created lazily by getInstance; volatile so the double-checked locking there never hands out
     * a partly built object.
     */
    public static volatile AppRecommendManager instance;

    /**
     * Set only in onInitializationFinished; init returns early once it is true.
     */
    public boolean initialized;
    /**
     * Index in the launch-merge cycle, saved to and restored from preferences so the cycle
     * continues across restarts.
     */
    public int launchMergePosition;
    /**
     * Cycle length from remote config: 0 makes every launcher wake request inner ads, and a
     * negative value makes none of them do so.
     */
    public int launchMergeTimes;
    public AppRecommendLoadStrategy loadStrategy;
    public Long timestamp;
    public boolean refreshInMinus;
    public int refreshIntervalMinutes;
    /**
     * A trigger other than "no_load" makes onInitializationFinished run that load instead of the
     * launcher-wake one.
     */
    public String pendingLoadTrigger;
    public long lastAdsUpdateTime;
    public final Context context;
    /**
     * Cleared whenever a delivery reaches onData.
     */
    public final AtomicBoolean loading;
    public int cacheSize;
    public int loadAdNum;
    /**
     * Weak reference to the card's AppRecommendCallback, so holding it here does not keep the card
     * alive; null until assigned.
     */
    public WeakReference callback;
    /**
     * Deliveries since the last resetState; onData acts only on the first.
     */
    public int callbackCount;
    /**
     * Starts as a CopyOnWriteArrayList; onData replaces it with a merged list and fillAdList with
     * a list of at most five.
     */
    public List adList;
    /**
     * Single mediation ad stored by NativeAdListener and read through getNativeAdData.
     */
    public MediationAdItem nativeAdData;
    public final NativeAdListener nativeAdListener;
    /**
     * Wall-clock time of the last data load, restored from preferences in init and compared
     * against 24 hours in isDueForRefresh.
     */
    public long lastDataLoadTime;
    /**
     * Number of MediationAdItem entries counted in the last fillAdList.
     */
    public int nativeAdCount;

    /**
     * Keeps only the application context, so the process-wide instance never pins an Activity. The
     * defaults (a 480-minute invalid-refresh interval and a two-step merge cycle) hold until
     * updateConfig overwrites them.
     */
    public AppRecommendManager(Context appContext) {
        adList = new CopyOnWriteArrayList();
        launchMergeTimes = 2;
        launchMergePosition = 0;
        loadStrategy = AppRecommendLoadStrategy.ON_ENTRY;
        refreshIntervalMinutes = 480;
        refreshInMinus = false;
        cacheSize = 5;
        loadAdNum = 5;
        pendingLoadTrigger = "no_load";
        loading = new AtomicBoolean(false);
        timestamp = 0L;
        callback = null;
        nativeAdData = null;
        nativeAdListener = new NativeAdListener(this);
        callbackCount = 0;
        lastDataLoadTime = 0;
        lastAdsUpdateTime = 0;
        nativeAdCount = 0;
        context = appContext.getApplicationContext();
    }

    public static AppRecommendManager getInstance(Context ctx) {
        MethodRecorder.i(14812);
        if (instance == null) {
            synchronized (AppRecommendManager.class) {
                if (instance == null) {
                    instance = new AppRecommendManager(ctx);
                }
            }
        }
        AppRecommendManager result = instance;
        MethodRecorder.o(14812);
        return result;
    }

    /**
     * Runs once the ad manager is ready. Example with launchMergeTimes 2: position 0 loads with
     * reqInner true and moves to 1. The next wake loads with reqInner false, reaches 2 and wraps
     * to 0. The new position is saved so init can restore it; a pending trigger skips both the
     * cycle and the save.
     */
    @Override
    public final void onInitializationFinished() {
        MethodRecorder.i(14824);
        Logger2.debug("AppRecommendItem", "onInitializationFinished: ");
        initialized = true;
        if (!TextUtils.equals(pendingLoadTrigger, "no_load")) {
            LogAndPrefShortcuts.v(new StringBuilder("pending ad load:"), pendingLoadTrigger, "AppRecommendItem");
            loadAd(pendingLoadTrigger, false);
        } else {
            if (launchMergeTimes < 0) {
                Logger2.debug("AppRecommendItem", "Launch Merge Times Disabled");
                loadAdAsync("launcher_wake", false, false);
                launchMergePosition = 0;
            } else {
                StringBuilder builder = new StringBuilder("Launch Merge Position:");
                LogAndPrefShortcuts.s("AppRecommendItem", launchMergePosition, builder);
                loadAdAsync("launcher_wake", false, 0 == launchMergePosition);
                launchMergePosition += 1;
                // 0 == launchMergeTimes keeps the position at 0, so every wake requests inner ads.
                if (0 == launchMergeTimes || launchMergePosition >= launchMergeTimes) {
                    launchMergePosition = 0;
                }
            }
            RecommendUtils.getInstance(context);
            int position = launchMergePosition;
            MethodRecorder.i(14855);
            PrefHelpers.putInt("app_recommend_launch_merge_position", position);
            MethodRecorder.o(14855);
        }
        MethodRecorder.o(14824);
    }

    /**
     * Builds the list shown on the card: existing non-null items come first, each marked unset
     * again, with MediationAdItem entries counted in nativeAdCount. Fewer than five are topped up
     * from the inner lists. More than five can only come from adList itself, and the surplus is
     * cleared and dropped.
     */
    public final void fillAdList() {
        MethodRecorder.i(14826);
        Logger2.debug("AppRecommendItem", "addInnerAdAndGame: ");
        List<NativeAdItem> finalList = new ArrayList<>();
        nativeAdCount = 0;
        if (adList != null && !adList.isEmpty()) {
            for (NativeAdItem item : (List<NativeAdItem>) adList) {
                if (item == null) continue;
                item.setHasSet(false);
                finalList.add(item);
                if (item instanceof MediationAdItem) {
                    nativeAdCount++;
                }
            }
        }

        if (finalList.size() < 5) {
            RecommendUtils reporter = RecommendUtils.getInstance(context);
            int needed = 5 - finalList.size();
            MethodRecorder.i(14859);
            List<NativeAdItem> innerAds;
            try {
                innerAds = new ArrayList<>();
                ArrayList innerDsp = reporter.innerDspSites;
                int dspSize = innerDsp.size();
                ArrayList innerGames = reporter.gameList;
                int gameSize = innerGames.size();
                Logger2.debug("RecommendUtils", "innerDspSize = " + dspSize + ", innerGameSize = " + gameSize);
                // Inner DSP sites fill the first slots, at most dspSize of them, and games the
                // rest, each taken round-robin from a persistent index. Example: needed 3, dspSize
                // 2, gameSize 4, innerDspIndex 1 and gameIndex 0 give dsp[1], dsp[0], game[0],
                // leaving innerDspIndex 1 and gameIndex 1.
                int count = Math.min(needed, dspSize + gameSize);
                for (int index = 0; index < count; index++) {
                    if (index < dspSize) {
                        innerAds.add((NativeAdItem) innerDsp.get(reporter.innerDspIndex % dspSize));
                        reporter.innerDspIndex++;
                    } else {
                        if (gameSize <= 0) {
                            break;
                        }
                        innerAds.add((NativeAdItem) innerGames.get(reporter.gameIndex % gameSize));
                        reporter.gameIndex++;
                    }
                }
                // Keep the rotation indices within the current list sizes
                reporter.innerDspIndex = dspSize == 0 ? 0 : reporter.innerDspIndex % dspSize;
                reporter.gameIndex = gameSize == 0 ? 0 : reporter.gameIndex % gameSize;
                MethodRecorder.o(14859);
            } catch (Exception e) {
                Logger2.error("RecommendUtils", "getNativeAds: ", e);
                innerAds = new ArrayList<>();
                MethodRecorder.o(14859);
            }
            innerAds.size();
            for (NativeAdItem item : innerAds) {
                if (item == null) continue;
                item.setHasSet(false);
                finalList.add(item);
            }
        }

        int targetSize = Math.min(finalList.size(), 5);
        adList = finalList.isEmpty() ? finalList : finalList.subList(0, targetSize);
        if (targetSize < finalList.size()) {
            List<NativeAdItem> excess = finalList.subList(targetSize, finalList.size());
            for (NativeAdItem item : excess) {
                item.clear();
            }
        }
        MethodRecorder.o(14826);
    }

    /**
     * True only without a pending privacy flow, with recommended apps switched on, and when 24
     * hours (86,400,000 ms) have passed since lastDataLoadTime. Math.abs also counts a clock moved
     * back by a day. With lastDataLoadTime 0, as before any saved load, it is true at once.
     */
    public final boolean isDueForRefresh() {
        MethodRecorder.i(14831);
        long elapsed = System.currentTimeMillis() - lastDataLoadTime;
        boolean due = !PrivacyConsent.needsPrivacyFlow() && TopCardDelegate.isRecommendAppsOpen() && Math.abs(elapsed) >= 86400000L;
        MethodRecorder.o(14831);
        return due;
    }

    /**
     * Handles an ad delivery. New ads come first, then kept items that are not MediationAdItem,
     * skipping ones already present, so mediation ads are replaced while others carry over. When a
     * refresh is due and the network is up, a DispatchRunnable takes over on the executor. When a
     * refresh is due but the device is offline, this delivery neither fills nor notifies.
     * Otherwise the list is filled and the card told.
     */
    @Override
    public final void onData(Object obj) {
        List data = (List) obj;
        MethodRecorder.i(14825);
        Logger2.debug("AppRecommendItem", "callback: ");
        loading.set(false);
        callbackCount++;
        // Later deliveries only clear loading and bump the count until resetState.
        if (callbackCount != 1) {
            MethodRecorder.o(14825);
            return;
        }
        if (data.isEmpty()) {
            Logger2.debug("AppRecommendItem", "callback ad is empty");
        } else {
            CopyOnWriteArrayList<NativeAdItem> merged = new CopyOnWriteArrayList<>(data);
            for (NativeAdItem existing : (List<NativeAdItem>) adList) {
                if (existing instanceof MediationAdItem) continue;
                merged.addIfAbsent(existing);
            }
            adList = merged;
            lastAdsUpdateTime = System.currentTimeMillis();
        }

        if (isDueForRefresh()) {
            MethodRecorder.i(14840);
            // Checked again, now together with connectivity.
            if (isDueForRefresh() && CommonUtils.isNetworkConnected(context)) {
                Logger2.debug("AppRecommendItem", "syncInnerAdAndGame: ");
                TaskExecutor.execute(new DispatchRunnable(this, 2));
                MethodRecorder.o(14840);
            } else {
                Logger2.debug("AppRecommendItem", "syncInnerAdAndGame: less than 24 hours | net fail ");
                MethodRecorder.o(14840);
            }
        } else {
            fillAdList();
            notifyCallback();
        }
        MethodRecorder.o(14825);
    }

    /**
     * With ad refresh set to "yes" in config, ads may always show; otherwise only while
     * AssistStateManager reports disabled.
     */
    public final boolean canShowAds() {
        MethodRecorder.i(14829);
        boolean result;
        if (!refreshInMinus) {
            result = !AssistStateManager.getInstance().isEnabled();
        } else {
            result = true;
        }
        MethodRecorder.o(14829);
        return result;
    }

    public final MediationAdItem getNativeAdData() {
        MethodRecorder.i(14823);
        MediationAdItem current = nativeAdData;
        MethodRecorder.o(14823);
        return current;
    }

    /**
     * Returns null for an empty list; otherwise whatever RecorderUtils.getFromEnd yields for 1.
     */
    public final NativeAdItem getNextAd() {
        MethodRecorder.i(14822);
        if (adList == null || adList.size() <= 0) {
            MethodRecorder.o(14822);
            return null;
        }
        NativeAdItem next = (NativeAdItem) RecorderUtils.getFromEnd(1, adList);
        MethodRecorder.o(14822);
        return next;
    }

    /**
     * A view of at most the first five items, not a copy.
     */
    public final List getAds() {
        MethodRecorder.i(14820);
        int displayCount = Math.min(adList.size(), 5);
        List current = adList.subList(0, displayCount);
        MethodRecorder.o(14820);
        return current;
    }

    /**
     * Does nothing while the privacy flow is pending, while recommended apps are off, or once
     * initialization has finished. updateConfig runs before whenInitialized so launchMergeTimes
     * and the other settings are loaded by the time onInitializationFinished uses them.
     */
    public final void init() {
        MethodRecorder.i(14813);
        if (PrivacyConsent.needsPrivacyFlow() || !TopCardDelegate.isRecommendAppsOpen()) {
            MethodRecorder.o(14813);
            return;
        }
        if (initialized) {
            MethodRecorder.o(14813);
            return;
        }
        Logger2.debug("AppRecommendItem", "init...");
        RecommendUtils.getInstance(context);
        MethodRecorder.i(14854);
        long savedTimestamp = PrefHelpers.getLong("app_recommend_load_data_timestamp", 0L);
        MethodRecorder.o(14854);
        lastDataLoadTime = savedTimestamp;
        RecommendUtils.getInstance(context);
        MethodRecorder.i(14856);
        int savedPosition = PrefHelpers.getInt("app_recommend_launch_merge_position", 0);
        MethodRecorder.o(14856);
        launchMergePosition = savedPosition;
        // Registers this manager as the receiver's listener so its invalid broadcast reaches
        // onRecommendInvalid.
        AppRecommendReceiver resultListener = AppRecommendReceiver.getInstance();
        MethodRecorder.i(15042);
        resultListener.listener = this;
        MethodRecorder.o(15042);
        updateConfig();
        MinusAdManager.whenInitialized(this);
        MethodRecorder.o(14813);
    }

    /**
     * Destroys every item, empties the list and zeroes lastAdsUpdateTime, so the card finds
     * nothing until the next load.
     */
    public final void onAdsDestroy() {
        MethodRecorder.i(14839);
        MethodRecorder.i(14833);
        MethodRecorder.i(14816);
        Logger2.debug("AppRecommendItem", "onAdsDestory: ");
        for (NativeAdItem item : (List<NativeAdItem>) adList) {
            if (item == null) continue;
            item.destroy();
        }
        adList.clear();
        lastAdsUpdateTime = 0;
        Logger2.debug("AppRecommendItem", "onAdsDestory: " + adList.isEmpty());
        MethodRecorder.o(14816);
        MethodRecorder.o(14833);
        MethodRecorder.o(14839);
    }

    // The invalid-refresh alarm's broadcast: the loaded ads are dropped and marked never loaded.
    @Override
    public final void onRecommendInvalid() {
        onAdsDestroy();
    }

    /**
     * Cancels any earlier alarm for the same broadcast before setting a new one, so calls never
     * stack. The alarm repeats on wall-clock time (type 0, RTC) every refreshIntervalMinutes: 480
     * minutes gives 28,800,000 ms, with the first firing eight hours from now. FLAG_IMMUTABLE is
     * passed from Android 12 on, where a mutability flag is required.
     */
    public final void scheduleInvalidRefresh() {
        MethodRecorder.i(14834);
        Intent i = new Intent();
        i.setPackage(context.getPackageName());
        i.setAction("com.mi.globalminusscreen.refresh_app_recommend_invalid");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pi);
            StringBuilder builder = new StringBuilder("mInvalidRefreshInterval = ");
            LogAndPrefShortcuts.s("AppRecommendItem", refreshIntervalMinutes, builder);
            long intervalMillis = refreshIntervalMinutes * 60000L;
            am.setRepeating(0, System.currentTimeMillis() + intervalMillis, intervalMillis, pi);
        }
        MethodRecorder.o(14834);
    }

    /**
     * Builds the same intent and request code as scheduleInvalidRefresh, so the PendingIntent
     * matches and that alarm is removed.
     */
    public final void cancelInvalidRefresh() {
        MethodRecorder.i(14835);
        Intent i = new Intent();
        i.setPackage(context.getPackageName());
        i.setAction("com.mi.globalminusscreen.refresh_app_recommend_invalid");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pi);
        }
        MethodRecorder.o(14835);
    }

    /**
     * The page calls this on entry, before loading, and on leave: onData then processes the next
     * delivery again, since it only handles the one that brings callbackCount to 1.
     */
    public final void resetState() {
        callbackCount = 0;
    }

    /**
     * The page's leave when a delivery came in since the last load (callbackCount > 0): the list
     * is filled and handed to the card once more, so the card holds the merged ads on the next
     * entry, even where onData left that to the inner-ad sync, and the count is reset.
     */
    public final void flush() {
        fillAdList();
        notifyCallback();
        resetState();
    }

    /**
     * Always asks for inner ads; onInitializationFinished uses it for a pending trigger.
     */
    public final void loadAd(String triggerSource, boolean force) {
        MethodRecorder.i(14817);
        loadAdAsync(triggerSource, force, true);
        MethodRecorder.o(14817);
    }

    public final void loadAdAsync(String triggerSource, boolean force, boolean reqInner) {
        MethodRecorder.i(14818);
        TaskExecutor.execute(new ServiceActionTask(1, this, force, reqInner, triggerSource));
        MethodRecorder.o(14818);
    }

    /**
     * Reads the remote settings in two guarded steps. An unknown or missing strategy name keeps
     * the previous strategy without blocking the numbers. A failure in the second step keeps the
     * fields assigned before it and leaves the rest unchanged.
     */
    public final void updateConfig() {
        MethodRecorder.i(14836);
        AppRecommendConfig recommendConfig = RemoteConfigManager.getInstance().getAppRecommendConfig();
        MethodRecorder.i(14837);
        try {
            loadStrategy = AppRecommendLoadStrategy.valueOf(recommendConfig.loadStrategy.toUpperCase());
            Logger2.debug("AppRecommendItem", "updateAppRecommendConfig: strategy:" + loadStrategy.name());
        } catch (Throwable ignored) {
        }
        try {
            refreshIntervalMinutes = recommendConfig.loadAdInterval;
            refreshInMinus = TextUtils.equals(recommendConfig.adRefresh, "yes");
            launchMergeTimes = recommendConfig.launchMergeTimes;
            cacheSize = recommendConfig.cacheSize;
            loadAdNum = recommendConfig.loadAdNum;
            Logger2.debug("AppRecommendItem", "updateAppRecommendConfig: interval:" + refreshIntervalMinutes);
            Logger2.debug("AppRecommendItem", "updateAppRecommendConfig: refreshInMinus:" + refreshInMinus);
            Logger2.debug("AppRecommendItem", "updateAppRecommendConfig: launchMergeTimes:" + launchMergeTimes);
            Logger2.debug("AppRecommendItem", "updateAppRecommendConfig: cacheSize:" + cacheSize);
            Logger2.debug("AppRecommendItem", "updateAppRecommendConfig: loadAdNum:" + loadAdNum);
        } catch (Throwable ignored) {
        }
        MethodRecorder.o(14837);
        MethodRecorder.o(14836);
    }

    /**
     * The card may already be collected; then only a warning with a stack trace is logged.
     */
    public final void notifyCallback() {
        MethodRecorder.i(14841);
        WeakReference ref = callback;
        AppRecommendCallback target = ref != null ? (AppRecommendCallback) ref.get() : null;
        if (target != null) {
            Logger2.debug("AppRecommendItem", "get all data and callback! ");
            RecorderUtils.logBuilder(new StringBuilder("trigger update, refresh in minus:"), "AppRecommendItem", refreshInMinus);
            target.refreshData();
        } else {
            Logger2.warn("AppRecommendItem", "callback: ", new Throwable("call back is null"));
        }
        MethodRecorder.o(14841);
    }
}
