/*
 * Packs several deferred zero-page actions into one Runnable, where kind chooses the action and
 * how receiver and argument are cast. The actions are replaying a preference key, checking whether
 * a news row is on screen, refreshing the news card, toggling a floating button, or scrolling
 * channel pages to the top and hiding a button. Receiver and argument must have the types that the
 * chosen kind casts them to, or run throws a ClassCastException.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.BaseRequestCallback
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsLoader
import com.mi.selletec.ui.globalsearch.zeroPage.bean.BranchMaskListItem
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Channel
import miuix.miuixbasewidget.widget.FloatingActionButton

// 零页的多个 Runnable 共用此类，kind 决定执行的操作
class ZeroPageTask(val kind: Int, val receiver: Any?, val argument: Any?) :
    Runnable {
    override fun run() {
        when (this.kind) {
            // Kind 0 replays a change for the preference key held in argument, passing null for
            // the preferences object.
            0 -> (this.receiver as SearchZeroPage).onSharedPreferenceChanged(
                null,
                this.argument as String
            )

            1 -> {
                val holder: RecyclerView.ViewHolder = this.receiver as RecyclerView.ViewHolder
                // Kind 1 acts only if the row is still attached and visible and some part of it is
                // on screen. It then passes 1 and the adapter's channel to BaseRequestCallback.C.
                if (holder.itemView.isAttachedToWindow) {
                    val itemView: View = holder.itemView
                    val newsAdapter = this.argument as ZeroPageNewsAdapter
                    if (itemView.visibility == 0 && itemView.getGlobalVisibleRect(Rect())) {
                        BaseRequestCallback.C(1, newsAdapter.channel)
                    }
                }
            }

            2 -> {
                val page = this.receiver as SearchZeroPage
                // Kind 2 skips the update while a refresh is pending, and it tells
                // updateNewsCardItem whether any ad goods are currently loaded.
                if (!page.refreshPending.get()) {
                    val hasAds = AdGoodsLoader.goods.isNotEmpty()
                    page.updateNewsCardItem(
                        this.argument as ArrayList<Channel>,
                        hasAds
                    )
                }
            }

            4 -> {
                // Kind 4 shows the button (VISIBLE, 0) only when the list cannot scroll further
                // down. It hides the button (GONE, 8) otherwise, or when no RecyclerView is
                // attached.
                val recyclerView = (this.argument as SearchZeroPageListAdapter).recyclerView
                (this.receiver as FloatingActionButton).setVisibility(
                    if (recyclerView != null && !recyclerView.canScrollVertically(1)) 0 else 8
                )
            }

            else -> {
                // All remaining kinds, including 3, first scroll every channel page to the top
                // when the pager holds a ChannelPagerAdapter, and then hide the floating button of
                // the first type-7 row.
                val adapter = (this.receiver as ViewPager2).adapter
                val pagerAdapter: ChannelPagerAdapter? = adapter as? ChannelPagerAdapter
                if (pagerAdapter != null) {
                    pagerAdapter.scrollAllToTop()
                }

                val listAdapter: SearchZeroPageListAdapter = this.argument as SearchZeroPageListAdapter
                // 查找 type 为 7 的条目位置
                var position = 0
                // The position counts entries before the first type-7 item. For example, types [1,
                // 7, 7] give 1, and no match gives -1.
                val iterator: Iterator<*> = listAdapter.data.iterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        position = -1
                        break
                    }

                    val type = (iterator.next() as BranchMaskListItem<*>).type
                    if (type != null && type == 7) {
                        break
                    }

                    ++position
                }

                if (position != -1) {
                    val recyclerView: RecyclerView? = listAdapter.recyclerView
                    val layoutManager: RecyclerView.LayoutManager? = recyclerView?.layoutManager
                    val linearLayoutManager: LinearLayoutManager? = layoutManager as? LinearLayoutManager
                    // findViewByPosition returns null when that row is not laid out, and in that
                    // case nothing is hidden.
                    val itemView: View? = linearLayoutManager?.findViewByPosition(position)
                    var floatingButton: View? = null
                    if (itemView != null) {
                        floatingButton = itemView.findViewById<View>(R.id.floatingBtn)
                    }

                    if (floatingButton != null) {
                        floatingButton.visibility = View.GONE
                    }
                }
            }
        }
    }
}
