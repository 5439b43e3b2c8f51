/*
 * Holds the parameters of one ad request for an ad space and runs it through the SDK's
 * NativeAdManager. Each loadAds call builds a new manager, optionally sets a media experiment id,
 * and installs an e_2 listener that wraps this query and the given ContainerCallback. It then
 * loads either by query text or without one. removeDuplicates is a separate static filter that
 * trims a list of loaded native ads in place.
 */
package app.ads.columbus;

import app.util4.Logger2;
import android.content.Context;
import android.text.TextUtils;

import androidx.work.impl.model.e_2;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ColumbusQuery {
    public final Context context;
    public final List defaultValue;
    public final String query;
    /**
     * Null until loadAds runs, and replaced by a new manager on every call.
     */
    public NativeAdManager nativeAdManager;
    public List ads;
    public final String adSpaceId;
    public final int adCount;
    public final int adType;
    public final int containerType;
    public final int mediaTestCode;
    public final boolean isIconAd;

    public ColumbusQuery(Context context, String adSpaceId, int adCount, String query, int containerType, int adType, List defaultValue, int mediaTestCode, boolean isIconAd) {
        this.adSpaceId = adSpaceId;
        this.adCount = adCount;
        this.containerType = containerType;
        this.context = context;
        this.query = query;
        this.adType = adType;
        this.defaultValue = defaultValue;
        this.mediaTestCode = mediaTestCode;
        this.isIconAd = isIconAd;
    }

    // Drops ads whose title, download package or icon URL was already seen.
    public static void removeDuplicates(ArrayList arrayList) {
        // Only the first ad with a given title, non-empty download package or icon URL is kept.
        // For example, with A (title "x", package "p") and then B (title "y", package "p"), B is
        // removed. Because HashSet accepts null, two ads with null titles also count as
        // duplicates.
        if (arrayList.size() != 0) {
            HashSet<String> uniqueStrings = new HashSet();
            HashSet<String> packageNames = new HashSet();
            HashSet<String> names = new HashSet();
            final Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                NativeAd nativeAd = (NativeAd) iterator.next();
                if (uniqueStrings.contains(nativeAd.getAdTitle())
                        || (!TextUtils.isEmpty(nativeAd.getDownloadPackageName()) && packageNames.contains(nativeAd.getDownloadPackageName()))
                        || names.contains(nativeAd.getAdIconUrl())) {
                    // Removing through the iterator edits the caller's list in place without a
                    // ConcurrentModificationException.
                    iterator.remove();
                } else {
                    uniqueStrings.add(nativeAd.getAdTitle());
                    // An empty package name is still added, but it never matches later ads because
                    // of the isEmpty check above.
                    packageNames.add(nativeAd.getDownloadPackageName());
                    names.add(nativeAd.getAdIconUrl());
                }
            }
        }
    }

    public final void loadAds(ContainerCallback containerCallback) {
        final String queryString = this.query;
        final String adSpaceIdString = this.adSpaceId;
        Logger2.d("ColumbusQuery", "loadAds start: " + queryString + "-" + adSpaceIdString + "-" + this.containerType);
        this.nativeAdManager = new NativeAdManager(adSpaceIdString, this.adCount);
        // A code of 0 means no media experiment id is set on the manager.
        if (this.mediaTestCode != 0) {
            nativeAdManager.setMediaExpIds(this.mediaTestCode);
        }
        // The listener is set before the load starts.
        this.nativeAdManager.setListener(new e_2(this, containerCallback, false));
        // TextUtils.isEmpty treats null and "" alike. The zero-state and prefetch paths pass "",
        // so they use the plain load.
        if (!TextUtils.isEmpty(queryString)) {
            this.nativeAdManager.loadAdsByQuery(queryString);
        } else {
            this.nativeAdManager.loadAds();
        }
    }
}
