/*
 * Merges ad entries into native search results and keeps the pieces between calls in a static map
 * of named lists. shouldSkip takes a kind code and handles only kinds 11 and 13, with 11 cached
 * under the icon-ad keys and 13 under the shortcut-ad keys. It takes native results fresh at most
 * once every 60 seconds. In between, it reuses the last merged list for the kind, so one kind's
 * ads can be layered onto a list that already holds the other kind's. mergeAds does the actual
 * placement and edits its first list in place.
 */
package com.mi.selletec.ui.globalsearch.control;

import android.content.SharedPreferences;
import android.util.ArrayMap;

import app.finder2.ResultSource;
import finder.config.SearchConfig;
import androidx.camera.core.impl.utils.CommonUtils;

import com.mi.selletec.common.bean.FinderEntity;

import java.util.ArrayList;
import java.util.List;

public final class GlobalSearchDataMixer implements ResultSource
{
    /**
     * Zero until the first call, so the first shouldSkip for kind 11 or 13 always takes the fresh
     * native list.
     */
    public static long lastRefreshTime;
    public static ArrayList cachedNativeApps;
    /**
     * The named lists are shared by all callers; an entry is created on first lookup and then kept
     * as the same list object.
     */
    public static final ArrayMap dataCache = new ArrayMap();

    /**
     * Clears and refills the cached list in place instead of storing a new one, so anyone holding
     * that list sees the new contents.
     */
    public static void replaceCachedList(String s, List list)
    {
        List list1 = getCachedList(s);
        list1.clear();
        list1.addAll(list);
    }

    /**
     * Never returns null: a missing key gets a new empty list stored under it.
     */
    public static List getCachedList(String s)
    {
        ArrayMap arraymap = dataCache;
        List list1 = (List)arraymap.get(s);
        List list = list1;
        if (list1 == null)
        {
            list = new ArrayList();
            arraymap.put(s, list);
        }
        return list;
    }

    /**
     * For kind 13 the third argument is ignored, and the insert position is the shortcut_iconads
     * preference minus one. For other kinds the third argument is the largest size the result may
     * keep.
     */
    public static List mergeAds(List list, List list1, int i, int j)
    {
        if (j == 13)
        {
            i = ((SharedPreferences)SearchConfig.getPrefs().delegate).getInt("shortcut_iconads", 0) - 1;
            if (list1.isEmpty())
            {
                return list;
            }
            FinderEntity finderentity = (FinderEntity)list1.get(0);
            if (finderentity != null)
            {
                String s = finderentity.packageName;
                if (s != null && !s.isEmpty())
                {
                    // Only the first five natives are checked. An entry with the ad's package is
                    // replaced by the ad, so that app is not listed twice.
                    int k = Math.min(list.size(), 5);
                    for (j = 0; j < k; j++)
                    {
                        FinderEntity finderentity2 = (FinderEntity)list.get(j);
                        if (finderentity.packageName.equals(finderentity2.packageName))
                        {
                            list.set(j, finderentity);
                            return list;
                        }
                    }

                    // Inserting and then removing keeps the size unchanged. Example: preference 3
                    // gives position 2, and [A,B,C,D] with ad X becomes [A,B,X,C,D] and then
                    // [A,B,X,D]. Nothing changes if the entry at that position already has the
                    // ad's title.
                    FinderEntity finderentity1 = (FinderEntity)list.get(i);
                    if (!finderentity1.title.equals(finderentity.title))
                    {
                        list.add(i, finderentity);
                        list.remove(finderentity1);
                    }
                    return list;
                }
            }
            // The same insert is done when the ad has no package, provided the position is below
            // the list size.
            if (finderentity != null && i < list.size())
            {
                FinderEntity finderentity1 = (FinderEntity)list.get(i);
                if (!finderentity1.title.equals(finderentity.title))
                {
                    list.add(i, finderentity);
                    list.remove(finderentity1);
                }
                return list;
            } else
            {
                boolean flag;
                if (finderentity == null)
                {
                    flag = true;
                } else
                {
                    flag = false;
                }
                // Reached when the ad is null or the position is not below the list size; the list
                // comes back unchanged.
                CommonUtils.logDebug("GlobalSearchDataMixer", (new StringBuilder("ad insert errorad : Entity is null?")).append(flag).append(", insertPos = ").append(i).append(", nativeData.size = ").append(list.size()).toString());
                return list;
            }
        }
        // At most five ads are used.
        Object obj = list1;
        if (list1.size() > 5)
        {
            obj = list1.subList(0, 5);
        }
        // Ads go just before the last ads.size() original entries. l stays fixed while the list
        // grows, so ad k lands at l + k.
        int l = list.size() - ((List) (obj)).size();
        for (int k = 0; k < ((List) (obj)).size(); k++)
        {
            FinderEntity finderentity3 = (FinderEntity)((List) (obj)).get(k);
            // An ad already in the list (by List.contains) is skipped, and nothing is inserted
            // unless the list is longer than the ad batch.
            if (list.size() > ((List) (obj)).size() && !list.contains(finderentity3))
            {
                list.add(l + k, finderentity3);
            }
        }

        // Trims the tail back to i entries. Example: 8 natives, 2 ads and i = 8 give l = 6 and
        // [n0..n5, a0, a1, n6, n7], and then the last two natives are cut.
        j = list.size() - i;
        if (j > 0)
        {
            obj = list.subList(list.size() - j, list.size());
        } else
        {
            obj = null;
        }
        if (obj != null)
        {
            ((List) (obj)).clear();
        }
        return list;
    }

