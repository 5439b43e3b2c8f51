/*
 * Category-aware counterpart of GameAdLoadListener, created by GameLoader.loadGameByCid. Whatever
 * the ad callback reports, the saved request is forwarded to ZeroPageReporter.queryHotNews with no
 * extra params. That request includes categoryId and a non-null LoadNewsCompleteListener.
 */
package app.search.callback2

import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdAppManager.AdGoodsLoadListener
import com.mi.selletec.ui.globalsearch.zeroPage.news.LoadNewsCompleteListener
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsLoader
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc

/**
 * 游戏广告加载监听器 (按分类加载)
 *
 * 功能分解：
 * 1. 广告获取：接收游戏广告加载结果
 * 2. 快照更新：更新广告快照
 * 3. 请求转发：将原始请求转发给 ZeroPageReporter 处理
 */
class GameNewsLoadListener(
    private val channel: String,
    private val position: Int,
    private val cid: String?,
    private val completeCallback: OnCompleteListener2?,
    private val updateUiListener: LoadNewsCompleteListener,
    private val categoryId: String?,  // 分类ID
    private val loadTime: Long
) : AdGoodsLoadListener {

    /**
     * 功能1：广告获取成功处理
     * 功能2：快照更新 - 将广告列表存入快照
     */
    override fun onGoodsLoaded(tagId: String, adsList: List<Doc>) {
        // 功能2：快照更新
        if (adsList.isNotEmpty()) {
            // Only a non-empty list overwrites the shared snapshot; an empty one keeps the old
            // value.
            AdGoodsLoader.goodsSnapshot = adsList
        }

        // Load time is reported only after a successful ad load. Failures go straight to the news
        // query without it.
        ZeroPageReporter.reportLoadTime(channel)
        // 功能3：转发原始请求给 ZeroPageReporter
        ZeroPageReporter.queryHotNews(channel, position, cid, completeCallback, updateUiListener, categoryId, loadTime, null)
    }

    /**
     * 功能1：广告获取失败处理
     * 功能3：请求转发 - 转发原始请求给 ZeroPageReporter
     */
    override fun onGoodsLoadFailed(code: Int, tagId: String?) {
        // 功能3：即使广告失败也要转发原始请求
        ZeroPageReporter.queryHotNews(channel, position, cid, completeCallback, updateUiListener, categoryId, loadTime, null)
    }
}
