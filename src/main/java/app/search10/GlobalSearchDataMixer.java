/*
 * Mixes ad results into local native search results for result types 11 and 13, keeping inputs and
 * mixed lists in a static string-keyed cache. accepts() picks a base list: within 60 seconds of
 * the last refresh it reuses the most complete cached mixed list, otherwise it takes the incoming
 * native list as fresh and restarts the window. Ads come from the call or, when none are given,
 * from that type's cached ads. mergeAds places them, and the mixed result replaces the caller's
 * list contents and is cached under a key naming which ad kinds it already holds. filter() runs
 * only mergeAds, with no caching or timing. All state is static and shared by every instance.
 */
package app.search10;

import app.util4.Logger2;
import android.content.SharedPreferences;
import android.util.ArrayMap;

import app.privacy.hide.TorneDorHelper;
import selletec.core.ResultFilter;

import com.mi.selletec.common.bean.FinderEntity;

import finder.config.SearchConfig;

import java.util.ArrayList;
import java.util.List;

public final class GlobalSearchDataMixer implements ResultFilter {
    /**
     * Time in milliseconds when accepts() last took a fresh native list; cached lists are reused
     * for 60000 ms after it.
     */
    public static long lastUpdateTime;
    /**
     * Maps keys such as "native_app", "ad_data" and the "native_data_with_*" variants to lists;
     * getCache creates entries on demand, so lookups never yield null.
     */
    public static final ArrayMap cache = new ArrayMap();
    /**
     * Copy of the native list taken at the last refresh.
     */
    public static ArrayList lastNativeApps;

    /**
     * Replaces the cached list's contents in place rather than swapping the map entry, so lists
     * fetched earlier through getCache see the new contents. The argument must not be that cached
     * list itself, because clearing it first would leave nothing to copy.
     */
    public static void putCache(String key, List list) {
        List cached = getCache(key);
        cached.clear();
        cached.addAll(list);
    }

    /**
     * Returns the live cached list, storing a new empty ArrayList under the key on first lookup.
     */
    public static List getCache(String key) {
        ArrayMap arrayMap = cache;
        List list = (List) arrayMap.get(key);
        if (list != null) {
            return list;
        }
        ArrayList arrayList = new ArrayList();
        arrayMap.put(key, arrayList);
        return arrayList;
    }

    /**
     * Mutates nativeData and returns that same list. Type 13 places only the first ad; any other
     * type splices up to five ads near the end and trims to maxSize.
     */
    public static List mergeAds(List nativeData, List adData, int maxSize, int type) {
        if (type == 13) {
            // The preference is 1-based: a value of 3 gives insertPos 2, the third entry. The
            // default 0 gives -1, which fails every bounds check below, so no positional placement
            // happens.
            int insertPos = ((SharedPreferences) SearchConfig.getPrefs().delegate).getInt("shortcut_iconads", 0) - 1;
            if (!adData.isEmpty()) {
                FinderEntity adEntity = (FinderEntity) adData.get(0);
                // An ad without a package can only be placed by position.
                if (adEntity == null || adEntity.packageName == null || adEntity.packageName.isEmpty()) {
                    if (adEntity == null || insertPos >= nativeData.size() || insertPos < 0) {
                        StringBuilder message = new StringBuilder("ad insert errorad : Entity is null?");
                        message.append(adEntity == null);
                        message.append(", insertPos = ");
                        message.append(insertPos);
                        message.append(", nativeData.size = ");
                        message.append(nativeData.size());
                        Logger2.d("GlobalSearchDataMixer", message.toString());
                    } else {
                        FinderEntity replaced = (FinderEntity) nativeData.get(insertPos);
                        if (!replaced.title.equals(adEntity.title)) {
                            // Inserting before the displaced entry and then removing it keeps the
                            // list length unchanged and leaves the ad at insertPos. Equal titles
                            // skip the swap so the same ad is not placed twice.
                            nativeData.add(insertPos, adEntity);
                            nativeData.remove(replaced);
                        }
                    }
                } else if (TorneDorHelper.hiddenPackages.contains(adEntity.packageName)) {
                    Logger2.d("GlobalSearchDataMixer", "shortcut icon ad skipped: package is hidden app, pkg=" + adEntity.packageName);
                } else {
                    // Searches the first five native entries for the ad's package. A match is
                    // replaced in place and ends the loop, so no positional insert follows. For
                    // example, native [A,B,C] with an ad for B's package becomes [A,ad,C]. Only
                    // when nothing matches does the ad go to insertPos.
                    int min = Math.min(nativeData.size(), 5);
                    int index = 0;
                    while (true) {
                        if (index >= min) {
                            if (insertPos < nativeData.size() && insertPos >= 0) {
                                FinderEntity replaced = (FinderEntity) nativeData.get(insertPos);
                                if (!replaced.title.equals(adEntity.title)) {
                                    nativeData.add(insertPos, adEntity);
                                    nativeData.remove(replaced);
                                }
                            }
                            break;
                        } else {
                            if (adEntity.packageName.equals(((FinderEntity) nativeData.get(index)).packageName)) {
                                nativeData.set(index, adEntity);
                                break;
                            }
                            index++;
                        }
                    }
                }
            }
        } else {
            if (adData.size() > 5) {
                adData = adData.subList(0, 5);
            }
            // Ads go just before the last adData.size() native entries. For example, 8 natives and
            // 3 ads give insertStart 5, so the ads land at 5, 6 and 7. A skipped ad still consumes
            // its offset, so later ads keep their slots.
            int insertStart = nativeData.size() - adData.size();
            for (int index = 0; index < adData.size(); index++) {
                FinderEntity adEntity = (FinderEntity) adData.get(index);
                // Ads are placed only when natives outnumber ads, and an ad already present by
                // equals is skipped.
                if (nativeData.size() > adData.size() && !nativeData.contains(adEntity)) {
                    nativeData.add(insertStart + index, adEntity);
                }
            }
            // Trims from the tail. Continuing the example, 11 entries with maxSize 10 drop the
            // last native entry.
            int overflow = nativeData.size() - maxSize;
            if (overflow > 0) {
                nativeData.subList(nativeData.size() - overflow, nativeData.size()).clear();
            }
        }
        return nativeData;
    }

