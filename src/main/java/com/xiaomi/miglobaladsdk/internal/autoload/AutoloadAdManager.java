/*
 * Keeps a registry of interstitial tag ids, each mapped to a sorted array of accepted preloadWhen
 * values, and decides in autoloadInterstitialAd which of those ids to load. An id qualifies only
 * if its third dot-separated segment is "17" and its array contains the requested preloadWhen; a
 * null tagId tries every registered id. A load goes to
 * InterstitialAdManager.loadAdWithPreloadWhen, either at once or, for preloadWhen 2, after a
 * 30-second delay posted on the main handler. pendingTasks holds at most one delayed runnable per
 * tag, so a later schedule or cancelDelayedAutoload drops the earlier one. addAutoloadAdId must
 * run before anything can load.
 */
package com.xiaomi.miglobaladsdk.internal.autoload;

import app.dispatch2.StringBuilderUtil;

import android.os.Handler;
import android.text.TextUtils;

import app.runtime.GlobalHolder2;

import com.xiaomi.miglobaladsdk.interstitialad.GlobalIntersManagerHolder;
import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdManager;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AutoloadAdManager {
    private final Handler handler;
    /**
     * Tag id to the delayed LoggingRunnable posted on the handler; the entry is removed when the
     * runnable fires or is cancelled, so a key here means a load is still waiting.
     */
    private final Map pendingTasks = new HashMap();
    /**
     * Tag id to an int[] of preloadWhen values, kept sorted by addAutoloadAdId so that
     * Arrays.binarySearch gives correct answers.
     */
    private final Map autoloadAdIds = new HashMap();

    private AutoloadAdManager() {
        handler = GlobalHolder2.mainHandler;
    }

    private boolean hasPendingTask(String s) {
        return !pendingTasks.isEmpty() && pendingTasks.containsKey(s);
    }

    public static Map getPendingTasks(AutoloadAdManager autoloadAdManager) {
        return autoloadAdManager.pendingTasks;
    }

    /**
     * Any earlier delayed load for the tag is cancelled first. For example, two calls with
     * preloadWhen 2 made ten seconds apart produce one load, 30 s after the second call. The ad
     * manager is looked up now and captured by the runnable.
     */
    private void scheduleAutoload(String tagId, final int preloadWhen) {
        if (hasPendingTask(tagId)) {
            cancelDelayedAutoload(tagId);
        }
        final InterstitialAdManager adManager = GlobalIntersManagerHolder.INSTANCE.getAdManager(tagId);

        // 仅在preloadWhen为2时延时30s加载
        if (preloadWhen == 2) {
            Logger2.debug("AutoloadAdManager", "start autoload delay task, load ad after 30s");
            LoggingRunnable delayedLoad = new LoggingRunnable("AutoloadAdManager",
                    StringBuilderUtil.concatTwoStrings("delay load ad error, tagId: ", tagId)) {
                @Override
                public void execute() {
                    Logger2.debug("AutoloadAdManager", "30s end, start loading");
                    // The entry is removed before loading, so hasPendingTask is false once the
                    // delayed task has run.
                    pendingTasks.remove(tagId);
                    adManager.loadAdWithPreloadWhen(String.valueOf(preloadWhen));
                }
            };
            handler.postDelayed(delayedLoad, 30000L);
            pendingTasks.put(tagId, delayedLoad);
        } else {
            adManager.loadAdWithPreloadWhen(String.valueOf(preloadWhen));
        }
    }

    public void addAutoloadAdId(String tagId, int[] rst) {
        // Sorts the caller's array in place, which binarySearch in autoloadInterstitialAd
        // requires; adding the same tag again replaces its array.
        Arrays.sort(rst);
        Logger2.debug("AutoloadAdManager", "addAutoloadAdId: " + tagId + ", preLoadWhen: " + Arrays.toString(rst));
        autoloadAdIds.put(tagId, rst);
    }

    /**
     * Does nothing when no task is pending; removeCallbacks stops the runnable if it has not yet
     * run.
     */
    public void cancelDelayedAutoload(String tagId) {
        if (hasPendingTask(tagId)) {
            Logger2.debug("AutoloadAdManager", "stop autoload delay task");
            Runnable task = (Runnable) pendingTasks.remove(tagId);
            if (task != null) {
                handler.removeCallbacks(task);
            }
        }
    }

    public static AutoloadAdManager getInstance() {
        return AutoloadHolder.getInstance();
    }

    public void autoloadInterstitialAd(String tagId, int preloadWhen) {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("AutoloadAdManager", "autoloadInterstitialAd, tagId is " + tagId + ", preloadWhen is " + preloadWhen);
        }

        // 如果自动加载的广告 id 为空或者没有添加进去过，不做任何处理
        if (autoloadAdIds.isEmpty() || (tagId != null && !hasAutoloadAdId(tagId))) {
            Logger2.debug("AutoloadAdManager", "no ads to autoload");
        } else {
            // 收集所有支持自动加载的广告 id
            ArrayList<String> autoloadTagIds = new ArrayList<>();
            // Only keys passing isSupportedAdType are collected; if none pass, nothing loads, even
            // for a specific tagId.
            for (String key : (Set<String>) autoloadAdIds.keySet()) {
                if (isSupportedAdType(key)) {
                    autoloadTagIds.add(key);
                }
            }

            if (!autoloadTagIds.isEmpty()) {
                if (!TextUtils.isEmpty(tagId)) {
                    if (isSupportedAdType(tagId)) {
                        int[] rst = (int[]) autoloadAdIds.get(tagId);
                        // binarySearch returns a non-negative index only when the value is
                        // present, e.g. rst {1, 2} with preloadWhen 2 gives index 1.
                        if (rst != null && Arrays.binarySearch(rst, preloadWhen) >= 0) {
                            this.scheduleAutoload(tagId, preloadWhen);
                        } else {
                            Logger2.debug("AutoloadAdManager", "ad preloadWhen type not support, tagId: " + tagId + ", preloadWhen: " + preloadWhen);
                        }
                    } else {
                        Logger2.error("AutoloadAdManager", "ad type not support, tagId: " + tagId);
                    }
                } else {
                    // 给每个 id 加载一次
                    for (String id : autoloadTagIds) {
                        int[] rst = (int[]) autoloadAdIds.get(id);
                        if (rst != null && Arrays.binarySearch(rst, preloadWhen) >= 0) {
                            this.scheduleAutoload(id, preloadWhen);
                        } else {
                            Logger2.debug("AutoloadAdManager", "ad preloadWhen type not support, tagId: " + id + ", preloadWhen: " + preloadWhen);
                        }
                    }
                }
            }
        }

    }

    /**
     * Splits on literal dots: "a.b.17.c" gives parts[2] "17" and returns true, while "a.b" has
     * only two parts and returns false.
     */
    private boolean isSupportedAdType(String tagId) {
        if (tagId != null && tagId.length() != 0) {
            String[] parts = tagId.split("\\.");
            if (parts.length < 3) {
                return false;
            } else {
                return "17".equals(parts[2]);
            }
        } else {
            return false;
        }
    }

    public boolean hasAutoloadAdId(String tagId) {
        return autoloadAdIds.containsKey(tagId);
    }

    /**
     * The instance is created eagerly when this holder class is first loaded, and getInstance
     * always returns that one object.
     */
    public abstract static class AutoloadHolder {
        private static final AutoloadAdManager instance = new AutoloadAdManager();

        public static AutoloadAdManager getInstance() {
            return instance;
        }
    }
}
