/*
 * Orders cached ad items for sorting. When both wrapped raw ads are INativeAd values other than
 * NativeAd, the lower price comes first. In every other case, and when prices are equal, the item
 * with the smaller cache time in NativeAdCachePool.adTimeMap comes first.
 */
package com.mi.globalminusscreen.ad

import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd

class AdPriceComparator : (MediationAdItem, MediationAdItem) -> Int {
    override fun invoke(p1: MediationAdItem, p2: MediationAdItem): Int {
        MethodRecorder.i(6345)
        val adPrice = p1.nativeAdWrapper?.rawAd
        val price = p2.nativeAdWrapper?.rawAd
        // Mediation ads are ordered by price, the rest and equal prices by cache time
        val price2 = if (adPrice != null && adPrice !is NativeAd && price != null && price !is NativeAd) {
            // Compares the adValue prices in ascending order, so the result is negative when p1 is
            // cheaper. Both adImpressValue and price must be non-null, or the !! throws.
            val priceOrder = (adPrice as INativeAd).adImpressValue!!.adValue?.price!!
                .compareTo(
                    (price as INativeAd)
                        .adImpressValue!!.adValue?.price!!
                )
            if (priceOrder == 0) {
                // Difference of the two cache times: for example, 1000 - 1500 gives -500, which
                // puts p1 first. Both items need an entry in adTimeMap.
                NativeAdCachePool.adTimeMap!![p1]!!
                    .minus(NativeAdCachePool.adTimeMap!![p2]!!).toInt()
            } else {
                priceOrder
            }
        } else {
            NativeAdCachePool.adTimeMap!![p1]!!
                .minus(NativeAdCachePool.adTimeMap!![p2]!!).toInt()
        }
        MethodRecorder.o(6345)
        return price2
    }
}