    /**
     * Returns true only when ads were merged. The caller's nativeData is overwritten in place
     * either way.
     */
    @Override // selletec.core.ResultFilter
    public final boolean accepts(int type, List nativeData, List adData) {
        if (type != 11 && type != 13) {
            return false;
        }
        // The size is captured before nativeData is overwritten and passed as maxSize, so the
        // mixed list never grows past the incoming list's length.
        int size = nativeData == null ? 0 : nativeData.size();
        long currentTimeMillis = System.currentTimeMillis();
        List baseData = new ArrayList();
        // Inside the window, each type starts from a cached list that already holds the other
        // type's ads (type 13 reads the icon-ad list, type 11 the shortcut-ad list), so both ad
        // kinds accumulate in one list.
        if (currentTimeMillis - lastUpdateTime < 60000) {
            if (type == 13) {
                if (!getCache("native_data_with_allad").isEmpty()) {
                    baseData = new ArrayList(getCache("native_data_with_allad"));
                } else if (!getCache("native_data_with_iconad").isEmpty()) {
                    baseData = new ArrayList(getCache("native_data_with_iconad"));
                }
            } else if (type == 11) {
                if (!getCache("native_data_with_allad").isEmpty()) {
                    baseData = new ArrayList(getCache("native_data_with_allad"));
                } else if (!getCache("native_data_with_shortcut_ad").isEmpty()) {
                    baseData = new ArrayList(getCache("native_data_with_shortcut_ad"));
                }
            }
            // With no mixed list cached yet, falls back to the plain native list from the last
            // refresh.
            if (baseData.isEmpty()) {
                baseData = new ArrayList(getCache("native_app"));
            }
        } else {
            // A refresh restarts the 60-second window and records the incoming list as the new
            // native baseline.
            lastUpdateTime = currentTimeMillis;
            baseData = new ArrayList(nativeData);
            putCache("native_app", nativeData);
            lastNativeApps = new ArrayList(nativeData);
        }
        List ads;
        // Missing ads reuse the last ads cached for that type.
        if (adData == null || adData.isEmpty()) {
            if (type == 11) {
                ads = getCache("ad_data");
            } else if (type == 13) {
                ads = getCache("shortcut_ad_data");
            } else {
                ads = getCache("ad_data");
            }
        } else {
            ads = new ArrayList(adData);
            if (type == 11) {
                putCache("ad_data", adData);
            } else if (type == 13) {
                putCache("shortcut_ad_data", adData);
            } else {
                putCache("ad_data", adData);
            }
        }
        // Without ads the caller still receives the base list, which may be a cached mix from
        // earlier.
        if (ads.isEmpty()) {
            nativeData.clear();
            nativeData.addAll(baseData);
            return false;
        }
        nativeData.clear();
        // mergeAds works on baseData, a fresh copy, so the cached lists are not altered until
        // putCache runs.
        nativeData.addAll(mergeAds(baseData, ads, size, type));
        if (type != 13) {
            if (type == 11) {
                // A type 11 result counts as "all ads" once a shortcut-ad or all-ad list exists;
                // otherwise it is stored as icon-ad only. Type 13 below mirrors this.
                if (getCache("native_data_with_shortcut_ad").isEmpty() && getCache("native_data_with_allad").isEmpty()) {
                    putCache("native_data_with_iconad", nativeData);
                } else {
                    putCache("native_data_with_allad", nativeData);
                }
            }
            return true;
        }
        if (getCache("native_data_with_iconad").isEmpty() && getCache("native_data_with_allad").isEmpty()) {
            putCache("native_data_with_shortcut_ad", nativeData);
        } else {
            putCache("native_data_with_allad", nativeData);
        }
        return true;
    }

    @Override // selletec.core.ResultFilter
    public final boolean isValid(int type) {
        return false;
    }

    @Override // selletec.core.ResultFilter
    public final List filter(List nativeData, List adData, int type, int maxSize) {
        mergeAds(nativeData, adData, maxSize, type);
        return nativeData;
    }
}
