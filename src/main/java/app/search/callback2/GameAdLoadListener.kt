/*
 * Bridges the game ad load back into the zero-page news query. GameLoader.onSearchResult hands
 * this listener the request's arguments, and the ad loader calls back once. On either outcome the
 * same arguments go to ZeroPageReporter.queryHotNews with no category and no extra params. On
 * success, a non-empty ad list is first stored in the shared AdGoodsLoader.goodsSnapshot.
 * updateUiListener must be non-null, because both paths force-unwrap it.
 */
package app.search.callback2

import app.util4.Logger2
import com.bumptech.glide.MergedListener
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdAppManager.AdGoodsLoadListener
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsLoader
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc

/**
 * 游戏广告加载监听器
 *
 * 功能分解：
 * 1. 广告获取：接收游戏广告加载结果
 * 2. 快照更新：更新广告快照
 * 3. 请求转发：将原始请求转发给 ZeroPageReporter 处理
 */
class GameAdLoadListener(
    private val channel: String,
    private val position: Int,
    private val cid: String?,
    private val completeCallback: OnCompleteListener2?,
    private val updateUiListener: MergedListener?,
    private val loadTime: Long
) : AdGoodsLoadListener {

    /**
     * 功能1：广告获取成功处理
     * 功能2：快照更新 - 将广告列表存入快照
     */
    override fun onGoodsLoaded(tagId: String, adsList: List<Doc>) {
        // 功能2：快照更新
        if (adsList.isNotEmpty()) {
            // An empty result leaves the previous snapshot in place rather than clearing it.
            AdGoodsLoader.goodsSnapshot = adsList
        }
        // Load time is reported only on the success path; the failure path forwards without
        // reporting.
        ZeroPageReporter.reportLoadTime(channel)
        Logger2.d("GameLoader", "load game ad complete, size = ${if (adsList.isEmpty()) 0 else adsList.size}")

        // 功能3：转发原始请求给 ZeroPageReporter
        ZeroPageReporter.queryHotNews(channel, position, cid, completeCallback, updateUiListener!!, null, loadTime, null)
    }

    /**
     * 功能1：广告获取失败处理
     * 功能3：请求转发 - 转发原始请求给 ZeroPageReporter
     */
    override fun onGoodsLoadFailed(code: Int, tagId: String?) {
        Logger2.e("GameLoader", "load game ad error, code = $code")
        // 功能3：即使广告失败也要转发原始请求
        ZeroPageReporter.queryHotNews(channel, position, cid, completeCallback, updateUiListener!!, null, loadTime, null)
    }
}
