package com.mi.selletec.ui.globalsearch.zeroPage

import app.finder.core.AdClickListener
import columbus.NativeAdEntity
import com.mi.selletec.ui.globalsearch.zeroPage.news.LoadChannelsCompleteListener
import com.mi.globalminusscreen.request.core.RequestHelper
import finder.config.SearchConfig

/**
 * The target is the clicked NativeAdEntity; another type throws ClassCastException.
 */
class ZeroPageCallback(
    val target: Any, val type: Int
) : AdClickListener, LoadChannelsCompleteListener {
    override fun onAdClicked() {
        // Both branches set the last behavior time and record native clicks. Type 0 passes 2
        // first; other types pass 4 last.
        when (type) {
            0 -> {
                kotlin.collections.a0_2.s(2)
                SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
                if ((target as NativeAdEntity).isNative) {
                    val name = "native"
                    RequestHelper.recordClick(name)
                }
            }
            else -> {
                SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
                if ((target as NativeAdEntity).isNative) {
                    RequestHelper.recordClick("native")
                }
                kotlin.collections.a0_2.s(4)
            }
        }
    }
}
