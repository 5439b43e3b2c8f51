/*
 * Holds the state of one ad placement. Its ids are fixed at construction, while its ad lists,
 * retry count, manager and result listener are mutable and get reassigned by AdGoodsLoader on each
 * request.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad

import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdManager

class ColumbusAdLoader(
    @JvmField val placeId: String,
    @JvmField val adNum: Int,
    @JvmField val mediaExpIds: Int
) : AdSlot2 {

    @JvmField
    val loadedAds = ArrayList<NativeAd>()
    @JvmField
    val mediationItems = ArrayList<AdMediationItem>()
    @JvmField
    val shoppingDocs = ArrayList<Doc>()
    @JvmField
    var retryCount = 0
    @JvmField
    var adManager: NativeAdManager? = null
    @JvmField
    var loadListener: AdGoodsResultHandler? = null
}
