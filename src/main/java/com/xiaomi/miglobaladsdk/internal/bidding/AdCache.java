package com.xiaomi.miglobaladsdk.internal.bidding;

import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.loader.AdapterLoader;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds up to capacity ads ordered by price, highest first. Each entry keeps the loader that
 * produced its ad.
 */
public class AdCache {

    /**
     * add a {@link INativeAd} to the AdCache according to it's price and candidate's.
     *
     * <br>When offering, {@link INativeAd} with same title will be dropped
     * if it is not the highest one(title is returned by
     * {@link INativeAd#getAdTitle()}).
     *
     * <br>While offering, if an {@link INativeAd} equals one of the candidates,
     * it will be dropped.
     *
     * @param price price of the new candidate.
     * @return true if accepted,false rejected.
     */
    public boolean offerAd(double price, INativeAd ad, AdapterLoader loader) {
        if (capacity <= 0
                || ad == null
                || loader == null
                )
            return false;

        // -1 means no position found yet. An empty cache takes the ad at the head.
        int acceptedPos = ads.isEmpty() ? 0 : -1;
        String title = ad.getAdTitle();
        CacheEntry sameTitle = null;
        for (int pos = 0; pos < ads.size(); pos++)
        {
            CacheEntry entry = (CacheEntry) ads.get(pos);
            // Strict less-than places a new ad after existing equal prices. Example: cache [5, 3]
            // with capacity 3, offering 3 finds no lower price and is appended at index 2.
            if (acceptedPos == -1 && entry.price < price)
                //first position with a lower price
                acceptedPos = pos;

            if (ad.equals(entry.ad))
                //duplicate
                return false;

            if (dedupeByTitle && title != null && TextUtils.equals(title, entry.ad.getAdTitle()))
            {
                if (entry.price >= price)
                    //another same title with higher price
                    return false;
                else//another same title with lower price
                    sameTitle = entry;
            }
        }

        if (sameTitle != null)
            ads.remove(sameTitle);

        // An ad cheaper than everything is appended only when there is room.
        if (acceptedPos == -1 && ads.size() < capacity)
            acceptedPos = ads.size();

        // A position at or past capacity would drop off the end, so the ad is rejected.
        if (acceptedPos >= capacity || acceptedPos == -1)
            return false;
        //obtain accepted position.
        ads.add(acceptedPos, new CacheEntry(price, ad, loader));

        //if any over capacity,discard
        int remCount = ads.size() - capacity;
        // Trims the lowest-priced tail back to capacity.
        for (int i = 0; i < remCount; i++)
        {
            ads.remove(ads.size() - 1);
        }
        return true;
    }

    //slots which are free to fill.
    public int getFreeSlots() {
        return capacity - ads.size();
    }

    /**
     * @param capacity     the max item count for this cache.
     * @param dedupeByTitle whether this cache should drop {@link INativeAd}
     *                      with same title if it is not the highest one(title is returned by
     *                      {@link INativeAd#getAdTitle()}).
     */
    public AdCache(int capacity, boolean dedupeByTitle) {
        this.capacity = capacity;
        this.dedupeByTitle = dedupeByTitle;
        ads = new ArrayList(capacity);
    }

    /**
     * Returns the cache's own list, not a copy.
     */
    public List getAds() {
        return ads;
    }

    public static class CacheEntry {
        public final double price;
        public final INativeAd ad;
        public final AdapterLoader loader;

        private CacheEntry(double price, INativeAd ad, AdapterLoader loader) {
            this.price = price;
            this.ad = ad;
            this.loader = loader;
        }
    }

    private final int capacity;
    private final boolean dedupeByTitle;
    private final List ads;
}
