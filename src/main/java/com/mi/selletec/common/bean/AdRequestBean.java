/*
 * Collects ad slot requests in a list, one AdRequestItem per addAdId call. The four overloads all
 * build an item and append it. Arguments they omit get fixed defaults: retryCount 0, cacheStrategy
 * null and isIconAd true, the last through the nine-argument item constructor. Items compare equal
 * by id and count only.
 */
package com.mi.selletec.common.bean;

import androidx.annotation.Nullable;

import app.finder.core.LifecycleListener2;

import java.util.ArrayList;
import java.util.List;

public class AdRequestBean {

    /**
     * Items keep call order, and nothing is filtered on add, so two items that are equal by id and
     * count can both be present.
     */
    public List<AdRequestItem> mAdItems = new ArrayList<>();

    public void addAdId(final boolean isolated, final String id, final int count, final int containerType, final int type, final List<FinderEntity> defaultValue, final int mediaTestCode) {
        // Example: addAdId(true, "a", 3, c, t, list, 0) stores an item with retryCount 0,
        // cacheStrategy null and isIconAd true.
        mAdItems.add(new AdRequestItem(isolated, id, count, 0, containerType, type, defaultValue, null, mediaTestCode));
    }

    public void addAdId(final boolean isolated, final String id, final int count, final int containerType, final int type, final List<FinderEntity> defaultValue, LifecycleListener2 cacheStrategy, final int mediaTestCode) {
        mAdItems.add(new AdRequestItem(isolated, id, count, 0, containerType, type, defaultValue, cacheStrategy, mediaTestCode));
    }

    public void addAdId(final boolean isolated, final String id, final int count, final int retryCount, final int containerType, final int type, final List<FinderEntity> defaultValue, LifecycleListener2 cacheStrategy, final int mediaTestCode) {
        mAdItems.add(new AdRequestItem(isolated, id, count, retryCount, containerType, type, defaultValue, cacheStrategy, mediaTestCode));
    }

    /**
     * The only overload that lets the caller set isIconAd; every other path leaves it true.
     */
    public void addAdId(final boolean isolated, final String id, final int count, final int retryCount, final int containerType, final int type, final List<FinderEntity> defaultValue, LifecycleListener2 cacheStrategy, final int mediaTestCode, boolean isIconAd) {
        mAdItems.add(new AdRequestItem(isolated, id, count, retryCount, containerType, type, defaultValue, cacheStrategy, mediaTestCode, isIconAd));
    }

    /**
     * Non-static inner class, so each item keeps a reference to the bean that created it, and code
     * outside the bean needs a bean instance to construct one.
     */
    public class AdRequestItem {
        public boolean isolated;
        public String id;
        public int count;
        public int containerType;
        public int type;
        public List<FinderEntity> defaultValue;
        public LifecycleListener2 cacheStrategy;
        public int retryCount;
        public int mediaTestCode;
        public boolean isIconAd;

        public AdRequestItem(final boolean isolated, final String id, final int count, final int retryCount, final int containerType, final int type, final List<FinderEntity> defaultValue, final LifecycleListener2 cacheStrategy, final int mediaTestCode) {
            // Delegates with isIconAd fixed to true.
            this(isolated, id, count, retryCount, containerType, type, defaultValue, cacheStrategy, mediaTestCode, true);
        }

        public AdRequestItem(boolean isolated, String id, int count, int retryCount, int containerType, int type, List<FinderEntity> defaultValue, LifecycleListener2 cacheStrategy, int mediaTestCode, boolean isIconAd) {
            this.isolated = isolated;
            this.id = id;
            this.count = count;
            this.containerType = containerType;
            this.type = type;
            this.defaultValue = defaultValue;
            this.cacheStrategy = cacheStrategy;
            this.retryCount = retryCount;
            this.mediaTestCode = mediaTestCode;
            this.isIconAd = isIconAd;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof AdRequestItem)) {
                return false;
            } else {
                AdRequestItem item = (AdRequestItem) obj;
                return id.equals(item.id) && count == item.count;
            }
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, which keeps the two consistent; an id with hash
            // h and count 3 gives h + 3, and any int overflow just wraps.
            return id.hashCode() + count;
        }
    }
}
