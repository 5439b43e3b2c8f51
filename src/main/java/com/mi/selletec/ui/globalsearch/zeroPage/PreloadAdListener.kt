package com.mi.selletec.ui.globalsearch.zeroPage

import androidx.camera.core.impl.utils.p_2
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdAppManager.AdGoodsLoadListener
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsLoader

class PreloadAdListener(
    val searchZeroPage: SearchZeroPage, val dataList: ArrayList<Any>, val task: ZeroPageTask
) : AdGoodsLoadListener {
    /**
     * Success and failure both cancel the pending timeout before updating channels. The ad flag is
     * true only for a non-empty goods list, and that list is stored even when empty.
     */
    override fun onGoodsLoaded(tagId: String, goodsList: List<Any>) {
        p_2.h(searchZeroPage.tag, "pre load ad success")
        AdGoodsLoader.goods = goodsList
        val hasGoods = goodsList.isNotEmpty()
        SearchZeroPage.cancelPendingTimeout(searchZeroPage, task)
        searchZeroPage.updateChannels(dataList, hasGoods)
    }

    override fun onGoodsLoadFailed(errorCode: Int, tagId: String) {
        p_2.h(searchZeroPage.tag, "pre load ad failed")
        SearchZeroPage.cancelPendingTimeout(searchZeroPage, task)
        searchZeroPage.updateChannels(dataList, false)
    }
}
