package com.mi.selletec.ui.globalsearch.zeroPage.news

import androidx.viewpager.widget.ViewPager

/**
 * The pager's own page-change listener: hands each selected page on to its PageSelectListener.
 */
class ServiceBinding(private val pager: WrapContentViewPager) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        pager.pageSelectListener?.onPageSelected(position)
    }
}
