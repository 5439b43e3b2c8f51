/*
 * Runs one of several deferred jobs on a NewsListFragment; the type code given at construction
 * chooses the job. Codes 0 to 2 refresh the header or the content, and code 2 also reports a page
 * impression when the list's top is on screen. Codes 3 and 4 start loading. Any other code links
 * the fragment's list to the enclosing NestedParentRecyclerView.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.mi.selletec.ui.globalsearch.view.NestedParentRecyclerView
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageConstants
import app.core.CommonUtils

/**
 * NewsListFragment 的任务管理
 */
class NewsListTask(
    private val fragment: NewsListFragment,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // 刷新数据
                fragment.refreshHeader()
                fragment.refreshContent()
            }
            1 -> {
                // 仅刷新内容
                fragment.refreshContent()
            }
            2 -> {
                // 刷新数据
                fragment.refreshHeader()
                fragment.refreshContent()

                // 检查页面是否可见，只有可见时才上报曝光
                if (fragment.channelRank == ZeroPageConstants.defaultNewsCard.curSelectedPager + 1
                    && fragment.isAdded && fragment.view != null && !fragment.isDetached) {
                    val layoutManager =
                        fragment.newsListRV.layoutManager ?: return
                    // 检查RecyclerView是否可见
                    val firstVisiblePosition = when (layoutManager) {
                        is LinearLayoutManager -> {
                            layoutManager.findFirstVisibleItemPosition()
                        }

                        is StaggeredGridLayoutManager -> {
                            // For a staggered grid only the first span's position is used, or -1
                            // when the array is empty.
                            val firstVisibleItemPositions =
                                layoutManager.findFirstVisibleItemPositions(null)
                            firstVisibleItemPositions.firstOrNull() ?: -1
                        }

                        else -> {
                            return
                        }
                    }

                    if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                        // 检查RecyclerView的位置是否可见
                        val isVisible = if (firstVisiblePosition <= 0) {
                            val firstVisibleView: View =
                                layoutManager.findViewByPosition(0) ?: return
                            val visibilityRect = Rect()
                            val isVisiblePartially =
                                firstVisibleView.getGlobalVisibleRect(visibilityRect)
                            isVisiblePartially && visibilityRect.height() >= firstVisibleView.height
                        } else {
                            true
                        }

                        if (isVisible) {
                            // 上报资讯页曝光
                            CommonUtils.reportSearchPageImpression(9)
                        }
                    }
                }
            }
            3 -> {
                // 加载 tiktok_sports 资讯列表
                if (fragment.isAdded && fragment.view != null && !fragment.isDetached) {
                    // The query is skipped while a load is already running.
                    if (!fragment.isLoading) {
                        val channel = "tiktok_sports"
                        fragment.startQueryHotNewsByCategory(null, channel, false)
                    }
                }
            }
            4 -> {
                // 加载分类数据
                val categoryId = if (NewsListFragment.sportsTabSelected) {
                    "tiktok_sports"
                } else {
                    null
                }
                fragment.loadCategory(categoryId)
            }
            else -> {
                // 初始化嵌套滑动并设置当前子View
                val parentRecyclerView = fragment.view?.let { rootView ->
                    // 从当前Fragment的根View向上找父级NestedParentRecyclerView
                    var parent = rootView.parent
                    // Climbs the view parents until it finds a NestedParentRecyclerView. If none
                    // is found, or the fragment has no view, nothing is assigned.
                    while (parent != null) {
                        if (parent is NestedParentRecyclerView) {
                            break
                        }
                        parent = parent.parent
                    }
                    parent as? NestedParentRecyclerView
                }
                parentRecyclerView?.currentChildRecyclerView = fragment.newsListRV
            }
        }
    }
}