    @Override
    public final List merge(List list, List list1, int i, int j)
    {
        // The argument order differs: merge takes the kind before the size, while mergeAds takes
        // it after.
        return mergeAds(list, list1, j, i);
    }

    @Override
    public final boolean shouldSkip(int i, List list, List list1)
    {
        // Any other kind returns false and leaves both lists and the cache untouched.
        if (i != 11 && i != 13)
        {
            return false;
        }
        // j keeps the incoming size; for kind 11, mergeAds uses it as the size cap of the result.
        int j;
        List list2;
        List list3;
        if (list == null)
        {
            j = 0;
        } else
        {
            j = list.size();
        }
        long l = System.currentTimeMillis();
        list2 = new ArrayList();
        // Within the 60-second window the incoming list's contents are not used. The cached merged
        // list for this kind is preferred, with the native_app copy as the fallback below.
        if (l - lastRefreshTime >= 60000L)
        {
            lastRefreshTime = l;
            list2 = new ArrayList(list);
            replaceCachedList("native_app", list);
            cachedNativeApps = new ArrayList(list);
        } else
        if (i == 13)
        {
            if (!getCachedList("native_data_with_allad").isEmpty())
            {
                list2 = new ArrayList(getCachedList("native_data_with_allad"));
            } else
            if (!getCachedList("native_data_with_iconad").isEmpty())
            {
                list2 = new ArrayList(getCachedList("native_data_with_iconad"));
            }
        } else
        if (i == 11)
        {
            if (!getCachedList("native_data_with_allad").isEmpty())
            {
                list2 = new ArrayList(getCachedList("native_data_with_allad"));
            } else
            if (!getCachedList("native_data_with_shortcut_ad").isEmpty())
            {
                list2 = new ArrayList(getCachedList("native_data_with_shortcut_ad"));
            }
        }
        if (list2.isEmpty())
        {
            list2 = new ArrayList(getCachedList("native_app"));
        }
        // Without new ads, the ads last cached for the kind are reused. With new ones, they are
        // cached and a copy is merged.
        if (list1 == null || list1.isEmpty())
        {
            if (i == 11)
            {
                list1 = getCachedList("ad_data");
            } else
            if (i == 13)
            {
                list1 = getCachedList("shortcut_ad_data");
            } else
            {
                list1 = getCachedList("ad_data");
            }
        } else
        {
            list3 = new ArrayList(list1);
            if (i == 11)
            {
                replaceCachedList("ad_data", list1);
                list1 = list3;
            } else
            {
                list1 = list3;
                if (i == 13)
                {
                    replaceCachedList("shortcut_ad_data", list1);
                    list1 = list3;
                } else
                {
                    replaceCachedList("ad_data", list1);
                    list1 = list3;
                }
            }
        }
        // With no ads at all, the caller's list just gets the native entries and false is
        // returned.
        if (list1.isEmpty())
        {
            list.clear();
            list.addAll(list2);
            return false;
        }
        list.clear();
        // list2 is always a fresh copy, so the inserts and trims in mergeAds never edit a cached
        // list.
        list1 = mergeAds(list2, list1, j, i);
        list.addAll(list1);
        // The merged list is cached under the both-kinds key when the other kind has already been
        // merged in, and otherwise under this kind's own key. The next call within the window
        // starts from it.
        if (i == 13)
        {
            if (getCachedList("native_data_with_iconad").isEmpty() && getCachedList("native_data_with_allad").isEmpty())
            {
                replaceCachedList("native_data_with_shortcut_ad", list);
            } else
            {
                replaceCachedList("native_data_with_allad", list);
            }
        } else
        if (i == 11)
        {
            if (getCachedList("native_data_with_shortcut_ad").isEmpty() && getCachedList("native_data_with_allad").isEmpty())
            {
                replaceCachedList("native_data_with_iconad", list);
            } else
            {
                replaceCachedList("native_data_with_allad", list);
            }
        }
        // True tells the caller its list now holds merged ads.
        return true;
    }

    @Override
    public final boolean isEnabled(int i)
    {
        return false;
    }
}
