/*
 * Implements the native ad click callback with an empty handler.
 */
package miui.branch.zeroPage.news

import miui.common.ad.INativeAd

class GoodsItemClickListener : INativeAd.IAdOnClickListener {
    override fun onAdClick() {}
}
