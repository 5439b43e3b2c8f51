/*
 * Turns a shopping goods load result into a zero-page news result for one placeId. Both callbacks
 * first fire completeCallback, then update the channel's empty mark in NewsChannelManager. They
 * then notify errorListener, which receives both loaded data and error codes. Goods are passed on
 * as a Data with only docs set and no header.
 */
package app.search.callback2

import app.util4.Logger2
import com.bumptech.glide.MergedListener
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdAppManager.AdGoodsLoadListener
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Data
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsDataResult
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsChannelManager
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter

/**
 * 购物广告加载监听器
 *
 */
class ShoppingGoodsLoadListener(
    private val completeCallback: OnCompleteListener2?,
    private val placeId: String,  // 明确传递placeId
    private val errorListener: MergedListener,
    private val loadTime: Long
) : AdGoodsLoadListener {

    /**
     * 功能1：广告获取成功处理
     * 功能2：触发广告完成
     */
    override fun onGoodsLoaded(tagId: String, goodsList: List<Doc>) {
        // 通知广告加载完成
        completeCallback?.onComplete()
        ZeroPageReporter.reportLoadTime(placeId)
        Logger2.i("ShoppingLoader", "load shopping goods complete, [placeId]=1.386.1.24, [size]=${if (goodsList.isEmpty()) 0 else goodsList.size}")


        // An empty list is handled like a failure reported with code 1001. An enabled channel is
        // marked empty, while a disabled one has its mark cleared.
        if (goodsList.isEmpty()) {
            if (NewsChannelManager.isChannelEnabled(placeId)) {
                NewsChannelManager.markChannelEmpty(placeId)
            } else {
                NewsChannelManager.unmarkChannelEmpty(placeId)
            }
            errorListener.onNewsLoadError(1001)
        } else {
            val nativeData = Data(
                docs = goodsList,
                traceId = null,
                seeMoreUrl = null,
                nextPageUrl = null,
                banners = null
            )
            errorListener.onNewsLoaded(NewsDataResult(data = nativeData, head = null), loadTime)
            // A non-empty result always clears the empty mark, whether or not the channel is
            // enabled.
            NewsChannelManager.unmarkChannelEmpty(placeId)
        }
    }

    /**
     * 功能1：广告获取失败处理
     * 功能2：触发广告失败处理
     */
    override fun onGoodsLoadFailed(code: Int, tagId: String?) {
        Logger2.e("ShoppingLoader", "load shopping goods error, [placeId]=1.386.1.24, [eCode]=$code")

        // 通知广告加载失败处理
        completeCallback?.onComplete()
        if (NewsChannelManager.isChannelEnabled(placeId)) {
            NewsChannelManager.markChannelEmpty(placeId)
        } else {
            NewsChannelManager.unmarkChannelEmpty(placeId)
        }
        // Any code other than 1001 is reported as 1000, so listeners see only those two values;
        // for example, 404 becomes 1000.
        errorListener.onNewsLoadError(if (code != 1001) 1000 else 1001)
    }
}
