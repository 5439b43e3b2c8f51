/*
 * Handles a tap on a news category, choosing one of two reset paths by the action code given at
 * construction. Both paths stop the list, clear the adapter, mark it loading and start a category
 * query on the fragment. Code 0 also rebuilds the layout and drops pooled views. Any other code
 * records the sub-channel, scrolls to the top and reports the tab click.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import androidx.camera.core.c_2
import androidx.camera.core.impl.utils.CommonUtils
import com.mi.selletec.ui.globalsearch.zeroPage.bean.CategoryItem
import app.search.ai.AiSearchManager
import app.search.config.SearchRecommendKeys

/**
 * NewsListFragment 的点击动作管理
 */
class NewsCategoryAction(
    private val fragment: NewsListFragment,
    private val action: Int
) : (CategoryItem) -> Unit {

    override fun invoke(categoryItem: CategoryItem) {
        when (action) {
            0 -> {
                c_2.J(fragment.mCurChannel)
                // 保存选择的分类ID
                fragment.gameCategory = categoryItem.id
                fragment.needsReload = false
                // 更新adapter的subChannel
                if (fragment.adapter.subChannel != categoryItem.id) {
                    // Assigned only when it differs, so tapping the category already shown leaves
                    // subChannel untouched.
                    fragment.adapter.subChannel = categoryItem.id
                }
                // Any fling in progress is halted before the layout and the data are replaced
                // below.
                fragment.newsListRV.stopScroll()
                // 重新配置LayoutManager
                fragment.configureLayout(fragment.context)
                // 清空适配器
                fragment.adapter.clearDocs()
                // 清除所有ViewHolder缓存池
                fragment.newsListRV.recycledViewPool.clear()
                fragment.adapter.loading = true
                fragment.adapter.setFooterVisible(false)
                // 重新加载新闻列表
                fragment.startQueryHotNewsByCategory(AiSearchManager(10), categoryItem.id, false)
            }
            else -> {
                fragment.apply {
                    subChannelId = categoryItem.id
                    subChannelName = categoryItem.name
                    lastCategoryName = categoryItem.name

                    // 点击分类时加载该分类的资讯
                    c_2.J(mCurChannel)
                    // 清除待加载分类
                    pendingCategoryId = null
                    showCategoryTab = true
                    scrollToTop = false
                    // 停止列表滚动
                    newsListRV.stopScroll()
                    adapter.clearDocs()
                    adapter.loading = true
                    // Scrolling to position 0 after clearing makes the reloaded category start
                    // from its top.
                    newsListRV.scrollToPosition(0)
                    SearchRecommendKeys.keys.remove(categoryItem.name)
                    startQueryHotNewsByCategory(null, categoryItem.id, false)
                    CommonUtils.reportTabClick(channelRank, mCurChannel)
                }
            }
        }
    }

}
