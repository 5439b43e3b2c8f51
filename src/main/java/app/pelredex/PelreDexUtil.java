/*
 * Holds game widget state behind a lazily created singleton: stored doc data, ad items, per-widget
 * slots, and static show and click counters for four content positions. Stored JSON goes into
 * preferences and into the shared doc cache, where docs are deduplicated by id.
 * loadPelreDexFromLocal reads the stored JSON back for reporting. reportItemShow walks four
 * consecutive docs from a start index and reports each one as a game item. It also passes each
 * position to the debounced content-show counter.
 */
package app.pelredex;

import android.os.Bundle;
import android.text.TextUtils;

import app.ads.Strings;
import app.callback.AiRagViewHolder;
import app.dependency.TaskRunnable;
import app.picker4.WidgetUtils;
import app.util4.Logger2;
import app.util4.TaskExecutor;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.ad.MediationAdItem;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexDataCache;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PelreDexUtil {
   private static final String TAG = "Widget-PelreDexUtil";
   /**
    * Seeds lastRequestTime from the stored timestamp, or 0 if none was stored; callers normally
    * reach this through getInstance.
    */
   public PelreDexUtil() {
       lastRequestTime = PrefHelpers.getLong("timestamp_pelredex_request_time", 0L);
   }

   public static volatile PelreDexUtil sInstance = null;

   /**
    * Double-checked locking: the volatile sInstance lets the unlocked read see a fully built
    * instance, and the second check under the class lock stops two threads that both saw null from
    * each creating one.
    */
   public static PelreDexUtil getInstance(){
      PelreDexUtil object;
      if ((object = sInstance) == null) {
         synchronized (PelreDexUtil.class) {
            if ((object = sInstance) == null) {
               object = (sInstance = new PelreDexUtil());
            }
         }
      }
      return object;
   }
   public static volatile boolean sHasLoaded;
   public static volatile boolean sHasLoading;
   public volatile long lastRequestTime = 0;   public static void log(String str) {
      Logger2.debug(TAG, String.valueOf(str));
   }

    public String[] regions;
    public static int pageIndex;
    public static volatile boolean refreshCycleCompleted;
    public static volatile boolean refreshedOutsideLauncher;
    /**
     * Indexed by content position 0 to 3 and shared by every widget because they are static;
     * nothing here resets them.
     */
    public static final int[] showCounts = new int[4];
    public static final int[] clickCounts = new int[4];
    public static final long[] lastShowTimes = new long[4];
    public int supportRegion = -1;
    public final List<PelreDexSlot> items = Strings.newList();
    public final ArrayList<MediationAdItem> ads = new ArrayList<>();

    /**
     * Returns null when the stored value is the literal "empty" or parsing gives no bean;
     * otherwise returns that bean's docs.
     */
    public static List<PelreDexInfo.DataBean.DocsBean> loadPelreDexFromLocal() {
        String content = PrefHelpers.getString("mint_games_data");
        log("parsePelreDexSelectorInLocal : " + content);
        PelreDexInfo.DataBean dataBean = !"empty".equals(content) ? (PelreDexInfo.DataBean) GsonUtil.jsonToBean(PelreDexInfo.DataBean.class, content) : null;
        return dataBean != null ? dataBean.getDocs() : null;
    }

    public void reloadPelreDexConfig() {
        this.supportRegion = PickerDataManager.getInstance().getWidgetEnableState(PelreDexWidgetProvider.class.getName());
        StringBuilder builder = new StringBuilder("reloadPelreDexConfig !lite mIsSupportRegion = ");
        LogAndPrefShortcuts.s(TAG, this.supportRegion, builder);
        // Only state -1 replaces regions with the defaults; any other state leaves regions as it
        // was, which can still be null.
        if (this.supportRegion == -1) {
            this.regions = AppUtils.defaultRegions;
        }
    }

    public static void storePelreDexData(String data) {
        log("storeDataAndResetSelector : ");
        log("storeGamesInfoIntoDB : " + data);
        PrefHelpers.putString("mint_games_data", data);
        // Uses the same "empty" check as the loader, so storing "empty" sets the cached data to
        // null.
        PelreDexInfo.DataBean dataBean = !"empty".equals(data) ? (PelreDexInfo.DataBean) GsonUtil.jsonToBean(PelreDexInfo.DataBean.class, data) : null;
        PelreDexDataCache.getInstance().data = dataBean;
        // Refill the cached doc list from the new data, keeping only the first doc per doc id
        PelreDexDataCache cache = PelreDexDataCache.getInstance();
        CopyOnWriteArrayList<PelreDexInfo.DataBean.DocsBean> docs = cache.callbacks;
        // Both cache lists are cleared before refilling, so with null data the doc list ends up
        // empty instead of keeping stale docs.
        docs.clear();
        cache.listeners.clear();
        PelreDexInfo.DataBean cachedData = cache.data;
        if (cachedData != null) {
            docs.addAll(cachedData.getDocs());
            if (!docs.isEmpty()) {
                // Order is kept: ids a, b, a, c become a, b, c, because HashSet.add returns false
                // for an id already seen.
                HashSet<String> docIds = new HashSet<>();
                ArrayList<PelreDexInfo.DataBean.DocsBean> uniqueDocs = new ArrayList<>();
                for (PelreDexInfo.DataBean.DocsBean doc : docs) {
                    if (docIds.add(doc.getDocid())) {
                        uniqueDocs.add(doc);
                    }
                }
                docs.clear();
                docs.addAll(uniqueDocs);
            }
        }
    }

    public void postAdRequest(int appWidgetId, int type) {
        // Queued on TaskExecutor, so this returns before the request runs.
        TaskExecutor.execute(new AiRagViewHolder(appWidgetId, type, 3, this));
    }

    /**
     * 根据索引获取广告
     */
    public MediationAdItem getAd(int appWidgetId, int index) {
        // A widget whose cached source is "Launcher" never gets an ad; otherwise the index must
        // lie in 0 to ads.size()-1, so index 2 with two ads gives null.
        if (TextUtils.equals(WidgetUtils.getCachedWidgetSource(appWidgetId), "Launcher")) {
            return null;
        } else if (!this.ads.isEmpty() && index >= 0 && index < this.ads.size() ) {
            return this.ads.get(index);
        } else {
            return null;
        }
    }

    // Finds the slot bound to the given widget id and position
    public PelreDexSlot findItem(int id, int position) {
        // Linear scan that returns the first slot whose widget id and position both match, or null
        // when none does; later duplicates are never reached.
        Iterator<PelreDexSlot> it = this.items.iterator();

        PelreDexSlot miniGameXSSlot;
        do {
            if (!it.hasNext()) {
                return null;
            }
            miniGameXSSlot = it.next();
        } while(!(id == miniGameXSSlot.appWidgetId && position == miniGameXSSlot.position));

        return miniGameXSSlot;
    }

    public static void reportItemShow(int appWidgetId, int docIndex) {
        List<PelreDexInfo.DataBean.DocsBean> docs = loadPelreDexFromLocal();
        // Needs four docs from docIndex onward: docIndex 2 requires at least six docs and reports
        // docs 2 to 5; with fewer docs, or no stored data, nothing is reported.
        if(docs!= null && docs.size() >= docIndex + 4) {
            for (int i = 0; i < 4; i++) {
                Bundle bundle = new Bundle();
                if(docIndex == 0) { // 头部广告
                    // Only at start index 0 is a slot looked up per position; a slot found there
                    // puts the ad id in the event in place of the doc id.
                    PelreDexSlot item = PelreDexUtil.getInstance().findItem(appWidgetId, i);
                    if(item != null) {
                        // 头部是广告，需要独立上报
                        bundle.putString("item_id", "mint_games_ad");
                        TaskExecutor.execute(new TaskRunnable(appWidgetId, item));
                    }  else {
                        bundle.putString("item_id", docs.get(docIndex + i).getDocid());
                    }
                } else {
                    bundle.putString("item_id", docs.get(docIndex + i).getDocid());
                }
                TrackReporter.trackBundleEvent(bundle, "game_item_show");
                // Every one of the four positions also goes to the content-show counter, which may
                // drop it under its debounce.
                reportContentShow(i);
            }
        }
    }


    // 统计打点：游戏卡片内容点击打点
    public static void reportContentClick(int gamePosition) {
        // 验证位置索引是否有效
        if (gamePosition < 0 || gamePosition >= 4) {
            Logger2.error(TAG, "无效的位置索引: " + gamePosition);
            return;
        }
        // 增加点击计数
        clickCounts[gamePosition]++;
        // 准备埋点数据
        Bundle bundle = new Bundle();
        // 动态构建key，包含位置+1作为区分
        String countKey = "game_content_click" + (gamePosition + 1);
        // The key suffix is one-based: position 0 writes game_content_click1 holding that
        // position's running total.
        bundle.putInt(countKey, clickCounts[gamePosition]);
        // 触发埋点事件
        TrackReporter.trackBundleEvent(bundle, "game_content_click");
        // 记录日志
        Logger2.debug(TAG, "游戏卡内容点击打点 - 位置: " + gamePosition +
                ", 计数: " + clickCounts[gamePosition]);
    }

    // 统计打点：游戏卡内容曝光打点
    private static void reportContentShow(int gamePosition) {
        // 验证位置索引是否有效
        if (gamePosition < 0 || gamePosition >= 4) {
            Logger2.error(TAG, "无效的位置索引: " + gamePosition);
            return;
        }
        // 当前时间
        long currentTime = System.currentTimeMillis();
        // 防抖动阈值（毫秒）：3秒内同位置不重复统计
        final long DEBOUNCE_THRESHOLD = 3000;
        // 检查防抖动时间
        if (currentTime - lastShowTimes[gamePosition] < DEBOUNCE_THRESHOLD) {
            Logger2.debug(TAG, "位置 " + gamePosition + " 在短时间内重复曝光，忽略此次曝光统计");
            return;
        }
        // 更新最后一次曝光时间
        lastShowTimes[gamePosition] = currentTime;
        // 增加曝光计数
        showCounts[gamePosition]++;
        // 准备埋点数据
        Bundle bundle = new Bundle();
        // 动态构建key，包含位置+1作为区分
        String countKey = "game_content_show" + (gamePosition + 1);
        bundle.putInt(countKey, showCounts[gamePosition]);
        // 触发埋点事件
        TrackReporter.trackBundleEvent(bundle, "game_content_show");
        // 记录日志
        Logger2.debug(TAG, "游戏卡内容曝光打点 - 位置: " + gamePosition +
                ", 计数: " + showCounts[gamePosition]);
    }
}
