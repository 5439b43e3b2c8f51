/*
 * Receives the result of preloading ads for the news card. Either outcome first cancels the
 * pending task through SearchZeroPage.cancelDelayedRefresh and then calls updateNewsCardItem with
 * the channel list. Success also stores the goods in AdGoodsLoader.goods and passes whether any
 * arrived; failure passes false.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import app.util4.Logger2

import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdAppManager.AdGoodsLoadListener
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsLoader
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Channel
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc

class PreloadAdListener(
    val searchZeroPage: SearchZeroPage, val dataList: ArrayList<Any>, val task: Runnable
) : AdGoodsLoadListener {
    override fun onGoodsLoaded(tagId: String, goodsList: List<Doc>) {
        Logger2.d(searchZeroPage.TAG, "pre load ad success")
        AdGoodsLoader.goods = goodsList
        val hasGoods = goodsList.isNotEmpty()
        SearchZeroPage.cancelDelayedRefresh(searchZeroPage, task)
        // The cast to ArrayList<Channel> is unchecked under erasure, so a non-Channel element
        // fails only where it is read.
        searchZeroPage.updateNewsCardItem(dataList as ArrayList<Channel>, hasGoods)
    }

    override fun onGoodsLoadFailed(errorCode: Int, tagId: String?) {
        Logger2.d(searchZeroPage.TAG, "pre load ad failed")
        SearchZeroPage.cancelDelayedRefresh(searchZeroPage, task)
        searchZeroPage.updateNewsCardItem(dataList as ArrayList<Channel>, false)
    }
}
