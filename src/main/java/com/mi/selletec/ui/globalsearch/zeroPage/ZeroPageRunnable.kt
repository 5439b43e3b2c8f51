/*
 * Runs deferred work on a news pager inside the zero-page list. In mode 0 it scrolls every news
 * list in the pager's fragments back to the top. It also hides the floating button in the row of
 * type 7. Any other mode asks the owner to recompute the pager's maximum height.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsCardItem
import com.mi.selletec.ui.globalsearch.zeroPage.news.WrapContentViewPager

class ZeroPageRunnable (val owner : SearchZeroPageListAdapter,
    val pager : WrapContentViewPager,
    card : NewsCardItem?,
    val mode : Int) : Runnable{

    /**
     * Short form that always uses mode 0 with no card.
     */
    constructor(pager : WrapContentViewPager,owner: SearchZeroPageListAdapter) : this(
        owner,
        pager,
        null,
        0)


    override fun run() {
        when(mode){
            0->{
                val adapter = pager.adapter
                (adapter as? ChannelPagerAdapter)?.fragments?.let { fragments ->
                    for (i in 0 until fragments.size) {
                        val fragment = fragments[i]
                        fragment?.newsListRV?.scrollToPosition(0)
                    }
                }
                val filterIndex = owner.data.indexOfFirst { it.type == 7 }
                if (filterIndex != -1) {
                    val recyclerView = owner.recyclerView
                    // The row's view is found only if that row is laid out now; otherwise the
                    // button is left as it is.
                    val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
                    val ivBackToTop =
                        layoutManager?.findViewByPosition(filterIndex) ?.findViewById<View>(R.id.floatingBtn)
                    ivBackToTop?.isVisible = false
                }
            }
            else -> {
                owner.setPagerMaxHeight(pager)
            }

        }

    }
}
