package com.mi.selletec.ui.globalsearch.zeroPage.news

import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdAppManager
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc

class NewsAdGoodsListener(private val fragment: NewsListFragment) : AdAppManager.AdGoodsLoadListener {
    override fun onGoodsLoaded(tagId: String, goodsList: List<Doc>) {
        // An empty list leaves pendingAdDoc unchanged. Only the first item is used.
        if (goodsList.isEmpty()) return
        val goods = goodsList.first()
        // Only the icon, title and originAd come from the goods; every other field is a fixed
        // value.
        fragment.pendingAdDoc = Doc(
            null, goods.icon, null, 0, goods.title, null, null, 0L, 601,
            null, null, null, null, null, null, null,
            "AD", 0f, 0f, null, true, goods.originAd,
            null, null, null, null, null, null, null,
        )
        fragment.getSafeAdPosition()
    }

    /**
     * On failure, the previous pendingAdDoc and display stay as they were.
     */
    override fun onGoodsLoadFailed(code: Int, tagId: String?) {

    }
}
