/*
 * Keeps named lists in a static ArrayMap so native apps and ads from one call can be reused by
 * later calls. Ads are inserted near the end of the native list, and the list is then cut to a
 * limit. shouldRetain acts only on type 11; it renews the native cache when its time window has
 * passed and the ad cache whenever new ads arrive. buildResults applies the same merge to the
 * lists it is given. All state is static, so every instance shares it.
 */
package com.mi.selletec.ui.globalsearch.control;

import android.util.ArrayMap;

import app.finder2.ResultProvider;

import com.mi.selletec.common.bean.FinderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * ResultProvider 实现：把搜索结果与广告合并成最终列表。
 */
public final class SearchResultMerger implements ResultProvider {

    /**
     * getOrCreateList hands out the stored list objects themselves, so clearing or filling them
     * changes the cache.
     */
    public final static ArrayMap<String, List> listCache = new ArrayMap<>();

    public static List getOrCreateList(String key) {
        List list = listCache.get(key);
        if (list == null) {
            list = new ArrayList();
            listCache.put(key, list);
        }
        return list;
    }

    public static long lastRefreshTime = 0L;
    public static ArrayList cachedNativeApps = null;

    @Override
    public boolean shouldRetain(int type, List list, List adData) {
        boolean merged = false;
        if (type == 11) {
            // Taken before the list is rewritten and used as the merge limit, so a merged result
            // is never longer than the caller's original list.
            int pageCapacity = list == null ? 0 : list.size();
            long currentTimeMillis = System.currentTimeMillis();
            ArrayList nativeApps;
            // The native app list is refreshed at most once a minute, otherwise the cached one is reused
            if (currentTimeMillis - lastRefreshTime >= 60000) {
                lastRefreshTime = currentTimeMillis;
                nativeApps = new ArrayList(list);
                List orCreateList = getOrCreateList("native_app");
                orCreateList.clear();
                orCreateList.addAll(list);
                cachedNativeApps = new ArrayList(list);
            } else {
                // Inside the window the incoming list is ignored and the cached natives replace
                // it; for example, a second call 10 s later shows the first call's apps.
                nativeApps = new ArrayList(getOrCreateList("native_app"));
            }
            List adList;
            if (adData != null && !adData.isEmpty()) {
                adList = new ArrayList(adData);
                List orCreateList2 = getOrCreateList("ad_data");
                orCreateList2.clear();
                orCreateList2.addAll(adData);
            } else {
                // With no new ads, the last non-empty ad list is reused.
                adList = getOrCreateList("ad_data");
            }
            if (adList.isEmpty()) {
                list.clear();
                list.addAll(nativeApps);
            } else {
                list.clear();
                trimAndMerge(pageCapacity, nativeApps, adList);
                list.addAll(nativeApps);
                merged = true;
            }
        }
        // True only when ads were merged in.
        return merged;
    }

    @Override
    public List buildResults(List list, List adList, int pageId, int limit) {
        trimAndMerge(limit, list, adList);
        return list;
    }

    @Override
    public boolean isValid(int type) {
        // Returns false for every type.
        return false;
    }

    // Inserts up to five ads before the tail of the native list, then trims it to the limit
    public static void trimAndMerge(int limit, List nativeList, List adList) {
        if (adList.size() > 5) {
            adList = adList.subList(0, 5);
        }

        // All ads go in from one fixed start index. For example, 8 natives and 2 ads give start 6,
        // so the ads land at 6 and 7 with the last two natives after them. When the natives do not
        // outnumber the ads, nothing is inserted.
        int firstIndex = nativeList.size() - adList.size();
        for (int index = 0; index < adList.size(); index++) {
            FinderEntity finderEntity = (FinderEntity) adList.get(index);
            if (nativeList.size() > adList.size()) {
                nativeList.add(firstIndex + index, finderEntity);
            }
        }

        // Example: 10 items with limit 8 drop the last 2; a limit at or above the size leaves the
        // list whole, and a limit of 0 empties it.
        int excess = nativeList.size() - limit;
        List excessItems = null;
        if (excess > 0) {
            excessItems = nativeList.subList(nativeList.size() - excess, nativeList.size());
        }

        if (excessItems != null) {
            // Clearing the tail view removes only the trailing positions beyond the limit.
            excessItems.clear();
        }
    }
}
