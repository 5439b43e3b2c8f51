package com.mi.selletec.ui.globalsearch.zeroPage.news

import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsDataResult

/**
 * 新闻列表数据加载完成的回调
 */
class NewsLoadCompleteListener(
    private val fragment: com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment,
    private val isRefreshing: Boolean,
    private val onComplete: com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2?,
) : com.mi.selletec.ui.globalsearch.zeroPage.news.LoadNewsCompleteListener {
    override fun onNewsLoaded(result: NewsDataResult, requestTime: Long) {
        //检查 Fragment 是否处于激活状态
        if (fragment.isAdded && fragment.view != null && !fragment.isDetached) {
            // Only the response whose start time matches queryStartTime is applied. A superseded
            // request never changes pageCount or the list.
            if (requestTime != fragment.queryStartTime) return

            fragment.resultCallback?.hide()
            // pageNumber is incremented before updateList runs, so updateList sees the new
            // value. onComplete fires only after the result is handled.
            fragment.pageNumber++
            fragment
                .isLoading = false
            fragment.updateList(result, isRefreshing)
            onComplete?.onComplete()
        }
    }

    override fun onNewsLoadError(errorCode: Int) {
        // Callbacks that arrive after the fragment has lost its view are ignored, onComplete
        // included.
        if (fragment.isAdded && fragment.view != null && !fragment.isDetached) {
            fragment.resultCallback?.hide()
            fragment.isLoading = false

            onComplete?.onComplete()

            // A failed refresh hides the footer and marks that no more data exists. Any other
            // failure keeps the current items and shows the failure view only when nothing is
            // listed.
            if (isRefreshing) {
                fragment.isLoading = false
                fragment.adapter.setFooterVisible(false)
                fragment.adapter.hasMore = false // 标记没有更多数据
            } else {
                // 只有在页面为空的时候，才需要去处理异常操作
                if (fragment.docList.isEmpty()) {
                    fragment.showLoadFailure()
                }
            }
        }
    }
}
