/*
 * Posted onto the news pager so that, after layout, the adapter refits the pager's height to the
 * list. Every type value leads to adjustNewsPagerHeight.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import androidx.viewpager2.widget.ViewPager2
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsCardItem

class PageScrollRunnable(
    val adapter: SearchZeroPageListAdapter,
    val pager: ViewPager2,
    val item: NewsCardItem,
    val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0, 1 ->
                adapter.adjustNewsPagerHeight(pager, item)
            else ->
                adapter.adjustNewsPagerHeight(pager, item)
        }
    }
}
